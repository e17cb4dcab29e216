/*
 * Derives the distribution channel from the app's version name at startup by stripping a test
 * suffix, and builds a test-build label from AppFlags.
 */
package com.sylara.finance.app.component.app;

import android.content.Context;
import android.text.TextUtils;

import com.sylara.finance.app.common.AppFlags;
import com.sylara.finance.pandora.utils.app.AppUtils;

public class AppChannel {
    private static String[] testSuffixes = new String[]{"_beta", "_test", "-beta", "-test", "beta2", "beta", "beta3", "test"};
    public static String channel = "";
    private static long startTime;

    public static void initChannel(Context context) {
        startTime = System.currentTimeMillis();
        channel = resolveChannel(context);
    }

    private static String resolveChannel(Context context) {
        String versionName = AppUtils.getVersionName(context);
        if (TextUtils.isEmpty(versionName)) {
            return versionName;
        }

        // Suffixes are tried in array order, and the first one the name ends with wins; replace
        // then removes every occurrence of it. For example, "5.2.0_beta" yields "5.2.0", and
        // "5.2.0beta3" matches beta3 and also yields "5.2.0".
        for (String testSuffix : testSuffixes) {
            if (versionName.endsWith(testSuffix) && versionName.contains(testSuffix)) {
                return versionName.replace(testSuffix, "").trim();
            }
        }
        return versionName;
    }

    public static String getTestLabel() {
        // With the current fixed flag values, none of these conditions holds, so the label is
        // empty.
        if (AppFlags.stethoEnabled || !AppFlags.logEnabled || AppFlags.mockEnabled || !AppFlags.devServer || !AppFlags.networkDebug
                || !AppFlags.crashReport || AppFlags.fakeLogin || !AppFlags.betaEnabled) {
            return " 测试版 ";
        } else {
            return "";
        }
    }
}
