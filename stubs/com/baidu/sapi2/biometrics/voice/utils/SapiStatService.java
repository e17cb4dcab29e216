// Stand-in for the Baidu passport voice SDK's statistics: records and sends nothing.
package com.baidu.sapi2.biometrics.voice.utils;

import android.content.Context;

import java.util.Map;

public class SapiStatService {

    public static void onEvent(String event, Map<String, String> params, Context context) {
    }
}
