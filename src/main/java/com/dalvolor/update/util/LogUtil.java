/*
 * Wraps android.util.Log under one shared tag: d and info print only when debug is on, while e and
 * error always print. After init, the tag becomes "DxmUpdate-" followed by the package name.
 */
package com.dalvolor.update.util;

import android.content.Context;
import android.util.Log;

public class LogUtil {
    private static String tag = "DxmUpdate";
    private static boolean debug = false;   // 关闭时只输出错误日志

    public static void init(Context context) {
        tag = "DxmUpdate-" + context.getPackageName();
    }

    public static void setDebug(boolean isDebug) {
        debug = isDebug;
    }

    public static void d(String msg) {
        if (debug) {
            Log.d(tag, msg);
        }
    }

    public static void info(String msg) {
        if (debug) {
            Log.i(tag, msg);
        }
    }

    public static void e(String msg) {
        Log.e(tag, msg);
    }

    public static void error(String msg) {
        e(msg);
    }
}
