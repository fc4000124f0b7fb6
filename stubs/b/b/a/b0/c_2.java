// Stand-in for the Dropbox SDK's raw client: maps Dropbox paths onto the local folder in system property dropbox.root.
package b.b.a.b0;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.UUID;

import b.b.a.g;
import b.b.a.h;
import b.b.a.n;
import b.b.a.p;
import b.b.a.q;

public class c_2 {

    /** The account file in the root folder; listings skip it. */
    public static final String ACCOUNT_FILE = "account.properties";

    /** Host config. */
    public final b.b.a.f d = new b.b.a.f("content.dropboxapi.com");
    public final b.b.a.j config;
    public final String accessToken;

    public c_2(b.b.a.j config, String accessToken) {
        this.config = config;
        this.accessToken = accessToken;
    }

    /** Calls a content route; only "2/files/get_thumbnail" is served (the image's own bytes). */
    public g<b.b.a.b0.h.h> b(String host, String route, Object arg, boolean noAuth,
                            List<b.b.a.x.a_2.a_3> headers, Object argSerializer,
                            Object resultSerializer, Object errorSerializer) throws h {
        if (!"2/files/get_thumbnail".equals(route) || !(arg instanceof b.b.a.b0.h.b0)) {
            throw new h("Unsupported route: " + route);
        }
        String path = ((b.b.a.b0.h.b0) arg).path;
        return open(route, path, new b.b.a.b0.h.c0(path));
    }

    /** The local root folder, read from dropbox.root on each call. */
    public Path root() throws h {
        String root = System.getProperty("dropbox.root");
        if (root == null) {
            throw new h("System property dropbox.root is not set");
        }
        return Paths.get(root).toAbsolutePath().normalize();
    }

    /** The local file of a Dropbox path ("/a/b.jpg"; "" is the root). */
    public Path file(String path) throws h {
        Path root = root();
        Path file = root.resolve(path.startsWith("/") ? path.substring(1) : path).normalize();
        if (!file.startsWith(root)) {
            throw new h("Path outside the Dropbox folder: " + path);
        }
        return file;
    }

    /** The metadata of a local file; the rev is the hex of its modification time. */
    public b.b.a.b0.h.h metadata(Path file, String path) {
        String rev = String.format("%09x", file.toFile().lastModified());
        return new b.b.a.b0.h.h(file.getFileName().toString(), path, rev);
    }

    /** An API error with a fresh request id. */
    public n apiError(String route, String message, Object errorValue) {
        return new n(route + ": " + message, UUID.randomUUID().toString(), new p(message, "en"), errorValue);
    }

    /** Opens a file's content, or throws an API error carrying notFound when there is no such file. */
    public g<b.b.a.b0.h.h> open(String route, String path, Object notFound) throws h {
        Path file = file(path);
        if (!Files.isRegularFile(file)) {
            throw apiError(route, "Not found: " + path, notFound);
        }
        try {
            return new g<>(Files.newInputStream(file));
        } catch (IOException e) {
            throw new q(e);
        }
    }
}
