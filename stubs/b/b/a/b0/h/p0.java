// Stand-in for the Dropbox SDK's upload write mode.
package b.b.a.b0.h;

public final class p0 {

    /** Add: fail when the file exists. */
    public static final p0 a = new p0("add");
    /** Overwrite. */
    public static final p0 b_4 = new p0("overwrite");

    private final String name;

    private p0(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
