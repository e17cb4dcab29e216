/*
 * Builds SSLContext instances for the named protocol; on any failure the error is logged and null
 * is returned, so callers must check the result.
 */
package com.dalvolor.update.ssl;

import com.dalvolor.update.util.LogUtil;

import javax.net.ssl.SSLContext;

public class SslContextFactory {

    public static SSLContext getSslContext() {
        return createSslContext("TLS");
    }

    /**
     * Android 6.0 以下显式使用 TLSv1.2
     */
    public static SSLContext getLegacySslContext() {
        return createSslContext("TLSv1.2");
    }

    private static SSLContext createSslContext(String protocol) {
        try {
            SSLContext sslContext = SSLContext.getInstance(protocol);
            // The null arguments make init use the platform's default key managers, trust managers
            // and random source.
            sslContext.init(null, null, null);
            return sslContext;
        } catch (Exception e) {
            LogUtil.error("SslContextFactory: createSslContext error, " + e.toString());
            return null;
        }
    }
}
