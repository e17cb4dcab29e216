// Stand-in for the Baidu passport biometrics SDK's display helpers: colours the status bar.
package com.baidu.sapi2.biometrics.base.utils;

import android.app.Activity;
import android.os.Build;

public class SapiBioDisplayUtil {

    public static void enableStatusBarTint(Activity activity, int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activity.getWindow().setStatusBarColor(color);
        }
    }
}
