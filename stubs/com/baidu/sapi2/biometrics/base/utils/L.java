// Stand-in for the Baidu passport biometrics SDK's log: errors go to the Android log.
package com.baidu.sapi2.biometrics.base.utils;

import android.util.Log;

public class L {

    public static void e(Throwable e) {
        Log.e("SapiBiometric", "", e);
    }
}
