/*
 * Shows a non-cancelable progress dialog with a custom inflated layout and a message line, sized
 * to half the screen width. It shows only when not already showing, and hide cancels it;
 * setWebMessage works before or after show because the text view is looked up once, at
 * construction.
 */
package com.sylara.finance.common.webview.view;

import android.app.ProgressDialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.finance.R;

import home.cards.ScreenUtils;

public class WebProgressDialog extends ProgressDialog {
    private RelativeLayout mLayout;
    private TextView mMessage;

    public WebProgressDialog(Context context) {
        super(context, R.style.web_dialog);
        init(context);
    }

    private void init(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_progress_web, null);
        mLayout = (RelativeLayout) view.findViewById(R.id.web_dialog_layout);
        mMessage = (TextView) view.findViewById(R.id.web_message);
        // 不可点取消
        setCancelable(false);
        // 点击外部不可取消
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void hide() {
        // Cancels rather than only hiding the window, so the dialog is dismissed.
        if (isShowing()) {
            cancel();
        }
    }

    @Override
    public void show() {
        if (!isShowing() && mLayout != null) {
            try {
                super.show();
                // Set after super.show() because the first show runs the dialog's onCreate, which
                // installs the progress dialog's own layout and would replace content set earlier.
                setContentView(mLayout);

                // 设置宽度
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                // Half the screen width, e.g. a 1080 px screen gives 540 px; the height follows
                // the layout.
                lp.width = (int) (ScreenUtils.getScreenWidth(getContext()) * 0.5f);
                lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                getWindow().setAttributes(lp);
            } catch (Exception e) {
                // ignore crash
            }
        }
    }

    /**
     * 设置提示信息
     */

    public void setWebMessage(String message) {
        // Null and empty both clear the text.
        if (!TextUtils.isEmpty(message)) {
            mMessage.setText(message);
        } else {
            mMessage.setText("");
        }
    }

}
