// Stand-in for the Dropbox SDK's SSL config: the JDK's default socket factory and trust manager.
package b.b.a.x;

import java.security.GeneralSecurityException;
import java.security.KeyStore;

import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public final class e_2 {

    public static final SSLSocketFactory b_4 = (SSLSocketFactory) SSLSocketFactory.getDefault();
    public static final X509TrustManager a_4 = defaultTrustManager();

    private e_2() {
    }

    /**
     * This stub trusts the JDK's default store; the Dropbox SDK's SSLConfig trusts only its own
     * bundled certificates.
     */
    private static X509TrustManager defaultTrustManager() {
        try {
            TrustManagerFactory factory =
                    TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            factory.init((KeyStore) null);
            for (TrustManager manager : factory.getTrustManagers()) {
                if (manager instanceof X509TrustManager) {
                    return (X509TrustManager) manager;
                }
            }
            throw new IllegalStateException("No X509TrustManager in the default TrustManagerFactory");
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
