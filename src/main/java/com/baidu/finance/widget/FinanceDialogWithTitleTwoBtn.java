/*
 * Wraps TwoButtonTitleDialog.Builder: the Builder's constructor makes the app's builder and builds
 * its dialog right away. The text and listener setters go to the app's builder, while
 * setCancelable, show and dismiss act on the dialog built in the constructor.
 */
package com.baidu.finance.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.sylara.finance.personal.view.TwoButtonTitleDialog;

/**
 * The legacy screens' dialog with a title, a message and two buttons: the app's
 * TwoButtonTitleDialog under the names the legacy Builder calls. Each button runs its listener
 * and then closes the dialog.
 */
public class FinanceDialogWithTitleTwoBtn {

    public static class Builder {

        private final TwoButtonTitleDialog.Builder builder;

        /**
         * Built once, in the constructor; show returns this same instance, so a reference kept by
         * the caller closes the same dialog as dismiss.
         */
        private final Dialog dialog;

        public Builder(Context context) {
            builder = new TwoButtonTitleDialog.Builder(context);
            // Built before any setter of this Builder can run.
            dialog = builder.build();
        }

        public Builder setTitle(String value) {
            builder.setTitle(value);
            return this;
        }

        public Builder setMessage(String value) {
            builder.setMessage(value);
            return this;
        }

        public Builder setPositiveButton(String value) {
            builder.setPositiveText(value);
            return this;
        }

        public Builder setNegativeButton(String value) {
            builder.setNegativeText(value);
            return this;
        }

        public Builder setPositiveBtnListener(View.OnClickListener listener) {
            builder.setPositiveListener(listener);
            return this;
        }

        public Builder setNegativeBtnListener(View.OnClickListener listener) {
            builder.setNegativeListener(listener);
            return this;
        }

        /**
         * Goes to the built dialog, not to the app's builder.
         */
        public Builder setCancelable(boolean cancelable) {
            dialog.setCancelable(cancelable);
            return this;
        }

        public Dialog show() {
            dialog.show();
            return dialog;
        }

        public void dismiss() {
            dialog.dismiss();
        }
    }
}
