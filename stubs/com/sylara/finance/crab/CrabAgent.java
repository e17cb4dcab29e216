package com.sylara.finance.crab;

import android.app.Application;

import java.util.Map;

/**
 * Stand-in for the crash-report SDK's agent. The report server cannot be had here, so nothing is
 * uploaded and the settings are only kept; what the app relies on runs for real: on an uncaught
 * crash the callback is told before the crash goes on to the previous handler.
 */
public class CrabAgent {

    public interface CrabCallback {
        void onCrash(Map<String, Object> headers);

        void onCrash(Thread thread, Throwable throwable);

        void onCrash(Error error, String s, int i);
    }

    private static CrabCallback callback;
    private static boolean initialized;

    public static synchronized void init(Application application, String appKey, String cuid, boolean debug) {
        if (initialized) {
            return;
        }
        initialized = true;
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable throwable) {
                CrabCallback crabCallback = callback;
                if (crabCallback != null) {
                    crabCallback.onCrash(thread, throwable);
                }
                if (previous != null) {
                    previous.uncaughtException(thread, throwable);
                }
            }
        });
    }

    public static void setCallback(CrabCallback crabCallback) {
        callback = crabCallback;
    }

    public static void upload(CrabInfo crabInfo) {
    }

    public static void setUserName(String userName) {
    }

    public static void setCuid(String cuid) {
    }

    public static void setChannel(String channel) {
    }

    public static void setSameCrashLimit(int limit) {
    }

    public static void setCrashLimit(int limit) {
    }

    public static void setAnrLimit(int limit) {
    }

    public static void setLogLimit(int limit) {
    }

    public static void setUploadLimit(int limit) {
    }

    public static void setLogcatLineCount(int count) {
    }

    public static void setAppVersion(String appVersion) {
    }

    public static void enableDebug() {
    }

    public static void setDebugInterval(int interval) {
    }
}
