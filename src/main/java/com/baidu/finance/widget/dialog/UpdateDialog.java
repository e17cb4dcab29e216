/*
 * Builds an update prompt that offers either one button or an ok and cancel pair, chosen when the
 * builder is made. The constructor inflates a layout holding both button groups and gives every
 * clickable area a default dismiss handler. The builder's type argument then hides the group that
 * is not used. Buttons here are RelativeLayout containers whose label is a separate TextView, so
 * text and color calls go to the labels while listeners go to the containers.
 */
package com.baidu.finance.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.finance.R;

public class UpdateDialog extends Dialog {
    /**
     * These are the labels inside the button containers; okOneButtonText belongs to the
     * single-button view.
     */
    private TextView title, content, okText, cancelText, okOneButtonText;
    private RelativeLayout okButton, cancelButton;
    private View oneButton;

    public UpdateDialog(Context context) {
        super(context);
    }

    public UpdateDialog(Context context, int theme) {
        super(context, theme);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.update_dialog);
        title = (TextView) findViewById(R.id.dialog_title);
        content = (TextView) findViewById(R.id.dialog_content);
        okText = (TextView) findViewById(R.id.ok_text);
        okButton = (RelativeLayout) findViewById(R.id.dialog_btn_ok);
        // Each default handler only dismisses. The builder's listener setters replace it, which
        // drops the automatic close for that button.
        okButton.setOnClickListener(v -> dismiss());

        cancelText = (TextView) findViewById(R.id.cancel_text);
        cancelButton = (RelativeLayout) findViewById(R.id.dialog_btn_cancel);
        cancelButton.setOnClickListener(v -> dismiss());

        oneButton = findViewById(R.id.upload_one_button);
        oneButton.setOnClickListener(v -> dismiss());
        okOneButtonText = (TextView) findViewById(R.id.ok_one_button_text);
    }

    public void setMessage(String m) {
        this.content.setText(m);
    }

    public void setOkButtonListener(View.OnClickListener l) {
        this.okButton.setOnClickListener(l);
    }

    public void setCancelButtonListener(View.OnClickListener l) {
        this.cancelButton.setOnClickListener(l);
    }

    public static class UpdateDialogBuilder {

        private UpdateDialog dialog;

        /**
         * @param type 弹出dialog的模式, 1-一个按钮, 2-两个按钮
         */
        public UpdateDialogBuilder(Context context, int type) {
            dialog = new UpdateDialog(context, R.style.finance_dialog);
            // Type 1 hides the two-button group and type 2 hides the single button. Any other
            // value, for example 0 or 3, throws IllegalArgumentException before a builder is
            // returned.
            if (1 == type) {
                dialog.findViewById(R.id.upload_two_button).setVisibility(View.GONE);
            } else if (2 == type) {
                dialog.findViewById(R.id.upload_one_button).setVisibility(View.GONE);
            } else {
                throw new IllegalArgumentException();
            }
        }

        public UpdateDialogBuilder message(String value) {
            dialog.content.setText(value);
            return this;
        }

        public UpdateDialogBuilder title(String value) {
            dialog.title.setVisibility(View.VISIBLE);
            dialog.title.setText(value);
            return this;
        }

        public UpdateDialogBuilder okText(String value) {
            dialog.okText.setText(value);
            return this;
        }

        public UpdateDialogBuilder okListener(View.OnClickListener listener) {
            dialog.okButton.setOnClickListener(listener);
            return this;
        }

        /**
         * Sets the single-button label. Pair it with oneButtonListener when the builder uses type
         * 1.
         */
        public UpdateDialogBuilder okOneButtonText(String value) {
            dialog.okOneButtonText.setText(value);
            return this;
        }

        public UpdateDialogBuilder oneButtonListener(View.OnClickListener listener) {
            dialog.oneButton.setOnClickListener(listener);
            return this;
        }

        public UpdateDialogBuilder cancelText(String value) {
            dialog.cancelText.setText(value);
            return this;
        }

        public UpdateDialogBuilder cancelListener(View.OnClickListener listener) {
            dialog.cancelButton.setOnClickListener(listener);
            return this;
        }

        /**
         * Shows the dialog only when it is not already showing, then returns it. Unlike the
         * two-button builder, exceptions from show reach the caller.
         */
        public UpdateDialog show() {
            if (!dialog.isShowing()) {
                dialog.show();
            }
            return dialog;
        }

        /**
         * Dismisses only a showing dialog, so a second call does nothing.
         */
        public void dismiss() {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }

        /**
         * Colors the label TextView, not the container, and returns void, so it cannot be chained.
         */
        public void okTextColor(int value) {
            dialog.okText.setTextColor(value);
        }

        public void cancelTextColor(int value) {
            dialog.cancelText.setTextColor(value);
        }

        /**
         * 触屏或者按物理返回键时，是否取消此对话框 默认true
         *
         * @param bool
         */
        public void cancelable(Boolean bool) {
            dialog.setCancelable(bool);
        }
    }
}
