package com.baidu.finance.common.login.view;

import android.app.Activity;
import android.app.Dialog;

/**
 * Closes the login screens' dialogs while their screen is still alive: a dialog whose screen has
 * gone cannot be dismissed any more.
 */
public class DialogUtils {

    public static void dismiss(Activity activity, Dialog dialog) {
        if (activity != null && !activity.isFinishing() && dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
