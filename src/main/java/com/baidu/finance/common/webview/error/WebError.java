/*
 * Maps WebView load-error codes and safe-browsing threat codes to English descriptions. The codes
 * use the same values as the like-named android.webkit.WebViewClient constants. The static block
 * fills one shared SparseArray keyed by code when the class loads, and getErrorDesc looks a code
 * up in it. The descriptions are private, so callers reach them only through the table or the
 * lookup method.
 */
package com.baidu.finance.common.webview.error;

import android.text.TextUtils;
import android.util.SparseArray;

/**
 * <p>
 * Webview error
 */

public class WebError {

    /**
     * Generic error
     */
    public static final int ERROR_UNKNOWN = -1;
    /**
     * Each *_DESC string is the text stored under the code declared just above it and returned by
     * getErrorDesc for that code.
     */
    private static final String ERROR_UNKNOWN_DESC = "Generic error";

    /**
     * Server or proxy hostname lookup failed
     */
    public static final int ERROR_HOST_LOOKUP = -2;
    private static final String ERROR_HOST_LOOKUP_DESC = "Server or proxy hostname lookup failed";

    /**
     * Unsupported authentication scheme (not basic or digest)
     */
    public static final int ERROR_UNSUPPORTED_AUTH_SCHEME = -3;
    private static final String ERROR_UNSUPPORTED_AUTH_SCHEME_DESC = "Unsupported authentication scheme (not basic or digest)";

    /**
     * User authentication failed on server
     */
    public static final int ERROR_AUTHENTICATION = -4;
    private static final String ERROR_AUTHENTICATION_DESC = "User authentication failed on server";

    /**
     * User authentication failed on proxy
     */
    public static final int ERROR_PROXY_AUTHENTICATION = -5;
    private static final String ERROR_PROXY_AUTHENTICATION_DESC = "User authentication failed on proxy";

    /**
     * Failed to connect to the server
     */
    public static final int ERROR_CONNECT = -6;
    private static final String ERROR_CONNECT_DESC = "Failed to connect to the server";

    /**
     * Failed to read or write to the server
     */
    public static final int ERROR_IO = -7;
    private static final String ERROR_IO_DESC = "Failed to read or write to the server";

    /**
     * Connection timed out
     */
    public static final int ERROR_TIMEOUT = -8;
    private static final String ERROR_TIMEOUT_DESC = "Connection timed out";

    /**
     * Too many redirects
     */
    public static final int ERROR_REDIRECT_LOOP = -9;
    private static final String ERROR_REDIRECT_LOOP_DESC = "Too many redirects";

    /**
     * Unsupported URI scheme
     */
    public static final int ERROR_UNSUPPORTED_SCHEME = -10;
    private static final String ERROR_UNSUPPORTED_SCHEME_DESC = "Unsupported URI scheme";

    /**
     * Failed to perform SSL handshake
     */
    public static final int ERROR_FAILED_SSL_HANDSHAKE = -11;
    private static final String ERROR_FAILED_SSL_HANDSHAKE_DESC = "Failed to perform SSL handshake";

    /**
     * Malformed URL
     */
    public static final int ERROR_BAD_URL = -12;
    private static final String ERROR_BAD_URL_DESC = "Malformed URL";

    /**
     * Generic file error
     */
    public static final int ERROR_FILE = -13;
    private static final String ERROR_FILE_DESC = "Generic file error";

    /**
     * File not found
     */
    public static final int ERROR_FILE_NOT_FOUND = -14;
    private static final String ERROR_FILE_NOT_FOUND_DESC = "File not found";

    /**
     * Too many requests during this load
     */
    public static final int ERROR_TOO_MANY_REQUESTS = -15;
    private static final String ERROR_TOO_MANY_REQUESTS_DESC = "Too many requests during this load";

    /**
     * Resource load was cancelled by Safe Browsing
     */
    public static final int ERROR_UNSAFE_RESOURCE = -16;
    /**
     * This load error pairs with the threat codes below, which give the safe-browsing reason for
     * the block.
     */
    private static final String ERROR_UNSAFE_RESOURCE_DESC = "Resource load was cancelled by Safe Browsing";

    /**
     * The resource was blocked for an unknown reason
     */
    public static final int SAFE_BROWSING_THREAT_UNKNOWN = 0;
    /**
     * The threat codes 0 to 3 are non-negative, so they never collide with the load-error keys -1
     * to -16 in the shared table, but a caller must know which kind of code it holds:
     * getErrorDesc(1) returns the malware text.
     */
    private static final String SAFE_BROWSING_THREAT_UNKNOWN_DESC = "The resource was blocked for an unknown reason";
    /**
     * The resource was blocked because it contains malware
     */
    public static final int SAFE_BROWSING_THREAT_MALWARE = 1;
    private static final String SAFE_BROWSING_THREAT_MALWARE_DESC = "The resource was blocked because it contains malware";
    /**
     * The resource was blocked because it contains deceptive content
     */
    public static final int SAFE_BROWSING_THREAT_PHISHING = 2;
    private static final String SAFE_BROWSING_THREAT_PHISHING_DESC = "The resource was blocked because it contains deceptive content";
    /**
     * The resource was blocked because it contains unwanted software
     */
    public static final int SAFE_BROWSING_THREAT_UNWANTED_SOFTWARE = 3;
    private static final String SAFE_BROWSING_THREAT_UNWANTED_SOFTWARE_DESC = "The resource was blocked because it contains unwanted software";

    /**
     * Holds 20 entries, 16 load errors and 4 threat codes, keyed by code. The 24 is only an
     * initial capacity, and the public array can still gain entries after loading.
     */
    public static final SparseArray<String> ERROR_ARRAY = new SparseArray<>(24);

    static {
        // Put order does not matter, because SparseArray keeps its keys sorted and finds them by
        // binary search. A new code needs its constants and a put here, or getErrorDesc returns an
        // empty string for it.
        ERROR_ARRAY.put(WebError.ERROR_AUTHENTICATION, WebError.ERROR_AUTHENTICATION_DESC);
        ERROR_ARRAY.put(WebError.ERROR_BAD_URL, WebError.ERROR_BAD_URL_DESC);
        ERROR_ARRAY.put(WebError.ERROR_CONNECT, WebError.ERROR_CONNECT_DESC);
        ERROR_ARRAY.put(WebError.ERROR_FAILED_SSL_HANDSHAKE, WebError.ERROR_FAILED_SSL_HANDSHAKE_DESC);
        ERROR_ARRAY.put(WebError.ERROR_FILE, WebError.ERROR_FILE_DESC);
        ERROR_ARRAY.put(WebError.ERROR_FILE_NOT_FOUND, WebError.ERROR_FILE_NOT_FOUND_DESC);
        ERROR_ARRAY.put(WebError.ERROR_HOST_LOOKUP, WebError.ERROR_HOST_LOOKUP_DESC);
        ERROR_ARRAY.put(WebError.ERROR_IO, WebError.ERROR_IO_DESC);
        ERROR_ARRAY.put(WebError.ERROR_PROXY_AUTHENTICATION, WebError.ERROR_PROXY_AUTHENTICATION_DESC);
        ERROR_ARRAY.put(WebError.ERROR_REDIRECT_LOOP, WebError.ERROR_REDIRECT_LOOP_DESC);
        ERROR_ARRAY.put(WebError.ERROR_TIMEOUT, WebError.ERROR_TIMEOUT_DESC);
        ERROR_ARRAY.put(WebError.ERROR_TOO_MANY_REQUESTS, WebError.ERROR_TOO_MANY_REQUESTS_DESC);
        ERROR_ARRAY.put(WebError.ERROR_UNKNOWN, WebError.ERROR_UNKNOWN_DESC);
        ERROR_ARRAY.put(WebError.ERROR_UNSAFE_RESOURCE, WebError.ERROR_UNSAFE_RESOURCE_DESC);
        ERROR_ARRAY.put(WebError.ERROR_UNSUPPORTED_AUTH_SCHEME, WebError.ERROR_UNSUPPORTED_AUTH_SCHEME_DESC);
        ERROR_ARRAY.put(WebError.ERROR_UNSUPPORTED_SCHEME, WebError.ERROR_UNSUPPORTED_SCHEME_DESC);
        // The safe-browsing entries go into the same table as the load errors, keyed 0 to 3.
        ERROR_ARRAY.put(WebError.SAFE_BROWSING_THREAT_MALWARE, WebError.SAFE_BROWSING_THREAT_MALWARE_DESC);
        ERROR_ARRAY.put(WebError.SAFE_BROWSING_THREAT_PHISHING, WebError.SAFE_BROWSING_THREAT_PHISHING_DESC);
        ERROR_ARRAY.put(WebError.SAFE_BROWSING_THREAT_UNKNOWN, WebError.SAFE_BROWSING_THREAT_UNKNOWN_DESC);
        ERROR_ARRAY.put(WebError.SAFE_BROWSING_THREAT_UNWANTED_SOFTWARE, WebError.SAFE_BROWSING_THREAT_UNWANTED_SOFTWARE_DESC);
    }


    /**
     * SparseArray.get returns null for an absent key, and TextUtils.isEmpty treats null as empty,
     * so any code without a stored description yields "" rather than null. For example, -8 gives
     * "Connection timed out" and -17 gives "".
     */
    public static String getErrorDesc(int error) {
        return !TextUtils.isEmpty(ERROR_ARRAY.get(error)) ? ERROR_ARRAY.get(error) : "";
    }
}
