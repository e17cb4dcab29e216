/*
 * Builds dialogs without showing them; callers show them. The progress dialog is made directly
 * from ProgressDialog, and the two-button dialogs come from the app's DialogHelper, with the
 * longer overload building through the shorter one and then applying cancelable and a dismiss
 * listener.
 */
package com.baidu.finance.widget;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.sylara.finance.personal.view.DialogHelper;

/**
 * The legacy screens' loading and two-button dialogs.
 */
public class BaiduFinanceDialogUtils {

    /**
     * With cancelable false the back key and outside touches don't cancel, so cancelListener only
     * runs when code calls cancel().
     */
    public static Dialog getProgressDialog(Context context, String message,
                                           DialogInterface.OnCancelListener cancelListener, boolean cancelable) {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setMessage(message);
        dialog.setCancelable(cancelable);
        dialog.setOnCancelListener(cancelListener);
        return dialog;
    }

    /**
     * The app's two-button dialog (DialogHelper); each button runs its listener, if any, and closes
     * the dialog.
     */
    public static Dialog getDialogWithTitleTwoBtn(Context context, String title, String message, String negativeText,
                                                  String positiveText, View.OnClickListener negativeListener,
                                                  View.OnClickListener positiveListener) {
        return DialogHelper.createDialog(context, title, message, negativeText, positiveText, negativeListener,
                positiveListener);
    }

    public static Dialog getDialogWithTitleTwoBtn(Context context, String title, String message, String negativeText,
                                                  String positiveText, View.OnClickListener negativeListener,
                                                  View.OnClickListener positiveListener, boolean cancelable,
                                                  DialogInterface.OnDismissListener dismissListener) {
        // Built by the overload above, so both overloads share the same DialogHelper setup.
        Dialog dialog = getDialogWithTitleTwoBtn(context, title, message, negativeText, positiveText,
                negativeListener, positiveListener);
        dialog.setCancelable(cancelable);
        // Set after creation, so this replaces any dismiss listener already on the dialog; it runs
        // on each close, whether from a button or a cancel.
        dialog.setOnDismissListener(dismissListener);
        return dialog;
    }
}
