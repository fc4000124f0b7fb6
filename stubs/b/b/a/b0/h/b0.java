// Stand-in for the Dropbox SDK's thumbnail request argument.
package b.b.a.b0.h;

public class b0 {

    public final String path;
    public final e0 format;
    public final g0 size;
    public final f0 mode;

    public b0(String path, e0 format, g0 size, f0 mode) {
        this.path = path;
        this.format = format;
        this.size = size;
        this.mode = mode;
    }

    /** Serializer marker. */
    public static final class a_2 {

        public static final a_2 b_4 = new a_2();

        private a_2() {
        }
    }
}
