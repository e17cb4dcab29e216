// Stand-in for the Baidu apollon base SDK's device helpers: the app's name.
package com.baidu.apollon.utils;

import android.content.Context;

public class PhoneUtils {

    public static String getApplicationName(Context context) {
        return String.valueOf(context.getPackageManager().getApplicationLabel(context.getApplicationInfo()));
    }
}
