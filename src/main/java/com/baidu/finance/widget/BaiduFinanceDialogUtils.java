package com.baidu.finance.widget;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

/**
 * The legacy screens' loading and two-button dialogs.
 */
public class BaiduFinanceDialogUtils {

    public static Dialog getProgressDialog(Context context, String message,
                                           DialogInterface.OnCancelListener cancelListener, boolean cancelable) {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setMessage(message);
        dialog.setCancelable(cancelable);
        dialog.setOnCancelListener(cancelListener);
        return dialog;
    }

    public static Dialog getDialogWithTitleTwoBtn(Context context, String title, String message, String negativeText,
                                                  String positiveText, View.OnClickListener negativeListener,
                                                  View.OnClickListener positiveListener) {
        FinanceDialogWithTitleTwoBtn.Builder builder = new FinanceDialogWithTitleTwoBtn.Builder(context);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setNegativeButton(negativeText);
        builder.setPositiveButton(positiveText);
        if (negativeListener != null) {
            builder.setNegativeBtnListener(negativeListener);
        }
        if (positiveListener != null) {
            builder.setPositiveBtnListener(positiveListener);
        }
        return builder.create();
    }

    public static Dialog getDialogWithTitleTwoBtn(Context context, String title, String message, String negativeText,
                                                  String positiveText, View.OnClickListener negativeListener,
                                                  View.OnClickListener positiveListener, boolean cancelable,
                                                  DialogInterface.OnDismissListener dismissListener) {
        Dialog dialog = getDialogWithTitleTwoBtn(context, title, message, negativeText, positiveText,
                negativeListener, positiveListener);
        dialog.setCancelable(cancelable);
        dialog.setOnDismissListener(dismissListener);
        return dialog;
    }
}
