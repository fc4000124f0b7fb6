// Stand-in for Okio's source: wraps an InputStream so its bytes can be read back.
package e;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;

public class w implements Closeable {

    private final InputStream in;

    public w(InputStream in) {
        this.in = in;
    }

    /** The wrapped stream. */
    public InputStream stream() {
        return in;
    }

    /** Reads the rest of the stream. */
    public byte[] bytes() throws IOException {
        return in.readAllBytes();
    }

    @Override
    public void close() throws IOException {
        in.close();
    }
}
