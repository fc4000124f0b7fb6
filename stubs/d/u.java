// Stand-in for OkHttp's client: holds what its builder was given.
package d;

import javax.net.ssl.SSLSocketFactory;

public class u {

    /** Connect, read and write timeouts in milliseconds. */
    public final int v, w, x;
    public final SSLSocketFactory k;
    public final d.f0.k.f.a l_2;

    public u(b_2 builder) {
        this.v = builder.v;
        this.w = builder.w;
        this.x = builder.x;
        this.k = builder.k;
        this.l_2 = builder.l_2;
    }

    /** Builder. */
    public static final class b_2 {

        /** Connect, read and write timeouts in milliseconds. */
        public int v, w, x;
        public SSLSocketFactory k;
        public d.f0.k.f.a l_2;
    }
}
