// Stand-in for Okio's factory: wraps a stream as a source.
package e;

import java.io.InputStream;
import java.util.Objects;

public final class n {

    private n() {
    }

    public static w f(InputStream in) {
        return new w(Objects.requireNonNull(in, "in == null"));
    }
}
