// Stand-in for the Dropbox SDK's thumbnail error value (here always: path not found).
package b.b.a.b0.h;

public class c0 {

    /** The path that was not found. */
    public final String path;

    public c0(String path) {
        this.path = path;
    }

    /** Serializer marker. */
    public static final class a_2 {

        public static final a_2 b_4 = new a_2();

        private a_2() {
        }
    }
}
