// Stand-in for the Dropbox SDK's file routes: lists and downloads in the local folder in system property dropbox.root.
package b.b.a.b0.h;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

public class b_2 {

    /** Entries per listing page, small so that paging runs. */
    public static final int PAGE_SIZE = 5;

    /** Raw client. */
    public final b.b.a.b0.c_2 a;

    public b_2(b.b.a.b0.c_2 raw) {
        this.a = raw;
    }

    /** Downloads a file; the stream is its bytes. */
    public b.b.a.g<h> a(String path, String rev) throws b.b.a.h {
        return a.open("2/files/download", path, "not_found");
    }

    /** The first page of a folder. */
    public s b(String path) throws b.b.a.h {
        return page(path, 0);
    }

    /** The page a cursor points at; cursors look like "offset:path". */
    public s c(String cursor) throws b.b.a.h {
        int offset;
        try {
            offset = Integer.parseInt(cursor.substring(0, cursor.indexOf(':')));
        } catch (RuntimeException e) {
            offset = -1;
        }
        if (offset < 0) {
            throw new b.b.a.h("Bad cursor: " + cursor);
        }
        return page(cursor.substring(cursor.indexOf(':') + 1), offset);
    }

    private s page(String path, int offset) throws b.b.a.h {
        Path folder = a.file(path);
        File[] children = folder.toFile().listFiles();
        if (children == null) {
            throw a.apiError("2/files/list_folder", "Not found: " + path, "not_found");
        }
        Arrays.sort(children, Comparator.comparing(File::getName));
        boolean root = folder.equals(a.root());
        String parent = path.endsWith("/") ? path.substring(0, path.length() - 1) : path;
        List<w> all = new ArrayList<>();
        for (File child : children) {
            String name = child.getName();
            if (root && name.equals(b.b.a.b0.c_2.ACCOUNT_FILE)) {
                continue;
            }
            String childPath = parent + "/" + name;
            all.add(child.isDirectory() ? new j(name, childPath) : a.metadata(child.toPath(), childPath));
        }
        int end = Math.min(all.size(), offset + PAGE_SIZE);
        List<w> entries = new ArrayList<>(all.subList(Math.min(offset, end), end));
        return new s(entries, end + ":" + path, end < all.size());
    }
}
