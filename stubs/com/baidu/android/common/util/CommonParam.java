// Stand-in for the Baidu common SDK's client user id: the device id.
package com.baidu.android.common.util;

import android.content.Context;

public class CommonParam {

    public static String getCUID(Context context) {
        return DeviceId.getDeviceID(context);
    }
}
