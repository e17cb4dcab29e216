package com.baidu.finance.utils;

import android.app.Activity;
import android.content.Intent;

import com.sylara.finance.MainActivity;

/**
 * Screen helpers of the legacy web container.
 */
public class DialogUtils {

    /** Back to the main screen, with the given intent flags. */
    public static void backToMain(Activity activity, int flags) {
        Intent intent = new Intent(activity, MainActivity.class);
        intent.addFlags(flags);
        activity.startActivity(intent);
    }
}
