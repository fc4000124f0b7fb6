// Stand-in for the Dropbox SDK's download response: the result and the content stream.
package b.b.a;

import java.io.IOException;
import java.io.InputStream;

public class g<T> {

    /** The result that came with the content (e.g. the file's metadata). */
    public final T a;
    /** The content. */
    public final InputStream c;
    /** Whether the response was closed. */
    public boolean d;

    public g(T result, InputStream content) {
        this.a = result;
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
