// Stand-in for the Baidu wallet SDK's "SMS code not received" prompt; shown as a plain prompt.
package com.baidu.wallet.paysdk.ui.widget;

import android.content.Context;

import com.baidu.wallet.base.widget.dialog.PromptDialog;

public class IdentifyCodeGetFailDialog extends PromptDialog {

    public IdentifyCodeGetFailDialog(Context context) {
        super(context);
    }
}
