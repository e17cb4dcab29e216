/*
 * Builds a TwoButtonTitleDialog from a title, a message, two button labels and two listeners in
 * one call. The dialog it returns is not shown yet, so the caller must call show(). Either
 * listener may be null; that button then just dismisses the dialog.
 */
package com.sylara.finance.personal.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

/**
 * 弹窗
 */

public class DialogHelper {

    public static Dialog createDialog(Context context, String title, String message,
                                      String negativeText, String positiveText,
                                      View.OnClickListener negativeListener, View.OnClickListener positiveListener) {
        return new TwoButtonTitleDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveText(positiveText)
                .setPositiveListener(positiveListener)
                .setNegativeText(negativeText)
                .setNegativeListener(negativeListener)
                .build();
    }
}
