// Stand-in for the Baidu wallet SDK's tip prompt; shown as a plain prompt.
package com.baidu.wallet.base.widget.dialog;

import android.content.Context;

public class PromptTipDialog extends PromptDialog {

    public PromptTipDialog(Context context) {
        super(context);
    }
}
