// Stand-in for the Dropbox SDK's folder listing page.
package b.b.a.b0.h;

import java.util.List;

public class s {

    /** Entries (mutable). */
    public final List<w> a;
    /** Cursor of the next page. */
    public final String b_4;
    /** Whether there are more pages. */
    public final boolean c;

    public s(List<w> entries, String cursor, boolean hasMore) {
        this.a = entries;
        this.b_4 = cursor;
        this.c = hasMore;
    }
}
