package app.files;

import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.app.FragmentActivity;

import com.dropbox.core.android.AuthActivity;

import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.OkHttpClient;

/**
 * Base activity that restores the stored access token and sets up the API
 * client every time it is resumed.
 */
public abstract class AuthenticatedActivity extends FragmentActivity {

    /**
     * Runs on every resume, so a token returned by a finished authentication is picked up when the
     * user comes back.
     */
    @Override
    public void onResume() {
        super.onResume();

        // restore the stored token, or take it from a finished authentication
        SharedPreferences prefs = getSharedPreferences("funEventShare", MODE_PRIVATE);
        String accessToken = prefs.getString("access-token", null);
        // A stored token always wins; the authentication result is read only when none is stored.
        // All three extras must be non-empty. Otherwise nothing is saved and onAuthReady is not
        // called.
        if (accessToken == null) {
            Intent intent = AuthActivity.e;
            if (intent != null) {
                String tokenExtra = intent.getStringExtra("ACCESS_TOKEN");
                String accessSecret = intent.getStringExtra("ACCESS_SECRET");
                String uid = intent.getStringExtra("UID");
                if (tokenExtra == null || tokenExtra.equals("") ||
                        accessSecret == null || accessSecret.equals("") ||
                        uid == null || uid.equals("")) {
                    accessToken = null;
                }
                else
                {
                    // the token in use is delivered in the secret extra
                    accessToken = accessSecret;
                }

            }
            if (accessToken != null) {
                // Save to SharedPreferences
                prefs.edit().putString("access-token", accessToken).apply();
                initApiClient(accessToken);
            }

        } else {
            initApiClient(accessToken);
        }


        // check if user has changed
        String uid = AppState.getSignInUid();
        String storedUid = prefs.getString("user-id", null);
        // The stored user id is updated only when a non-null id differs from it.
        if (uid != null && !uid.equals(storedUid)) {
            prefs.edit().putString("user-id", uid).apply();
        }
    }

    public final void initApiClient(String accessToken) {
        // The client is built once and kept in a static field. Later calls keep the first client
        // even when given another token.
        if (AppState.client == null) {
            // HTTP client with the default timeouts and SSL settings
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            long connectTimeout = b.b.a.x.a_2.a;
            TimeUnit unit = TimeUnit.MILLISECONDS;
            // The first timeout uses the connect value; the next two both use the read value.
            builder.connectTimeout(connectTimeout, unit);
            long readTimeout = b.b.a.x.a_2.b_4;
            builder.readTimeout(readTimeout, unit);
            builder.writeTimeout(readTimeout, unit);
            SSLSocketFactory socketFactory = b.b.a.x.e_2.b_4;
            X509TrustManager trustManager = b.b.a.x.e_2.a_4;
            // Fails with a NullPointerException before anything is built if either SSL setting is
            // missing.
            builder.sslSocketFactory(socketFactory, trustManager);
            OkHttpClient httpClient = builder.build();
            b.b.a.x.b_2 requestor = new b.b.a.x.b_2(httpClient);
            b.b.a.j requestConfig = new b.b.a.j("examples-v2-demo", null, requestor, 0, null);

            AppState.client = new b.b.a.b0.a_2(requestConfig, accessToken);
        }
        AppState.getImageLoader(getApplicationContext(), AppState.getClient());
        // Called after every initialisation, including when the client already existed.
        onAuthReady();
    }

    /**
     * Called once the API client has been set up.
     */
    public abstract void onAuthReady();
}
