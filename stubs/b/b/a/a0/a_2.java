// Stand-in for the Dropbox SDK's I/O helper: copies a stream, telling read failures from write failures.
package b.b.a.a0;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class a_2 {

    private a_2() {
    }

    /**
     * Copies in to out. A read failure is thrown as {@link f}, a write failure as the plain
     * IOException.
     */
    public static void a(InputStream in, OutputStream out, byte[] buffer) throws IOException {
        while (true) {
            int count;
            try {
                count = in.read(buffer);
            } catch (IOException e) {
                throw new f(e);
            }
            if (count < 0) {
                return;
            }
            out.write(buffer, 0, count);
        }
    }

    /** A failure reading the input; the cause is the original IOException. */
    public static final class f extends IOException {

        public f(IOException cause) {
            super(cause);
        }

        @Override
        public IOException getCause() {
            return (IOException) super.getCause();
        }
    }
}
