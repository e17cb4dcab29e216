// Stand-in for the Baidu wallet SDK's prompt with three stacked buttons.
package com.baidu.wallet.base.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class PromptMultiBtnDialog extends Dialog {

    private final TextView messageView;
    private final Button firstBtn;
    private final Button secondBtn;
    private final Button thirdBtn;

    public PromptMultiBtnDialog(Context context) {
        super(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        messageView = new TextView(context);
        firstBtn = new Button(context);
        secondBtn = new Button(context);
        thirdBtn = new Button(context);
        root.addView(messageView);
        root.addView(firstBtn);
        root.addView(secondBtn);
        root.addView(thirdBtn);
        setContentView(root);
    }

    public void setMessage(CharSequence message) {
        messageView.setText(message);
    }

    public void setFirstBtn(int textId, View.OnClickListener listener) {
        firstBtn.setText(textId);
        firstBtn.setOnClickListener(listener);
    }

    public void setSecondBtn(int textId, View.OnClickListener listener) {
        secondBtn.setText(textId);
        secondBtn.setOnClickListener(listener);
    }

    public void setThirdBtn(int textId, View.OnClickListener listener) {
        thirdBtn.setText(textId);
        thirdBtn.setOnClickListener(listener);
    }
}
