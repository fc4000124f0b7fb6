// Stand-in for the Dropbox SDK's account name value.
package b.b.a.b0.j;

public class f {

    /** Display name. */
    public final String d;

    public f(String displayName) {
        this.d = displayName;
    }
}
