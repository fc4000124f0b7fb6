// Stand-in for the Dropbox SDK's download response: the content stream.
package b.b.a;

import java.io.IOException;
import java.io.InputStream;

public class g<T> {

    /** The content. */
    public final InputStream c;
    /** Whether the response was closed. */
    public boolean d;

    public g(InputStream content) {
        this.c = content;
    }

    public InputStream d() {
        if (d) {
            throw new IllegalStateException("This downloader is already closed.");
        }
        return c;
    }

    public void close() {
        if (!d) {
            d = true;
            try {
                c.close();
            } catch (IOException ignored) {
                // nothing left to do with the stream
            }
        }
    }
}
