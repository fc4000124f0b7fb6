// Stand-in for the Dropbox SDK's host config (only the content host).
package b.b.a;

public class f {

    /** The content host. */
    public final String c;

    public f(String contentHost) {
        this.c = contentHost;
    }
}
