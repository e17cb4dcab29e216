/*
 * Reads facts about the running app and about installed packages through Context and
 * PackageManager. Lookups that can fail log the error and return a fallback (0 or null) instead of
 * throwing.
 */
package com.dalvolor.update.util;

import android.content.Context;
import android.content.pm.PackageManager;

public class AppUtil {

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    /**
     * 升级请求的来源：当前应用的包名
     */
    public static String getAppFrom(Context context) {
        return context.getPackageName();
    }

    public static int getVersionCode(Context context) {
        try {
            // Returns 0 on failure, so callers cannot tell a failed lookup from a version code of
            // 0.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            LogUtil.error("AppUtil: getVersionCode error, " + e.toString());
            return 0;
        }
    }

    public static String getAppName(Context context) {
        try {
            PackageManager pm = context.getPackageManager();
            return context.getApplicationInfo().loadLabel(pm).toString();
        } catch (Exception e) {
            LogUtil.error("AppUtil: getAppName error, " + e.toString());
            return null;
        }
    }

    public static boolean isPackageInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
