/*
 * Modal loading dialog that shows an optional message and is 44dp tall; show and dismiss swallow
 * any exception thrown by the base Dialog.
 */
package com.sylara.finance.mycard.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.baidu.finance.R;

import home.cards.DensityUtils;

/**
 * 加载对话框
 */

public class LoadingDialog extends Dialog {

    private String text;

    public LoadingDialog(@NonNull Context context) {
        super(context, R.style.loading_dialog);
    }

    @Override
    public void dismiss() {
        try {
            super.dismiss();
        } catch (Exception e){}
    }

    /**
     * Runs on the first show, so setText must be called before that; later calls only change the
     * field. An empty text keeps the layout's default message.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.upload_loading_view);
        TextView textView = (TextView) findViewById(R.id.common_loading_text);
        if (!TextUtils.isEmpty(text)) {
            textView.setText(text);
        }

        // Neither back press nor an outside touch closes it, so the caller must call dismiss.
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.height = DensityUtils.dp2px(getContext(), 44);
        window.setAttributes(lp);
    }

    @Override
    public void show() {
        try {
            super.show();
        } catch (Exception e){}
    }

    public void setText(String text) {
        this.text = text;
    }
}
