// Stand-in for the Dropbox SDK's HTTP requestor base: default timeouts and the header type.
package b.b.a.x;

public final class a_2 {

    /** Connect timeout in milliseconds. */
    public static final long a = 20_000;
    /** Read timeout in milliseconds. */
    public static final long b_4 = 120_000;

    private a_2() {
    }

    /** An HTTP header. */
    public static final class a_3 {

        public final String key;
        public final String value;

        public a_3(String key, String value) {
            this.key = key;
            this.value = value;
        }
    }
}
