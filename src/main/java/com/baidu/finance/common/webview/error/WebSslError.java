package com.baidu.finance.common.webview.error;

import android.text.TextUtils;
import android.util.SparseArray;

/**
 * <p>
 * 证书错误
 */

public class WebSslError {
    /**
     * The number of different SSL errors.
     */
    @Deprecated
    public static final int SSL_MAX_ERROR = 6;
    @Deprecated
    private static final String SSL_MAX_ERROR_DESC = "The number of different SSL errors.";

    /**
     * A generic error occurred.
     */
    public static final int SSL_INVALID = 5;
    private static final String SSL_INVALID_DESC = "A generic error occurred";

    /**
     * The certificate is not valid for the host name.
     */
    public static final int SSL_IDMISMATCH = 2;
    private static final String SSL_IDMISMATCH_DESC = "Hostname mismatch";

    /**
     * The date of the certificate is invalid.
     */
    public static final int SSL_DATE_INVALID = 4;
    private static final String SSL_DATE_INVALID_DESC = "The date of the certificate is invalid";

    /**
     * The certificate authority is not trusted.
     */
    public static final int SSL_UNTRUSTED = 3;
    private static final String SSL_UNTRUSTED_DESC = "The certificate authority is not trusted";

    /**
     * The certificate is expired.
     */
    public static final int SSL_EXPIRED = 1;
    private static final String SSL_EXPIRED_DESC = "The certificate has expired";

    /**
     * The certificate has not yet become valid.
     */
    public static final int SSL_NOTYETVALID = 0;
    private static final String SSL_NOTYETVALID_DESC = "The certificate is not yet valid";

    /**
     * Codes 0 to 6 equal those of android.net.http.SslError, so a platform SSL error code can be
     * looked up directly. The seven entries fit in a capacity of 8.
     */
    public static final SparseArray<String> SSL_ERROR_ARRAY = new SparseArray<>(8);

    static {
        SSL_ERROR_ARRAY.put(WebSslError.SSL_DATE_INVALID, WebSslError.SSL_DATE_INVALID_DESC);
        SSL_ERROR_ARRAY.put(WebSslError.SSL_EXPIRED, WebSslError.SSL_EXPIRED_DESC);
        SSL_ERROR_ARRAY.put(WebSslError.SSL_IDMISMATCH, WebSslError.SSL_IDMISMATCH_DESC);
        SSL_ERROR_ARRAY.put(WebSslError.SSL_INVALID, WebSslError.SSL_INVALID_DESC);
        SSL_ERROR_ARRAY.put(WebSslError.SSL_MAX_ERROR, WebSslError.SSL_MAX_ERROR_DESC);
        SSL_ERROR_ARRAY.put(WebSslError.SSL_NOTYETVALID, WebSslError.SSL_NOTYETVALID_DESC);
        SSL_ERROR_ARRAY.put(WebSslError.SSL_UNTRUSTED, WebSslError.SSL_UNTRUSTED_DESC);
    }

    /**
     * Returns "" rather than null for an unmapped code such as 7 or -1. Code 6 (SSL_MAX_ERROR) is
     * mapped as well, so it yields its own text, not the empty string.
     */
    public static String getSslErrorDesc(int sslError) {
        return !TextUtils.isEmpty(SSL_ERROR_ARRAY.get(sslError)) ? SSL_ERROR_ARRAY.get(sslError) : "";
    }
}
