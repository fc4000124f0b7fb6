// Stand-in for the Dropbox SDK's OkHttp requestor: holds the HTTP client.
package b.b.a.x;

public class b_2 {

    public final d.u client;

    public b_2(d.u client) {
        this.client = client;
    }
}
