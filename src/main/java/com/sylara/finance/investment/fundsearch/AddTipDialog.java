/*
 * Shows a modal tip dialog with no title bar that ignores touches outside it and closes when its
 * OK view is tapped.
 */
package com.sylara.finance.investment.fundsearch;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.Window;

import com.baidu.finance.R;

import home.cards.AppLog;

public class AddTipDialog extends Dialog {
    public AddTipDialog(@NonNull Context context) {
        super(context, R.style.common_dialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires requestWindowFeature to run before setContentView, so this order must
        // stay.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.investment_fund_add_tip_dialog);
        setCanceledOnTouchOutside(false);
        findViewById(R.id.tv_ok).setOnClickListener(v -> dismissSafely(v));
    }

    /**
     * Skips the call when the dialog is no longer showing, and logs any exception from dismiss
     * instead of throwing it.
     */
    private void dismissSafely(View v) {
        if (isShowing()) {
            try {
                dismiss();
            } catch (Exception e) {
                AppLog.logException(e);
            }
        }
    }
}
