// Stand-in for the Dropbox SDK's API error: an error value, a request id and a user message.
package b.b.a;

public class n extends h {

    /** The route's error value. */
    public final Object b_4;
    /** The request id. */
    public final String c;
    /** The message meant for the user. */
    public final p d;

    public n(String message, String requestId, p userMessage, Object errorValue) {
        super(message);
        this.b_4 = errorValue;
        this.c = requestId;
        this.d = userMessage;
    }
}
