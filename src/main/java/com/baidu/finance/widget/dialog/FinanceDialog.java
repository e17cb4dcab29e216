/*
 * Builds a titled alert dialog with a message and up to two buttons, set up through a chained
 * builder. The themed constructor inflates the layout, hides the title and its divider, and wires
 * both buttons to close the dialog. The builder then reaches into those private views to change
 * their text, visibility and listeners. Each builder method returns the same builder, so calls can
 * chain and end in show, which hands back the one dialog instance the builder created.
 */
package com.baidu.finance.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.baidu.finance.ui.R;

public class FinanceDialog extends Dialog {

    private TextView title, content;
    private Button okButton, cancelButton;
    private View titleLine;

    public FinanceDialog(Context context) {
        super(context);
    }

    /**
     * FEATURE_NO_TITLE must be requested before setContentView. The title view and its divider
     * start hidden until the builder's title call shows them.
     */
    public FinanceDialog(Context context, int theme) {
        super(context, theme);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_alert);
        title = (TextView) findViewById(R.id.dialog_title);
        title.setVisibility(View.GONE);
        titleLine = findViewById(R.id.dialog_title_line);
        titleLine.setVisibility(View.GONE);
        content = (TextView) findViewById(R.id.dialog_content);
        okButton = (Button) findViewById(R.id.dialog_btn_ok);
        // The default click closes the dialog. okListener replaces this listener, so after that
        // call the click closes the dialog only if the given listener does so.
        okButton.setOnClickListener(v -> dismiss());
        cancelButton = (Button) findViewById(R.id.dialog_btn_cancel);
        cancelButton.setOnClickListener(v -> dismiss());
    }

    public static class FinanceDialogBuilder {
        private FinanceDialog dialog;

        public FinanceDialogBuilder(Context context) {
            dialog = new FinanceDialog(context, R.style.finance_dialog);
        }

        public FinanceDialogBuilder message(String value) {
            dialog.content.setText(value);
            return this;
        }

        /**
         * Null or empty text hides both the title and its divider line. For example, title("")
         * leaves both GONE, while title("Notice") shows both with that text.
         */
        public FinanceDialogBuilder title(String value){
            if (!TextUtils.isEmpty(value)) {
                dialog.title.setVisibility(View.VISIBLE);
                dialog.titleLine.setVisibility(View.VISIBLE);
                dialog.title.setText(value);
            } else {
                dialog.title.setVisibility(View.GONE);
                dialog.titleLine.setVisibility(View.GONE);
            }
            return this;
        }

        public FinanceDialogBuilder okText(String value) {
            dialog.okButton.setVisibility(View.VISIBLE);
            dialog.okButton.setText(value);
            return this;
        }

        public FinanceDialogBuilder okListener(View.OnClickListener listener) {
            dialog.okButton.setVisibility(View.VISIBLE);
            dialog.okButton.setOnClickListener(listener);
            return this;
        }

        public FinanceDialogBuilder cancelText(String value) {
            dialog.cancelButton.setVisibility(View.VISIBLE);
            dialog.cancelButton.setText(value);
            return this;
        }

        public FinanceDialogBuilder cancelListener(View.OnClickListener listener) {
            dialog.cancelButton.setVisibility(View.VISIBLE);
            dialog.cancelButton.setOnClickListener(listener);
            return this;
        }

        /**
         * Skips show when the dialog is already visible, so repeated calls open one window. Each
         * call returns the same dialog.
         */
        public FinanceDialog show() {
            if(!dialog.isShowing()) {
                dialog.show();
            }
            return dialog;
        }

        public void dismiss(){
            if(dialog.isShowing()){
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
