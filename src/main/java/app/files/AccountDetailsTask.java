/*
 * Fetches data on a background thread through the client's b_4.a() call and, back on the UI
 * thread, writes the result into the email, name and type text views and the logout button of the
 * activity held by the listener. A failure in the background step is kept in the exception field
 * and only logged; the views are then left as they were.
 */
package app.files;

import android.os.AsyncTask;
import android.util.Log;
import android.widget.Button;
import android.widget.TextView;

import com.torlerix.funeventappshare.R;
import com.torlerix.funeventappshare.UserActivity;

public class AccountDetailsTask extends AsyncTask<Void, Void, b.b.a.b0.j.c_2> {

    public final b.b.a.b0.a_2 dropboxClient;
    public final AccountTaskListener listener;
    /**
     * Written in doInBackground and read in onPostExecute; it stays null when the call succeeds.
     */
    public Exception exception;

    public interface AccountTaskListener {
    }

    public AccountDetailsTask(b.b.a.b0.a_2 dropboxClient, AccountTaskListener listener) {
        this.dropboxClient = dropboxClient;
        this.listener = listener;
    }

    @Override
    public b.b.a.b0.j.c_2 doInBackground(Void... params) {
        try {
            // Any b.b.a.h is caught here, so the task returns null rather than failing, and the
            // stored exception tells onPostExecute not to touch the result.
            return dropboxClient.b_4.a();
        } catch (b.b.a.h e) {
            exception = e;
            return null;
        }
    }

    @Override
    public void onPostExecute(b.b.a.b0.j.c_2 result) {
        super.onPostExecute(result);
        // Returning here is what keeps the null result from being dereferenced below.
        if (exception != null) {
            Log.e(UserActivity.AccountCallback.class.getName(), "Failed to get account details.", exception);
           return;
        }
        // The listener must really be a UserActivity.AccountCallback, since it is cast without a
        // check. The logout button then reads the logout string, a colon, a line break and
        // result.c.
        UserActivity.AccountCallback callback = (UserActivity.AccountCallback) listener;
        ((TextView) callback.activity.findViewById(R.id.email_text)).setText(result.c);
        ((TextView) callback.activity.findViewById(R.id.name_text)).setText(result.b_4.d);
        ((TextView) callback.activity.findViewById(R.id.type_text)).setText(result.m.name());
        ((Button) callback.activity.findViewById(R.id.boton_logout))
                .setText(callback.activity.getResources().getString(R.string.logout) + ":\n" + result.c);
    }
}
