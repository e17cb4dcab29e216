// Stand-in for the Baidu wallet SDK's prompt without a title.
package com.baidu.wallet.base.widget.dialog;

import android.content.Context;

public class NoTitlePromptDialog extends PromptDialog {

    public NoTitlePromptDialog(Context context) {
        super(context);
    }
}
