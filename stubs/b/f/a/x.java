// Stand-in for Picasso's request handler.
package b.f.a;

import java.io.IOException;

public abstract class x {

    /** Whether this handler loads the request. */
    public abstract boolean c(v data);

    /** Loads the request. */
    public abstract a_2 f(v data, int networkPolicy) throws IOException;

    /** A load result: the source and where it came from. */
    public static final class a_2 {

        public final okio.Source source;
        public final s.d_2 loadedFrom;

        public a_2(okio.Source source, s.d_2 loadedFrom) {
            this.source = source;
            this.loadedFrom = loadedFrom;
        }
    }
}
