/*
 * Maps certificate-error codes 0 to 6, which match the platform's SslError constants, to English
 * descriptions; getSslErrorDesc returns an empty string for any code outside the table.
 */
package com.sylara.finance.common.webview.error;

import android.text.TextUtils;
import android.util.SparseArray;

public class WebSslError {

    public static final int SSL_EXPIRED = 1;
    public static final int SSL_IDMISMATCH = 2;
    public static final int SSL_NOTYETVALID = 0;
    public static final int SSL_UNTRUSTED = 3;
    /**
     * It still has an entry, so getSslErrorDesc(6) returns its text, which describes a count
     * rather than an error.
     */
    @Deprecated
    public static final int SSL_MAX_ERROR = 6;
    public static final int SSL_INVALID = 5;
    public static final int SSL_DATE_INVALID = 4;

    private static final String SSL_DATE_INVALID_DESC = "The date of the certificate is invalid";
    private static final String SSL_EXPIRED_DESC = "The certificate has expired";
    private static final String SSL_IDMISMATCH_DESC = "Hostname mismatch";
    private static final String SSL_INVALID_DESC = "A generic error occurred";
    @Deprecated
    private static final String SSL_MAX_ERROR_DESC = "The number of different SSL errors.";
    private static final String SSL_NOTYETVALID_DESC = "The certificate is not yet valid";
    private static final String SSL_UNTRUSTED_DESC = "The certificate authority is not trusted";

    public static final SparseArray<String> SSL_ERROR_ARRAY = new SparseArray<>(8);

    static {
        SSL_ERROR_ARRAY.put(SSL_DATE_INVALID, SSL_DATE_INVALID_DESC);
        SSL_ERROR_ARRAY.put(SSL_EXPIRED, SSL_EXPIRED_DESC);
        SSL_ERROR_ARRAY.put(SSL_IDMISMATCH, SSL_IDMISMATCH_DESC);
        SSL_ERROR_ARRAY.put(SSL_INVALID, SSL_INVALID_DESC);
        SSL_ERROR_ARRAY.put(SSL_MAX_ERROR, SSL_MAX_ERROR_DESC);
        SSL_ERROR_ARRAY.put(SSL_NOTYETVALID, SSL_NOTYETVALID_DESC);
        SSL_ERROR_ARRAY.put(SSL_UNTRUSTED, SSL_UNTRUSTED_DESC);
    }

    public static String getSslErrorDesc(int errorCode) {
        // Example: 1 returns the expired text; 7 or -1 get null from the table, and the method
        // answers with an empty string.
        if (!TextUtils.isEmpty(SSL_ERROR_ARRAY.get(errorCode))) {
            return SSL_ERROR_ARRAY.get(errorCode);
        }
        return "";
    }
}
