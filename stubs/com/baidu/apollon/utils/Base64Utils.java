// Stand-in for the Baidu apollon base SDK's Base64: one line, no wrapping.
package com.baidu.apollon.utils;

import android.util.Base64;

public class Base64Utils {

    public static String encodeToString(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }
}
