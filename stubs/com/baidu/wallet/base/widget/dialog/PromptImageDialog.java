// Stand-in for the Baidu wallet SDK's prompt with a picture; shown as a plain prompt.
package com.baidu.wallet.base.widget.dialog;

import android.content.Context;

public class PromptImageDialog extends PromptDialog {

    public PromptImageDialog(Context context) {
        super(context);
    }
}
