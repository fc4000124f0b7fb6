// Stand-in for the Dropbox SDK's upload commit info and its builder.
package b.b.a.b0.h;

public class a_2 {

    public final String path;
    public final p0 mode;

    public a_2(String path, p0 mode) {
        this.path = path;
        this.mode = mode;
    }

    /** Builder. */
    public static class a_3 {

        public final String path;
        /** Write mode, add by default. */
        public p0 b_4 = p0.a;

        public a_3(String path) {
            this.path = path;
        }

        public a_2 a() {
            return new a_2(path, b_4);
        }
    }
}
