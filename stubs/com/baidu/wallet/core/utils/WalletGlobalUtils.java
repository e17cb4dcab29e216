// Stand-in for the Baidu wallet SDK's dialog helpers: managed dialogs shown and hidden without throwing, and one loading dialog.
package com.baidu.wallet.core.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

import com.baidu.wallet.base.widget.LoadingDialog;

public class WalletGlobalUtils {

    private static Dialog loadingDialog;

    public static void safeShowDialog(Activity activity, int id, String msg) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        try {
            activity.showDialog(id);
        } catch (RuntimeException e) {
            LogUtil.errord(e.toString());
        }
    }

    public static void safeDismissDialog(Activity activity, int id) {
        if (activity == null) {
            return;
        }
        try {
            activity.dismissDialog(id);
        } catch (RuntimeException e) {
            // The dialog was not showing.
        }
    }

    public static void showLoadingDialog(Context context) {
        DismissLoadingDialog();
        loadingDialog = new LoadingDialog(context);
        loadingDialog.show();
    }

    public static void DismissLoadingDialog() {
        if (loadingDialog != null) {
            try {
                loadingDialog.dismiss();
            } catch (RuntimeException e) {
                // The window was already gone.
            }
            loadingDialog = null;
        }
    }
}
