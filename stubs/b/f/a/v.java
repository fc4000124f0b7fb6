// Stand-in for Picasso's request: the Uri to load.
package b.f.a;

import android.net.Uri;

public class v {

    public final Uri d;

    public v(Uri uri) {
        this.d = uri;
    }
}
