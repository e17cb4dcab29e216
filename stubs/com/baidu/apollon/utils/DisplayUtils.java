// Stand-in for the Baidu apollon base SDK's display helpers: dp to pixels.
package com.baidu.apollon.utils;

import android.content.Context;

public class DisplayUtils {

    public static int dip2px(Context context, float dip) {
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
