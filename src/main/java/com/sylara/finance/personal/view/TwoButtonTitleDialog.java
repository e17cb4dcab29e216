/*
 * A dialog without a system title that shows a title, a message and two text buttons from its own
 * layout. The constructor sets the window feature and content and keeps the four views. Builder
 * creates the dialog at once, each setter writes straight into those views, and build returns that
 * same instance without showing it. A button gets a click handler only through its listener
 * setter. If that setter is never called, a tap on the button does nothing and does not dismiss.
 */
package com.sylara.finance.personal.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.baidu.finance.R;

public class  TwoButtonTitleDialog extends Dialog {

    private TextView messageView;
    private TextView positiveButton;
    private TextView negativeButton;
    private TextView titleView;

    public TwoButtonTitleDialog(Context context, int theme) {
        super(context, theme);
        // requestWindowFeature must come before setContentView; the platform rejects it once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.two_btn_with_title_dialog_view);
        messageView = (TextView) findViewById(R.id.two_btn_with_title_msg);
        positiveButton = (TextView) findViewById(R.id.two_btn_with_title_positive_btn);
        negativeButton = (TextView) findViewById(R.id.two_btn_with_title_negative_btn);
        titleView = (TextView) findViewById(R.id.two_btn_with_title_title);
    }

    public static class Builder {
        private TwoButtonTitleDialog dialog;

        public Builder(Context context) {
            // The dialog is created here with the fixed dialog style, so every setter acts on a
            // live instance.
            dialog = new TwoButtonTitleDialog(context, R.style.dialog);
        }

        public Builder setTitle(String title) {
            dialog.titleView.setText(title);
            return this;
        }

        public Builder setMessage(String message) {
            dialog.messageView.setText(message);
            return this;
        }

        public Builder setPositiveText(String positiveButtonText) {
            dialog.positiveButton.setText(positiveButtonText);
            return this;
        }

        public Builder setNegativeText(String negativeButtonText) {
            dialog.negativeButton.setText(negativeButtonText);
            return this;
        }

        public Builder setPositiveListener(View.OnClickListener onClickListener) {
            // The wrapper runs the caller's listener first and then dismisses if the dialog is
            // showing. With a null listener the button only dismisses.
            dialog.positiveButton.setOnClickListener(v -> {
                if (onClickListener != null) {
                    onClickListener.onClick(v);
                }
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            });
            return this;
        }

        public Builder setNegativeListener(View.OnClickListener onClickListener) {
            // Same wrapping as the positive button: the caller's action runs, then the dialog
            // dismisses.
            dialog.negativeButton.setOnClickListener(v -> {
                if (onClickListener != null) {
                    onClickListener.onClick(v);
                }
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            });
            return this;
        }

        /**
         * Returns the single instance made in the constructor, so calling build twice gives the
         * same dialog.
         */
        public TwoButtonTitleDialog build() {
            return dialog;
        }
    }
}
