/*
 * Maps web view load-error codes and safe-browsing threat codes to fixed English descriptions in
 * one shared SparseArray. The static block fills it once, when the class loads. getErrorDesc looks
 * a code up and returns an empty string for any code without an entry.
 */
package com.sylara.finance.common.webview.error;

import android.text.TextUtils;
import android.util.SparseArray;

public class WebError {
    /**
     * Load-error codes run from -1 to -16 and match the platform's WebViewClient ERROR_ constants,
     * so a code from a WebViewClient callback can go straight to getErrorDesc.
     */
    public static final int ERROR_AUTHENTICATION = -4;
    public static final int ERROR_BAD_URL = -12;
    public static final int ERROR_CONNECT = -6;
    public static final int ERROR_FAILED_SSL_HANDSHAKE = -11;
    public static final int ERROR_FILE = -13;
    public static final int ERROR_FILE_NOT_FOUND = -14;
    public static final int ERROR_HOST_LOOKUP = -2;
    public static final int ERROR_IO = -7;
    public static final int ERROR_PROXY_AUTHENTICATION = -5;
    public static final int ERROR_REDIRECT_LOOP = -9;
    public static final int ERROR_TIMEOUT = -8;
    public static final int ERROR_TOO_MANY_REQUESTS = -15;
    public static final int ERROR_UNKNOWN = -1;
    public static final int ERROR_UNSAFE_RESOURCE = -16;
    public static final int ERROR_UNSUPPORTED_AUTH_SCHEME = -3;
    public static final int ERROR_UNSUPPORTED_SCHEME = -10;

    /**
     * Threat codes run from 0 to 3 and match WebViewClient's SAFE_BROWSING_THREAT_ constants;
     * being non-negative, they never clash with the negative load-error codes in the shared table.
     */
    public static final int SAFE_BROWSING_THREAT_UNKNOWN = 0;
    public static final int SAFE_BROWSING_THREAT_MALWARE = 1;
    public static final int SAFE_BROWSING_THREAT_PHISHING = 2;
    public static final int SAFE_BROWSING_THREAT_UNWANTED_SOFTWARE = 3;

    /**
     * Descriptions are plain literals, not resources, so they come out in English whatever the
     * device language.
     */
    private static final String ERROR_AUTHENTICATION_DESC =
            "User authentication failed on server";
    private static final String ERROR_BAD_URL_DESC =
            "Malformed URL";
    private static final String ERROR_CONNECT_DESC =
            "Failed to connect to the server";
    private static final String ERROR_FAILED_SSL_HANDSHAKE_DESC =
            "Failed to perform SSL handshake";
    private static final String ERROR_FILE_DESC =
            "Generic file error";
    private static final String ERROR_FILE_NOT_FOUND_DESC =
            "File not found";
    private static final String ERROR_HOST_LOOKUP_DESC =
            "Server or proxy hostname lookup failed";
    private static final String ERROR_IO_DESC =
            "Failed to read or write to the server";
    private static final String ERROR_PROXY_AUTHENTICATION_DESC =
            "User authentication failed on proxy";
    private static final String ERROR_REDIRECT_LOOP_DESC =
            "Too many redirects";
    private static final String ERROR_TIMEOUT_DESC =
            "Connection timed out";
    private static final String ERROR_TOO_MANY_REQUESTS_DESC =
            "Too many requests during this load";
    private static final String ERROR_UNKNOWN_DESC =
            "Generic error";
    private static final String ERROR_UNSAFE_RESOURCE_DESC =
            "Resource load was cancelled by Safe Browsing";
    private static final String ERROR_UNSUPPORTED_AUTH_SCHEME_DESC =
            "Unsupported authentication scheme (not basic or digest)";
    private static final String ERROR_UNSUPPORTED_SCHEME_DESC =
            "Unsupported URI scheme";
    private static final String SAFE_BROWSING_THREAT_MALWARE_DESC =
            "The resource was blocked because it contains malware";
    private static final String SAFE_BROWSING_THREAT_PHISHING_DESC =
            "The resource was blocked because it contains deceptive content";
    private static final String SAFE_BROWSING_THREAT_UNKNOWN_DESC =
            "The resource was blocked for an unknown reason";
    private static final String SAFE_BROWSING_THREAT_UNWANTED_SOFTWARE_DESC =
            "The resource was blocked because it contains unwanted software";

    /**
     * The initial capacity of 24 is above the 20 entries put below, so loading needs no growth.
     */
    public static final SparseArray<String> ERROR_ARRAY = new SparseArray<>(24);
    static {
        ERROR_ARRAY.put(ERROR_AUTHENTICATION, ERROR_AUTHENTICATION_DESC);
        ERROR_ARRAY.put(ERROR_BAD_URL, ERROR_BAD_URL_DESC);
        ERROR_ARRAY.put(ERROR_CONNECT, ERROR_CONNECT_DESC);
        ERROR_ARRAY.put(ERROR_FAILED_SSL_HANDSHAKE, ERROR_FAILED_SSL_HANDSHAKE_DESC);
        ERROR_ARRAY.put(ERROR_FILE, ERROR_FILE_DESC);
        ERROR_ARRAY.put(ERROR_FILE_NOT_FOUND, ERROR_FILE_NOT_FOUND_DESC);
        ERROR_ARRAY.put(ERROR_HOST_LOOKUP, ERROR_HOST_LOOKUP_DESC);
        ERROR_ARRAY.put(ERROR_IO, ERROR_IO_DESC);
        ERROR_ARRAY.put(ERROR_PROXY_AUTHENTICATION, ERROR_PROXY_AUTHENTICATION_DESC);
        ERROR_ARRAY.put(ERROR_REDIRECT_LOOP, ERROR_REDIRECT_LOOP_DESC);
        ERROR_ARRAY.put(ERROR_TIMEOUT, ERROR_TIMEOUT_DESC);
        ERROR_ARRAY.put(ERROR_TOO_MANY_REQUESTS, ERROR_TOO_MANY_REQUESTS_DESC);
        // -1 is the generic-error entry; codes with no entry do not fall back to it but get an
        // empty string.
        ERROR_ARRAY.put(ERROR_UNKNOWN, ERROR_UNKNOWN_DESC);
        ERROR_ARRAY.put(ERROR_UNSAFE_RESOURCE, ERROR_UNSAFE_RESOURCE_DESC);
        ERROR_ARRAY.put(ERROR_UNSUPPORTED_AUTH_SCHEME, ERROR_UNSUPPORTED_AUTH_SCHEME_DESC);
        ERROR_ARRAY.put(ERROR_UNSUPPORTED_SCHEME, ERROR_UNSUPPORTED_SCHEME_DESC);

        // Key 0 here is the unknown-threat entry, so getErrorDesc(0) returns that text rather than
        // an empty string.
        ERROR_ARRAY.put(SAFE_BROWSING_THREAT_MALWARE, SAFE_BROWSING_THREAT_MALWARE_DESC);
        ERROR_ARRAY.put(SAFE_BROWSING_THREAT_PHISHING, SAFE_BROWSING_THREAT_PHISHING_DESC);
        ERROR_ARRAY.put(SAFE_BROWSING_THREAT_UNKNOWN, SAFE_BROWSING_THREAT_UNKNOWN_DESC);
        ERROR_ARRAY.put(SAFE_BROWSING_THREAT_UNWANTED_SOFTWARE,
                SAFE_BROWSING_THREAT_UNWANTED_SOFTWARE_DESC);
    }

    public static String getErrorDesc(int errorCode) {
        // Example: -8 returns the timeout text and 2 the phishing text, while 4 or -17 have no
        // entry, so get returns null and the method answers with an empty string; callers never
        // receive null.
        if (!TextUtils.isEmpty(ERROR_ARRAY.get(errorCode))) {
            return ERROR_ARRAY.get(errorCode);
        }
        return "";
    }
}
