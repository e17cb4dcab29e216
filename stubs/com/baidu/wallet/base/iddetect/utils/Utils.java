// Stand-in for the Baidu wallet SDK's helpers: dp to pixel conversion.
package com.baidu.wallet.base.iddetect.utils;

import android.content.Context;

public class Utils {

    public static int dip2px(Context context, float dipValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dipValue * scale + 0.5f);
    }
}
