// Stand-in for the Dropbox SDK's thumbnail error exception.
package b.b.a.b0.h;

public class d0 extends b.b.a.h {

    public final String requestId;
    public final b.b.a.p userMessage;
    public final c0 error;

    public d0(String route, String requestId, b.b.a.p userMessage, c0 error) {
        super("Exception in " + route + ": " + userMessage);
        this.requestId = requestId;
        this.userMessage = userMessage;
        this.error = error;
    }
}
