// Stand-in for the Baidu wallet SDK's loading dialog: a spinner.
package com.baidu.wallet.base.widget;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;

public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context) {
        super(context);
        setContentView(new ProgressBar(context));
    }
}
