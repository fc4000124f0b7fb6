/*
 * Robolectric check of the app's start. It builds an AppFixture on a temporary folder or on the
 * folder given in start.folder, and writes an account file only where none exists. It starts the
 * event server only when the folder holds an event.json. It then launches through sign-in and
 * waits for the account to show. Finally it checks the fields and the stored token and saves a
 * screenshot of the window.
 */
package com.torlerix.funeventappshare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.Button;
import android.widget.TextView;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * The start: the launcher signs in and shows the account. With -Dstart.folder=DIR it runs on
 * DIR/dropbox and DIR/server (made when absent); the screen goes to -Dstart.png (target/start.png).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();
    private AppFixture app;

    @After
    public void tearDown() {
        // stop() only acts when event() started a server, so runs without an event.json end
        // cleanly.
        app.stop();
    }

    @Test
    public void launcherSignsInAndShowsTheAccount() throws Exception {
        String folder = System.getProperty("start.folder");
        app = new AppFixture(folder == null ? temp.getRoot() : new File(folder));
        if (!new File(app.dropbox, "account.properties").exists()) {
            app.account("ana@example.com", "Ana Pérez", "PRO");
        }
        if (new File(app.server, "event.json").exists()) {
            app.event(new String(java.nio.file.Files.readAllBytes(new File(app.server, "event.json").toPath()), "UTF-8"));
        }
        UserActivity user = app.launch().get();
        TextView email = user.findViewById(R.id.email_text);
        // The account comes from a background task, so settle runs the looper until the e-mail
        // text is filled, failing after 15 seconds.
        AppFixture.settle(() -> email.getText().length() > 0);

        // Exact values are checked only for the account this test wrote itself.
        if (folder == null) {
            assertEquals("ana@example.com", email.getText().toString());
            assertEquals("Ana Pérez", ((TextView) user.findViewById(R.id.name_text)).getText().toString());
            assertEquals("PRO", ((TextView) user.findViewById(R.id.type_text)).getText().toString());
            assertEquals(user.getString(R.string.logout) + ":\nana@example.com",
                    ((Button) user.findViewById(R.id.boton_logout)).getText().toString());
        }
        assertTrue(user.getSharedPreferences("funEventShare", 0).contains("access-token"));
        AppFixture.screenshot(user.getWindow().getDecorView(), new File(System.getProperty("start.png", "target/start.png")));
    }
}
