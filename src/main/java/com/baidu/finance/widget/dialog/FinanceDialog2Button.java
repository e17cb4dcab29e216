/*
 * Builds a confirm-style dialog with a title, a message and ok and cancel buttons, configured
 * through a chained builder. The ok button keeps one fixed click handler that first runs the
 * listener stored in okClickListener and then dismisses, so an ok action supplied by the builder
 * never stops the dialog from closing. The cancel button instead has its listener replaced
 * outright by cancelListener. Showing and dismissing swallow any exception the window throws.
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

public class FinanceDialog2Button extends Dialog {

    private TextView title, content;
    private Button okButton, cancelButton;
    /**
     * Package-visible so the builder can store the ok action here. A null value means the ok
     * button only dismisses.
     */
    View.OnClickListener okClickListener;

    public FinanceDialog2Button(Context context) {
        super(context);
    }

    public FinanceDialog2Button(Context context, int theme) {
        super(context, theme);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_2button);
        title = (TextView) findViewById(R.id.dialog_title);
        content = (TextView) findViewById(R.id.dialog_content);
        okButton = (Button) findViewById(R.id.dialog_btn_ok);
        // runs the builder's ok listener, then closes the dialog
        okButton.setOnClickListener(v -> {
            if (okClickListener != null) {
                okClickListener.onClick(v);
            }
            // Dismiss runs after the listener, so the listener still sees a showing dialog. Any
            // exception from dismiss is ignored.
            try {
                dismiss();
            } catch (Exception e) {
            }
        });
        cancelButton = (Button) findViewById(R.id.dialog_btn_cancel);
        cancelButton.setOnClickListener(v -> {
            try {
                dismiss();
            } catch (Exception e) {
            }
        });
    }

    public void setMessage(String m) {
        this.content.setText(m);
    }

    /**
     * Replaces the wrapping handler itself, so okClickListener is no longer called and the dialog
     * no longer closes on its own when ok is clicked.
     */
    public void setOkButtonListener(View.OnClickListener l) {
        this.okButton.setOnClickListener(l);
    }

    public void setCancelButtonListener(View.OnClickListener l) {
        this.cancelButton.setOnClickListener(l);
    }

    public static class FinanceDialog2ButtonBuilder {

        private FinanceDialog2Button dialog;

        public FinanceDialog2ButtonBuilder(Context context) {
            dialog = new FinanceDialog2Button(context, R.style.finance_dialog);
        }

        public FinanceDialog2ButtonBuilder message(String value) {
            dialog.content.setText(value);
            return this;
        }

        public FinanceDialog2ButtonBuilder alignLeft() {
            dialog.content.setGravity(Gravity.LEFT);
            return this;
        }
        public FinanceDialog2ButtonBuilder title(String value) {
            dialog.title.setVisibility(View.VISIBLE);
            dialog.title.setText(value);
            return this;
        }

        public FinanceDialog2ButtonBuilder okText(String value) {
            dialog.okButton.setText(value);
            return this;
        }

        /**
         * Only stores the listener. The constructor's handler reads it at click time, so it may be
         * set before or after show.
         */
        public FinanceDialog2ButtonBuilder okListener(View.OnClickListener listener) {
            dialog.okClickListener = listener;
            return this;
        }

        public FinanceDialog2ButtonBuilder cancelText(String value) {
            dialog.cancelButton.setText(value);
            return this;
        }

        /**
         * Replaces the default dismiss handler, so cancel closes the dialog only if this listener
         * does so.
         */
        public FinanceDialog2ButtonBuilder cancelListener(View.OnClickListener listener) {
            dialog.cancelButton.setOnClickListener(listener);
            return this;
        }

        public FinanceDialog2Button show() {
            try {
                if (!dialog.isShowing()) {
                    dialog.show();
                }
            } catch (Exception e) {
            }
            return dialog;
        }

        public void dismiss() {
            if (dialog.isShowing()) {
                try {
                    dialog.dismiss();
                } catch (Exception e) {

                }
            }
        }

        /**
         * Returns void, so this call ends a chain rather than continuing it. The same holds for
         * cancelTextColor and cancelable.
         */
        public void okTextColor(int value) {
            dialog.okButton.setTextColor(value);
        }

        public void cancelTextColor(int value) {
            dialog.cancelButton.setTextColor(value);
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
