// Stand-in for the Dropbox SDK's user routes: the current account comes from account.properties in dropbox.root.
package b.b.a.b0.j;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;

public class b_2 {

    /** Raw client. */
    public final b.b.a.b0.c_2 raw;

    public b_2(b.b.a.b0.c_2 raw) {
        this.raw = raw;
    }

    /** The current account (keys email, name, type, id). */
    public c_2 a() throws b.b.a.h {
        Path file = raw.root().resolve(b.b.a.b0.c_2.ACCOUNT_FILE);
        Properties account = new Properties();
        try (Reader in = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
            account.load(in);
        } catch (IOException e) {
            throw new b.b.a.h("Cannot read the account file " + file + ": " + e);
        }
        String type = account.getProperty("type", "").trim();
        try {
            return new c_2(account.getProperty("email", ""), new f(account.getProperty("name", "")),
                    g.valueOf(type));
        } catch (IllegalArgumentException e) {
            throw new b.b.a.h("Unknown account type: " + type);
        }
    }
}
