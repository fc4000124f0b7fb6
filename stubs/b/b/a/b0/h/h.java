// Stand-in for the Dropbox SDK's file metadata.
package b.b.a.b0.h;

public class h extends w {

    /** Revision. */
    public final String h_2;

    public h(String name, String path, String rev) {
        super(name, path);
        this.h_2 = rev;
    }

    /** Serializer marker. */
    public static final class a_2 {

        public static final a_2 b_4 = new a_2();

        private a_2() {
        }
    }
}
