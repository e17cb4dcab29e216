// Stand-in for the Baidu passport (sign-in) SDK's log: errors go to the Android log.
package com.baidu.sapi2.utils;

import android.util.Log;

public class L {

    public static void e(Throwable e) {
        Log.e("Sapi", "", e);
    }
}
