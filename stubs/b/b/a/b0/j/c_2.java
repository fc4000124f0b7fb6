// Stand-in for the Dropbox SDK's current-account value.
package b.b.a.b0.j;

public class c_2 {

    /** E-mail address. */
    public final String c;
    /** Name. */
    public final f b_4;
    /** Account type. */
    public final g m;

    public c_2(String email, f name, g type) {
        this.c = email;
        this.b_4 = name;
        this.m = type;
    }
}
