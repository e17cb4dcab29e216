/*
 * Builds a dialog with a title, a message and a single button, configured through a chained
 * builder that writes straight into the dialog's private views. The themed constructor inflates
 * the one-button layout and makes the button close the dialog by default, and okListener swaps
 * that default out. The builder's show and dismiss guard against showing twice and against
 * dismissing a dialog that is not visible.
 */
package com.baidu.finance.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.baidu.finance.ui.R;

public class FinanceDialog1Button extends Dialog {

    private TextView title, content;
    private Button okButton;

    public FinanceDialog1Button(Context context) {
        super(context);
    }

    public FinanceDialog1Button(Context context, int theme) {
        super(context, theme);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_1button);
        title = (TextView) findViewById(R.id.dialog_title);
        content = (TextView) findViewById(R.id.dialog_content);
        okButton = (Button) findViewById(R.id.dialog_btn_ok);
        // setOkButtonListener or the builder's okListener replaces this handler, after which the
        // click no longer closes the dialog by itself.
        okButton.setOnClickListener(v -> dismiss());
    }

    public void setMessage(String m) {
        content.setText(m);
    }

    public void setOkButtonListener(View.OnClickListener l) {
        this.okButton.setOnClickListener(l);
    }

    public static class FinanceDialog1ButtonBuilder {

        private FinanceDialog1Button dialog;

        public FinanceDialog1ButtonBuilder(Context context) {
            dialog = new FinanceDialog1Button(context, R.style.finance_dialog);
        }

        public FinanceDialog1ButtonBuilder message(String value) {
            dialog.content.setText(value);
            return this;
        }

        /**
         * Left-aligns the message text. Without this call the text keeps the gravity given by the
         * layout.
         */
        public FinanceDialog1ButtonBuilder alignLeft() {
            dialog.content.setGravity(Gravity.LEFT);
            return this;
        }

        /**
         * Shows the title even for null or empty text, unlike FinanceDialog's builder, which hides
         * the title in that case.
         */
        public FinanceDialog1ButtonBuilder title(String value) {
            dialog.title.setVisibility(View.VISIBLE);
            dialog.title.setText(value);
            return this;
        }

        public FinanceDialog1ButtonBuilder okText(String value) {
            dialog.okButton.setText(value);
            return this;
        }

        public FinanceDialog1ButtonBuilder okListener(View.OnClickListener listener) {
            dialog.okButton.setOnClickListener(listener);
            return this;
        }


        public FinanceDialog1Button show() {
            // Any exception from Dialog.show, such as a bad window token, is swallowed and the
            // dialog is still returned.
            try {
                if (!dialog.isShowing()) {
                    dialog.show();
                }
            } catch (Exception e) {
            }
            return dialog;
        }

        public void dismiss() {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        }

        /**
         * 触屏或者按物理返回键时，是否取消此对话框 默认true
         */
        public void cancelable(Boolean bool) {
            dialog.setCancelable(bool);
        }
    }
}
