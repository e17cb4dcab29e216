/*
 * Builds TLS contexts and HTTPS connections that check server certificates by delegating to the
 * platform's default X.509 trust managers. openHttpsConnection asks getSslContext for a context:
 * on API 23 (M) and above, createVerifiedSslContext first rejects null or empty chains and
 * unlisted key-exchange types and then delegates, while below API 23 createTrustAllSslContext
 * delegates directly. A fresh SSLContext and trust manager are created on each call, and nothing
 * is cached or shared between calls.
 */
package com.sylara.finance.app.component.http;

import android.os.Build;

import com.baidu.xray.agent.instrument.Instrumented;
import com.baidu.xray.agent.instrument.XrayHttpInstrument;

import home.cards.AppLog;

import java.net.URL;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

@Instrumented
public class HttpsConnectionFactory {


    /**
     * The choice depends only on the device's SDK level: SDK 23 takes the verified branch, and SDK
     * 22 takes the other one.
     */
    public static SSLContext getSslContext() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return createVerifiedSslContext();
        }

        return createTrustAllSslContext();
    }

    /**
     * 使用系统默认的证书校验，不限制AuthType
     */
    public static SSLContext createTrustAllSslContext() {
        // Stays null if getInstance throws, and the exception is only printed, so callers must
        // handle a null result.
        SSLContext sslContext = null;

        try {
            sslContext = SSLContext.getInstance("TLS");

            sslContext.init(null, new TrustManager[]{new X509TrustManager() {

                public X509Certificate[] getAcceptedIssuers() {
                    return new X509Certificate[0];
                }

                public void checkClientTrusted(X509Certificate[] chain, String authType) {
                    //do nothing
                }

                // Every default trust manager must accept the chain, and the first rejection ends
                // the check. A CertificateException passes through unchanged, while any other
                // failure, such as a factory lookup error, is wrapped into one.
                public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
                    try {
                        TrustManagerFactory tmf = TrustManagerFactory.getInstance("X509");
                        // Passing a null KeyStore makes the factory load the system's default
                        // trust store.
                        tmf.init((KeyStore) null);

                        for (TrustManager trustManager : tmf.getTrustManagers()) {
                            ((X509TrustManager) trustManager).checkServerTrusted(chain, authType);
                        }
                    } catch (CertificateException e) {
                        throw e;
                    } catch (Exception e) {
                        throw new CertificateException(e);
                    }
                }
            }}, new SecureRandom());

        } catch (Exception e) {
            e.printStackTrace();
        }
        return sslContext;
    }

    public static SSLContext createVerifiedSslContext() {
        SSLContext sslContext = null;

        try {
            sslContext = SSLContext.getInstance("TLS");

            sslContext.init(null, new TrustManager[]{new X509TrustManager() {

                public X509Certificate[] getAcceptedIssuers() {
                    return new X509Certificate[0];
                }

                public void checkClientTrusted(X509Certificate[] chain, String authType) {
                    //do nothing
                }

                public void checkServerTrusted(X509Certificate[] x509Certificates, String authType) throws CertificateException {
                    // Both argument checks sit outside the try block, so their
                    // IllegalArgumentException reaches the TLS layer unwrapped rather than as a
                    // CertificateException.
                    if (x509Certificates == null) {
                        throw new IllegalArgumentException("checkServerTrusted: X509Certificate array is null");
                    }

                    if (!(x509Certificates.length > 0)) {
                        throw new IllegalArgumentException("checkServerTrusted: X509Certificate is empty");
                    }

                    // Only "RSA", "ECDHE_RSA", "ECDHE_ECDSA" or "GENERIC" (TLS 1.3), in any letter
                    // case, passes. Any other authType is rejected without examining the chain.
                    if (!(null != authType && (authType.equalsIgnoreCase("ECDHE_RSA")
                        || authType.equalsIgnoreCase("RSA")
                        || authType.equalsIgnoreCase("ECDHE_ECDSA")
                        || authType.equalsIgnoreCase("GENERIC")))) {
                        throw new CertificateException("checkServerTrusted: AuthType is not supported ("+authType+")");
                    }

                    // Perform customary SSL/TLS checks
                    try {
                        TrustManagerFactory tmf = TrustManagerFactory.getInstance("X509");
                        tmf.init((KeyStore) null);

                        for (TrustManager trustManager : tmf.getTrustManagers()) {
                            ((X509TrustManager) trustManager).checkServerTrusted(x509Certificates,authType);
                        }
                    } catch (Exception e) {
                        // Unlike the older-SDK variant, this also re-wraps a CertificateException
                        // from a delegate, so the original rejection appears as the cause.
                        throw new CertificateException(e);
                    }
                }
            }}, new SecureRandom());

        } catch (Exception e) {
            e.printStackTrace();
        }
        return sslContext;
    }

    /**
     * Returns null when no context is available or when any step throws; the exception is printed
     * and logged.
     */
    public static HttpsURLConnection openHttpsConnection(String url) {
        HttpsURLConnection conn = null;
        try {
            SSLContext sc = HttpsConnectionFactory.getSslContext();
            if (sc != null) {
                URL uri = new URL(url);
                conn = (HttpsURLConnection) XrayHttpInstrument.openConnection(uri.openConnection());
                // The socket factory and hostname verifier are set on this connection only, not as
                // defaults for other HttpsURLConnections.
                conn.setSSLSocketFactory(sc.getSocketFactory());
                conn.setHostnameVerifier(TrustedHostVerifier.createHostnameVerifier());
            }
        } catch (Exception e) {
            e.printStackTrace();
            AppLog.errorThrowable(e,"getHttpsURLConnectionNoCert");
        }
        return conn;
    }
}
