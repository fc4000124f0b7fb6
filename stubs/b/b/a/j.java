// Stand-in for the Dropbox SDK's request config: holds what the caller sets.
package b.b.a;

public class j {

    public final String clientId;
    public final String locale;
    public final b.b.a.x.b_2 requestor;
    public final int maxRetries;
    public final String extra;

    public j(String clientId, String locale, b.b.a.x.b_2 requestor, int maxRetries, String extra) {
        this.clientId = clientId;
        this.locale = locale;
        this.requestor = requestor;
        this.maxRetries = maxRetries;
        this.extra = extra;
    }
}
