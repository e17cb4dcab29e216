// Stand-in for the Baidu payment-security scan SDK: hands scan steps to the main thread.
package com.baidu.seclab.sps.sdk;

import android.os.Handler;
import android.os.Looper;

public abstract class ScanHandler extends Handler {

    protected ScanHandler() {
        super(Looper.getMainLooper());
    }
}
