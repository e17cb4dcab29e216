// Stand-in for the Baidu passport (sign-in) SDK's device helpers: Base64 for picture bytes.
package com.baidu.sapi2.utils;

import android.util.Base64;

public class SapiDeviceUtils {

    public static class DeviceCrypto {

        public static String base64Encode(byte[] data) {
            return Base64.encodeToString(data, Base64.NO_WRAP);
        }
    }
}
