/*
 * Builds the TLS pieces needed for client-certificate authentication from a PKCS12 file in the app
 * assets. One KeyStore is loaded and used twice. It supplies the key material the SSLContext
 * presents as the client certificate, and it is the trust source for the X509TrustManager returned
 * next to the socket factory. Any of the listed setup exceptions is logged to analytics and
 * produces a null result, so callers must handle null.
 */
package app.api;

import android.content.Context;

import app.util.AnalyticsLogger2;

import java.io.IOException;
import java.io.InputStream;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.util.Arrays;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public abstract class ClientCertSslFactory {

    /**
     * Pair returned to callers; it has no setters, and both values come from the same KeyStore.
     */
    public static class SslConfig {
        private SSLSocketFactory socketFactory;
        private X509TrustManager trustManager;

        public SslConfig(SSLSocketFactory factory, X509TrustManager manager) {
            this.socketFactory = factory;
            this.trustManager = manager;
        }

        public SSLSocketFactory getSocketFactory() {
            return this.socketFactory;
        }

        public X509TrustManager getTrustManager() {
            return this.trustManager;
        }
    }

    // Builds the client-certificate SSL setup from the bundled PKCS12 asset; returns null on setup failure.
    public static SslConfig createSslConfig(Context context, AnalyticsLogger2 logger) {
        InputStream inputStream = null;

        try {
            char[] keyPass = "KEYSTORE_PASSWORD_PLACEHOLDER".toCharArray();

            try {
                inputStream = context.getResources().getAssets().open("my_client.p12");

                KeyStore ks = KeyStore.getInstance("PKCS12");
                ks.load(inputStream, keyPass);

                TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                factory.init(ks);
                TrustManager[] trustManagers = factory.getTrustManagers();

                // Exactly one X509 trust manager is required. Otherwise an IllegalStateException
                // is thrown, which is not among the caught types, so it reaches the caller instead
                // of producing null.
                if (trustManagers.length != 1 || !(trustManagers[0] instanceof X509TrustManager)) {
                    throw new IllegalStateException("Unexpected default trust managers:" + Arrays.toString(trustManagers));
                }
                X509TrustManager trustManager = (X509TrustManager) trustManagers[0];

                KeyManagerFactory keyManagerFactory = KeyManagerFactory.getInstance("X509");
                keyManagerFactory.init(ks, keyPass);

                SSLContext sslContext = SSLContext.getInstance("TLS");
                // A null trust manager array makes the SSLContext use the platform's default trust
                // for server certificates. The KeyStore-based trustManager is only returned, not
                // installed here.
                sslContext.init(keyManagerFactory.getKeyManagers(), null, null);

                return new SslConfig(sslContext.getSocketFactory(), trustManager);
            } catch (UnrecoverableKeyException | CertificateException | IOException | KeyStoreException | NoSuchAlgorithmException | KeyManagementException e) {
                logger.logEvent(AnalyticsLogger2.LogEvent2.API_CERTIFICATE_ERROR, e.getClass().getSimpleName() + "_" + e.getMessage());
                e.printStackTrace();

                return null;
            }
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
