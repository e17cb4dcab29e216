/*
 * Fixed feature switches read across the app, plus Stetho setup gated by one of them. Because the
 * helper methods ignore their argument, the values never vary: stethoEnabled, mockEnabled and
 * fakeLogin are false, and all the others are true.
 */
package com.sylara.finance.app.common;

import android.content.Context;

import com.facebook.stetho.Stetho;

/**
 * 此处定义全局标志位 注意开关的debug 和release 包打开时机
 */
public class AppFlags {

    // 是否打开debug 调试性能
    public static final boolean stethoEnabled= flagOff(true);

    //是否打开日志输出
    public static final boolean logEnabled = flagOn(false);

    // 是否打开mock 数据
    public static final boolean mockEnabled = flagOff(false);

    // 是否是dev server
    public static final boolean devServer = flagOn(false);

    //是否开启网络调试(HttpLog)
    public static final boolean networkDebug = flagOn(false);

    public static final boolean fakeLogin = flagOff(false);

    public  static final  boolean betaEnabled = flagOn(true);

    public static final boolean strictMode = flagOn(false);

    // 是否在debug包中上报崩溃日志
    public static final boolean crashReport = flagOn(true);


    /**
     * Call with an application context during startup; since stethoEnabled is false, this
     * currently does nothing.
     */
    public static void initStetho(Context context) {
        if (stethoEnabled) {
            Stetho.initializeWithDefaults(context);
        }
    }

    // 忽略传入值，始终为 false
    private static boolean flagOff(boolean value) {
        return false;
    }

    // 忽略传入值，始终为 true
    private static boolean flagOn(boolean value) {
        return true;
    }
}
