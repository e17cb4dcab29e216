// Stand-in for the Baidu wallet SDK: passes a dialog's cancel on to another listener.
package com.baidu.wallet.base.widget.dialog.listener;

import android.app.Dialog;
import android.content.DialogInterface;

public class DelegateOnCancleListener implements DialogInterface.OnCancelListener {

    private final DialogInterface.OnCancelListener delegate;

    public DelegateOnCancleListener(DialogInterface.OnCancelListener delegate, Dialog dialog) {
        this.delegate = delegate;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        if (delegate != null) {
            delegate.onCancel(dialog);
        }
    }
}
