/*
 * Shows a non-cancelable progress dialog whose content is a custom inflated layout sized to half
 * the screen width, with one text line set through setWebMessage. The layout is inflated once in
 * the constructor and installed again on each show, after the platform has built its own dialog
 * content.
 */
package com.baidu.finance.common.webview.view;

import android.app.ProgressDialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.finance.R;

import gpt.ScreenUtil;

public class WebProgressDialog extends ProgressDialog {

    private RelativeLayout mLayout;
    private TextView mMessage;

    public WebProgressDialog(Context context) {
        super(context, R.style.web_dialog);
        init(context);
    }

    /**
     * The back key and outside touches cannot close the dialog, so it stays up until hide() or
     * dismiss() is called.
     */
    private void init(Context context) {
        View v = LayoutInflater.from(context).inflate(R.layout.dialog_progress_web, null);
        mLayout = v.findViewById(R.id.web_dialog_layout);
        mMessage = v.findViewById(R.id.web_message);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void hide() {
        // Does nothing when the dialog is not showing; otherwise cancel() closes it.
        if (isShowing()) {
            cancel();
        }
    }

    @Override
    public void show() {
        if (!isShowing() && mLayout != null) {
            try {
                super.show();
                // This is set after super.show() so that it replaces the content ProgressDialog
                // builds during its first show.
                setContentView(mLayout);
                WindowManager.LayoutParams params = getWindow().getAttributes();
                // The width is half the screen width. For example, a 1080-pixel-wide screen gives
                // a 540-pixel dialog.
                params.width = (int) (ScreenUtil.getScreenWidth(getContext()) * 0.5f);
                params.height = WindowManager.LayoutParams.WRAP_CONTENT;
                getWindow().setAttributes(params);
            } catch (Exception e) {
                //do nothing.
            }
        }
    }

    /**
     * Both null and empty messages clear the text.
     */
    public void setWebMessage(String message) {
        if (!TextUtils.isEmpty(message)) {
            mMessage.setText(message);
        } else {
            mMessage.setText("");
        }
    }
}
