package com.baidu.finance.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.baidu.finance.R;

/**
 * Dialog with a title, a message and two buttons; each button dismisses the dialog unless the
 * Builder gives it another listener.
 */
public class FinanceDialogWithTitleTwoBtn extends Dialog {

    TextView title;
    TextView content;
    Button positiveButton;
    Button negativeButton;

    public FinanceDialogWithTitleTwoBtn(Context context) {
        super(context, R.style.finance_dialog);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_2button);
        title = (TextView) findViewById(R.id.dialog_title);
        content = (TextView) findViewById(R.id.dialog_content);
        positiveButton = (Button) findViewById(R.id.dialog_btn_ok);
        negativeButton = (Button) findViewById(R.id.dialog_btn_cancel);
        View.OnClickListener dismiss = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        };
        positiveButton.setOnClickListener(dismiss);
        negativeButton.setOnClickListener(dismiss);
    }

    public static class Builder {

        private final FinanceDialogWithTitleTwoBtn dialog;

        public Builder(Context context) {
            dialog = new FinanceDialogWithTitleTwoBtn(context);
        }

        public Builder setTitle(String value) {
            dialog.title.setText(value);
            return this;
        }

        public Builder setMessage(String value) {
            dialog.content.setText(value);
            return this;
        }

        public Builder setPositiveButton(String value) {
            dialog.positiveButton.setText(value);
            return this;
        }

        public Builder setNegativeButton(String value) {
            dialog.negativeButton.setText(value);
            return this;
        }

        public Builder setPositiveBtnListener(View.OnClickListener listener) {
            dialog.positiveButton.setOnClickListener(listener);
            return this;
        }

        public Builder setNegativeBtnListener(View.OnClickListener listener) {
            dialog.negativeButton.setOnClickListener(listener);
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            dialog.setCancelable(cancelable);
            return this;
        }

        public FinanceDialogWithTitleTwoBtn show() {
            dialog.show();
            return dialog;
        }

        public void dismiss() {
            dialog.dismiss();
        }

        public FinanceDialogWithTitleTwoBtn create() {
            return dialog;
        }
    }
}
