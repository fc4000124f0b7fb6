// Stand-in for the Dropbox SDK's network I/O error.
package b.b.a;

import java.io.IOException;

public class q extends h {

    public q(IOException cause) {
        super(String.valueOf(cause));
        initCause(cause);
    }
}
