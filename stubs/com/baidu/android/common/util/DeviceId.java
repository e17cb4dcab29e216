// Stand-in for the Baidu common SDK's device id: the Android id from the device's settings.
package com.baidu.android.common.util;

import android.content.Context;
import android.provider.Settings;

public class DeviceId {

    public static String getDeviceID(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
