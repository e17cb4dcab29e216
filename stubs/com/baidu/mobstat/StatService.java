// Stand-in for the Baidu mobile statistics SDK: records and sends nothing.
package com.baidu.mobstat;

import android.content.Context;

/**
 * All methods are empty here, while the SDK records these calls.
 */
public class StatService {

    public static void setAppChannel(Context context, String channel, boolean saveChannel) {
    }

    public static void onPageStart(Context context, String pageName) {
    }

    public static void onPageEnd(Context context, String pageName) {
    }

    public static void onEvent(Context context, String eventId, String label) {
    }

    public static void onEvent(Context context, String eventId, String label, int count) {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
