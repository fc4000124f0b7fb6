/*
 * Robolectric tests for UserActivity. Each test builds an AppFixture on a temporary folder,
 * launches the activity and waits with AppFixture.settle until an asynchronous result shows. It
 * then checks the intents the activity started, its stored preferences and its views. The first
 * test covers the files and logout buttons; the second covers an account call that fails.
 */
package com.torlerix.funeventappshare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.dropbox.core.android.AuthActivity;

import app.files.AppState;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class UserActivityTest {
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    @Test
    public void filesButtonOpensTheRootAndLogoutSignsInAgain() throws Exception {
        AppFixture app = new AppFixture(temp.getRoot()).account("ana@example.com", "Ana Pérez", "PRO");
        UserActivity user = app.launch().get();
        // The clicks below run only after the e-mail text is filled, which means the account has
        // been loaded and shown.
        AppFixture.settle(() -> ((TextView) user.findViewById(R.id.email_text)).getText().length() > 0);

        user.findViewById(R.id.files_button).performClick();
        Intent files = shadowOf(user).getNextStartedActivity();
        assertEquals(FilesActivity.class.getName(), files.getComponent().getClassName());
        // An empty path means the root folder, as in the stubbed client, where "" resolves to the
        // dropbox.root folder itself.
        assertEquals("", files.getStringExtra(FilesActivity.EXTRA_PATH));

        user.findViewById(R.id.boton_logout).performClick();
        assertFalse(user.getSharedPreferences("funEventShare", 0).contains("access-token"));
        assertNull(AppState.getClient());
        // getNextStartedActivity takes started intents in order, and the FilesActivity intent was
        // already taken above. So this must be the intent that logout started.
        assertEquals(AuthActivity.class.getName(), shadowOf(user).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void accountErrorIsLoggedAndLeavesTheTexts() throws Exception {
        AppFixture app = new AppFixture(temp.getRoot());
        // This fixture sets no account. commit writes the token synchronously, so it is stored
        // before the activity is created.
        RuntimeEnvironment.getApplication().getSharedPreferences("funEventShare", 0).edit()
                .putString("access-token", "stored").commit();
        UserActivity user = app.launch().get();
        // The tag is the callback's class name, so the wait and the asserts read only that
        // callback's log entries.
        String tag = UserActivity.AccountCallback.class.getName();
        AppFixture.settle(() -> ShadowLog.getLogsForTag(tag).size() > 0);

        // The stubbed user route throws b.b.a.h when the account file cannot be read or gives an
        // unknown type.
        assertTrue(ShadowLog.getLogsForTag(tag).get(0).throwable instanceof b.b.a.h);
        // A failed account call leaves the e-mail empty and the logout button with its resource
        // text.
        assertEquals("", ((TextView) user.findViewById(R.id.email_text)).getText().toString());
        assertEquals(user.getString(R.string.logout), ((TextView) user.findViewById(R.id.boton_logout)).getText().toString());
    }
}
