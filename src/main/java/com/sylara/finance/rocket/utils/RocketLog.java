/*
 * Logs rocket messages to logcat under the ROCKET tag when the stetho flag is on, and appends each
 * one with a timestamp to the app's file log; the methods are synchronized on the class, so
 * concurrent calls are serialized.
 */
package com.sylara.finance.rocket.utils;

import android.util.Log;

import com.sylara.finance.app.FNApplication;
import com.sylara.finance.app.common.AppFlags;

import home.cards.AppLog;

public class RocketLog {

    public synchronized static void logDebug(String msg) {
        if (AppFlags.stethoEnabled) {
            Log.d("ROCKET", msg);
        }
        uploadLog(msg);
    }

    public synchronized static void logError(String msg) {
        if (AppFlags.stethoEnabled) {
            Log.e("ROCKET", msg);
        }
        uploadLog(msg);
    }

    public synchronized static void logException(Throwable tr, String msg) {
        if (AppFlags.stethoEnabled) {
            Log.e("ROCKET", msg, tr);
        }
        uploadLog(msg);
    }

    private static void uploadLog(String msg) {
        try {
            // File logging is skipped when getRocOff equals Boolean.FALSE's hash code; any failure
            // here, including a failed cast of the application, is swallowed.
            if (((FNApplication) FNApplication.app).getExtraData().getRocOff() != Boolean.FALSE.hashCode()) {
                FileUtils.writeLog(FNApplication.app, msg, AppLog.timestamp());
            }
        } catch (Exception e) {
            // 写日志失败时忽略
        }
    }
}
