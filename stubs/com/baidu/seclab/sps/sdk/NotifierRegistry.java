// Stand-in for the Baidu payment-security scan SDK: the app-wide scan listener; none is registered here.
package com.baidu.seclab.sps.sdk;

import android.content.Context;

public class NotifierRegistry {

    private static NotifierRegistry instance;

    public static synchronized NotifierRegistry getInstance(Context context) {
        if (instance == null) {
            instance = new NotifierRegistry();
        }
        return instance;
    }

    public void prepare() {
    }

    /** Typed by the caller (a ScanNotifier); always null, as nothing registers one. */
    public <T> T getNotifier() {
        return null;
    }
}
