// Stand-in for OkHttp's certificate chain cleaner: holds the trust manager.
package d.f0.k.f;

import javax.net.ssl.X509TrustManager;

public class a {

    public final X509TrustManager trustManager;

    private a(X509TrustManager trustManager) {
        this.trustManager = trustManager;
    }

    public static a c(X509TrustManager trustManager) {
        return new a(trustManager);
    }
}
