// Stand-in for the Dropbox SDK's localized text (a text and its locale).
package b.b.a;

public class p {

    public final String text;
    public final String locale;

    public p(String text, String locale) {
        this.text = text;
        this.locale = locale;
    }

    @Override
    public String toString() {
        return text;
    }
}
