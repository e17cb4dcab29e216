// Stand-in for the Baidu wallet liveness SDK's status bar helper: the bar's height in pixels.
package com.baidu.wallet.livenessidentifyauth.util;

import android.content.Context;

public class StatusBarUtil {

    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
