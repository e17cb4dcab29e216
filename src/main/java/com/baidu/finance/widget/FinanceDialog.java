/*
 * A Dialog with a fixed layout whose title, content and button views are found once in the
 * constructor and kept in fields. The Builder makes the dialog at once and writes straight into
 * those views, so each setter changes what the dialog shows and the order of setter calls doesn't
 * matter. show then displays that same instance and returns it.
 */
package com.baidu.finance.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.baidu.finance.R;

/**
 * Tip dialog with a title, a message and one button; the button dismisses the dialog unless the
 * Builder gives it another listener.
 */
public class FinanceDialog extends Dialog {

    TextView title;
    TextView content;
    Button button;

    public FinanceDialog(Context context) {
        super(context, R.style.finance_dialog);
        // The window feature must be requested before setContentView; Android rejects the request
        // afterwards.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_1button);
        title = (TextView) findViewById(R.id.dialog_title);
        content = (TextView) findViewById(R.id.dialog_content);
        button = (Button) findViewById(R.id.dialog_btn_ok);
        // Default action of the single button, kept until setButtonListener replaces it.
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public static class Builder {

        private final FinanceDialog dialog;

        public Builder(Context context) {
            dialog = new FinanceDialog(context);
        }

        public Builder setTitle(String value) {
            dialog.title.setText(value);
            return this;
        }

        public Builder setMessage(String value) {
            dialog.content.setText(value);
            return this;
        }

        /**
         * Same as setMessage.
         */
        public Builder setContent(String value) {
            return setMessage(value);
        }

        public Builder setBtnText(String value) {
            dialog.button.setText(value);
            return this;
        }

        /**
         * Replaces the default dismiss, so a listener passed here must dismiss the dialog itself
         * for the button to close it; a null listener leaves the button doing nothing.
         */
        public Builder setButtonListener(View.OnClickListener listener) {
            dialog.button.setOnClickListener(listener);
            return this;
        }

        public Builder setPositiveButton(String value, View.OnClickListener listener) {
            setBtnText(value);
            return setButtonListener(listener);
        }

        public Builder setCancelable(boolean cancelable) {
            dialog.setCancelable(cancelable);
            return this;
        }

        public FinanceDialog show() {
            dialog.show();
            return dialog;
        }

        /**
         * Closes the same dialog that show returned.
         */
        public void dismiss() {
            dialog.dismiss();
        }
    }
}
