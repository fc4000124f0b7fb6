// Stand-in for the Dropbox SDK's upload builder: writes into the local folder in system property dropbox.root.
package b.b.a.b0.h;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.FileAlreadyExistsException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;

public class h0 {

    private final b_2 routes;
    /** Commit info builder. */
    public final a_2.a_3 b;

    public h0(b_2 routes, a_2.a_3 builder) {
        this.routes = routes;
        this.b = builder;
    }

    /** Writes the stream to the path, creating folders; returns the new file's metadata. */
    public h a(InputStream in) throws b.b.a.h {
        a_2 commit = b.a();
        Path file = routes.a.file(commit.path);
        try {
            Files.createDirectories(file.getParent());
            if (commit.mode == p0.b_4) {
                Files.copy(in, file, StandardCopyOption.REPLACE_EXISTING);
            } else {
                Files.copy(in, file);
            }
        } catch (FileAlreadyExistsException e) {
            throw routes.a.apiError("2/files/upload", "Conflict: " + commit.path, "conflict");
        } catch (IOException e) {
            throw new b.b.a.q(e);
        }
        return routes.a.metadata(file, commit.path);
    }
}
