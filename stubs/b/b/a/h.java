// Stand-in for the Dropbox SDK's base checked exception (works on the local folder in system property dropbox.root).
package b.b.a;

public class h extends Exception {

    public h(String message) {
        super(message);
    }
}
