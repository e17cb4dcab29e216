// Stand-in for the Baidu wallet SDK's log: writes to the Android log.
package com.baidu.wallet.core.utils;

import android.util.Log;

public class LogUtil {

    private static final String TAG = "BaiduWallet";

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg, Throwable error) {
        Log.e(tag, String.valueOf(msg), error);
    }

    public static void errord(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void errord(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void logd(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }
}
