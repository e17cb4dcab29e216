// Stand-in for the Baidu passport voice SDK's alert: a title, a message and one to three buttons.
package com.baidu.sapi2.biometrics.voice.views;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class CustomAlertDialog extends Dialog {

    private final TextView titleView;
    private final TextView messageView;
    private final Button positiveBtn;
    private final Button neutralBtn;
    private final Button negativeBtn;

    public CustomAlertDialog(Context context) {
        super(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        titleView = new TextView(context);
        titleView.setGravity(Gravity.CENTER);
        messageView = new TextView(context);
        LinearLayout buttons = new LinearLayout(context);
        negativeBtn = new Button(context);
        neutralBtn = new Button(context);
        positiveBtn = new Button(context);
        buttons.addView(negativeBtn, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(neutralBtn, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(positiveBtn, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        root.addView(titleView);
        root.addView(messageView);
        root.addView(buttons);
        setContentView(root);
        setBtnCount(2);
    }

    @Override
    public void setTitle(int titleId) {
        titleView.setText(titleId);
    }

    public void setTitleMsg(String title) {
        titleView.setText(title);
    }

    public void setMessageText(String message) {
        messageView.setText(message);
    }

    /** One button shows the neutral one only; two show negative and positive. */
    public void setBtnCount(int count) {
        neutralBtn.setVisibility(count == 1 ? View.VISIBLE : View.GONE);
        negativeBtn.setVisibility(count == 1 ? View.GONE : View.VISIBLE);
        positiveBtn.setVisibility(count == 1 ? View.GONE : View.VISIBLE);
    }

    public void setPositiveBtn(String text, View.OnClickListener listener) {
        positiveBtn.setText(text);
        positiveBtn.setOnClickListener(listener);
    }

    public void setNeutralBtn(String text, View.OnClickListener listener) {
        neutralBtn.setText(text);
        neutralBtn.setOnClickListener(listener);
    }

    public void setNegativeBtn(String text, View.OnClickListener listener) {
        negativeBtn.setText(text);
        negativeBtn.setOnClickListener(listener);
    }
}
