// Stand-in for the Baidu wallet SDK's screen helper: nothing to set up for a new screen here.
package com.baidu.wallet.helper;

import android.app.Activity;

public class ActivityHelper {

    public static void onActivityCreate(Activity activity) {
    }
}
