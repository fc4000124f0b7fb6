// Stand-in for the Dropbox SDK's OkHttp requestor: holds the HTTP client.
package b.b.a.x;

import okhttp3.OkHttpClient;

public class b_2 {

    public final OkHttpClient client;

    public b_2(OkHttpClient client) {
        this.client = client;
    }
}
