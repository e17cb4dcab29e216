// Stand-in for the Baidu payment-security scan SDK's key store: it has no keys here, so it is never ready and no scan starts.
package com.baidu.seclab.sps.sdk;

import android.content.Context;

public class KeyProvider {

    public static boolean isReady(Context context) {
        return false;
    }

    public static String getKey(Context context, String id) {
        return null;
    }

    public static void initialize(Context context, String workDir, boolean cloudEnabled, int level) {
    }
}
