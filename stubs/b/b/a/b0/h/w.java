// Stand-in for the Dropbox SDK's entry metadata (file or folder).
package b.b.a.b0.h;

public abstract class w {

    /** Name. */
    public final String a_4;
    /** Path, e.g. "/sub/a.jpg". */
    public final String b_4;

    protected w(String name, String path) {
        this.a_4 = name;
        this.b_4 = path;
    }
}
