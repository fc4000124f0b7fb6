// Stand-in for the Dropbox SDK's HTTP requestor config: only the default instance.
package b.b.a.x;

public final class f {

    public static final f d = new f();

    private f() {
    }
}
