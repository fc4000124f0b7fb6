// Stand-in for the Dropbox SDK's API client (works on the local folder in system property dropbox.root).
package b.b.a.b0;

public class a_2 {

    /** File routes. */
    public final b.b.a.b0.h.b_2 a;
    /** User routes. */
    public final b.b.a.b0.j.b_2 b_4;

    public a_2(b.b.a.j config, String accessToken) {
        c_2 raw = new c_2(config, accessToken);
        this.a = new b.b.a.b0.h.b_2(raw);
        this.b_4 = new b.b.a.b0.j.b_2(raw);
    }
}
