// Stand-in for the Dropbox SDK's folder metadata.
package b.b.a.b0.h;

public class j extends w {

    public j(String name, String path) {
        super(name, path);
    }
}
