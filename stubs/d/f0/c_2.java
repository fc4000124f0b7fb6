// Stand-in for OkHttp's internal utilities: timeout checking.
package d.f0;

import java.util.concurrent.TimeUnit;

public final class c_2 {

    private c_2() {
    }

    /** Checks a timeout and returns it in milliseconds. */
    public static int c(String name, long duration, TimeUnit unit) {
        if (duration < 0) {
            throw new IllegalArgumentException(name + " < 0");
        }
        long millis = unit.toMillis(duration);
        if (millis > Integer.MAX_VALUE) {
            throw new IllegalArgumentException(name + " too large");
        }
        if (millis == 0 && duration > 0) {
            throw new IllegalArgumentException(name + " too small");
        }
        return (int) millis;
    }
}
