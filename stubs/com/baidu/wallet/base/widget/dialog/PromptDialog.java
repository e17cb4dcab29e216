// Stand-in for the Baidu wallet SDK's prompt: a title, a message and a negative and a positive button.
package com.baidu.wallet.base.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class PromptDialog extends Dialog {

    protected final TextView titleView;
    protected final TextView messageView;
    protected final Button negativeBtn;
    protected final Button positiveBtn;

    public PromptDialog(Context context) {
        super(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        titleView = new TextView(context);
        titleView.setGravity(Gravity.CENTER);
        titleView.setVisibility(View.GONE);
        messageView = new TextView(context);
        messageView.setGravity(Gravity.CENTER);
        LinearLayout buttons = new LinearLayout(context);
        negativeBtn = new Button(context);
        negativeBtn.setText(android.R.string.cancel);
        positiveBtn = new Button(context);
        positiveBtn.setText(android.R.string.ok);
        View.OnClickListener dismiss = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        };
        negativeBtn.setOnClickListener(dismiss);
        positiveBtn.setOnClickListener(dismiss);
        buttons.addView(negativeBtn, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(positiveBtn, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        root.addView(titleView);
        root.addView(messageView);
        root.addView(buttons);
        setContentView(root);
    }

    public void setTitleText(String title) {
        titleView.setText(title);
        titleView.setVisibility(View.VISIBLE);
    }

    public void setMessage(CharSequence message) {
        messageView.setText(message);
    }

    public void setMessage(int messageId) {
        messageView.setText(messageId);
    }

    public void setPositiveBtn(View.OnClickListener listener) {
        positiveBtn.setOnClickListener(listener);
    }

    public void setPositiveBtn(int textId, View.OnClickListener listener) {
        positiveBtn.setText(textId);
        positiveBtn.setOnClickListener(listener);
    }

    public void setPositiveBtn(String text, View.OnClickListener listener) {
        positiveBtn.setText(text);
        positiveBtn.setOnClickListener(listener);
    }

    public void setNegativeBtn(int textId, View.OnClickListener listener) {
        negativeBtn.setText(textId);
        negativeBtn.setOnClickListener(listener);
    }

    public void hideNegativeButton() {
        negativeBtn.setVisibility(View.GONE);
    }
}
