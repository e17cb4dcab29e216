/*
 * Shows an error state made of an image, a description, a hint and retry and detect buttons,
 * configured by showErrorType for codes 0 to 4. Texts set through setErrDesc and setErrHint are
 * remembered and stop showErrorType from writing its default text, until resetState clears them
 * and hides the view. Because inflate attaches the layout to this view and returns it, rootLayout
 * is this view itself, so every showErrorType branch undoes the GONE that resetState sets.
 */
package com.baidu.finance.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.finance.ui.UiResources;

import gpt.ToastUtils;

public class ErrorNetView extends RelativeLayout {
    private RelativeLayout rootLayout;
    private ImageView errorImage;
    private TextView errorDesc;
    private TextView errorHint;
    private Button retryButton;
    private Button detectButton;
    /**
     * Empty means each error type writes its own default text.
     */
    private String customDesc = "";
    private String customHint = "";


    public ErrorNetView(Context context) {
        super(context);
        initViews(context);
    }

    public ErrorNetView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    private void initViews(Context context) {
        rootLayout = (RelativeLayout) LayoutInflater.from(context).inflate(UiResources.LayoutRes.net_error_layout, this);
        errorImage = (ImageView) findViewById(UiResources.Id.err_image);
        errorDesc = (TextView) findViewById(UiResources.Id.error_desc);
        errorHint = (TextView) findViewById(UiResources.Id.error_hint);
        retryButton = (Button) findViewById(UiResources.Id.error_retry);
        detectButton = (Button) findViewById(UiResources.Id.error_detect);
    }

    /**
     * 根据错误类型显示对应的图片、提示和按钮
     */

    public void showErrorType(int type) {
        // Type 0 is the only branch that also shows a toast; codes outside 0 to 4 change nothing.
        if (type == 0) {
            errorImage.setImageDrawable(getResources().getDrawable(UiResources.DrawableRes.error_reload));
            if (TextUtils.isEmpty(customDesc)) {
                errorDesc.setText("网络不给力，请检查您的网络");
            }
            if (TextUtils.isEmpty(customHint)) {
                errorHint.setText("网络连接中断、网络信号弱或路由器故障");
            }
            retryButton.setVisibility(View.VISIBLE);
            retryButton.setTextColor(Color.parseColor("#f16450"));
            retryButton.setBackgroundDrawable(getResources().getDrawable(UiResources.DrawableRes.err_hollow_button_shape));
            detectButton.setVisibility(View.GONE);
            rootLayout.setVisibility(View.VISIBLE);
            //吐司提示网络错误
            showToast();
        } else if (type == 1) {
            errorImage.setImageDrawable(getResources().getDrawable(UiResources.DrawableRes.error_too_much_visitters));
            if (TextUtils.isEmpty(customDesc)) {
                errorDesc.setText("页面访问人数过多");
            }
            if (TextUtils.isEmpty(customHint)) {
                errorHint.setText("请保持网络通畅,稍后再试");
            }
            retryButton.setVisibility(View.VISIBLE);
            retryButton.setTextColor(Color.parseColor("#f16450"));
            retryButton.setBackgroundDrawable(getResources().getDrawable(UiResources.DrawableRes.err_hollow_button_shape));
            detectButton.setVisibility(View.GONE);
            rootLayout.setVisibility(View.VISIBLE);
        } else if (type == 2) {
            errorImage.setImageDrawable(getResources().getDrawable(UiResources.DrawableRes.error_reload));
            if (TextUtils.isEmpty(customDesc)) {
                errorDesc.setText("链接可能存在风险，请返回");
            }
            if (TextUtils.isEmpty(customHint)) {
                errorHint.setText("链接为第三方提供，可能存在风险，建议不要继续访问");
            }
            // Type 2 shows no buttons at all.
            retryButton.setVisibility(GONE);
            detectButton.setVisibility(GONE);
            rootLayout.setVisibility(View.VISIBLE);
        } else if (type == 3) {
            // Type 3 leaves the hint as it was, uses a filled button with white text, and is the
            // only type that shows the detect button.
            errorImage.setImageDrawable(getResources().getDrawable(UiResources.DrawableRes.error_reload));
            if (TextUtils.isEmpty(customDesc)) {
                errorDesc.setText("网络不给力，请检查您的网络");
            }
            rootLayout.setVisibility(View.VISIBLE);
            retryButton.setTextColor(0xFFFFFFFF);
            retryButton.setBackgroundDrawable(getResources().getDrawable(UiResources.DrawableRes.err_solid_button_shape));
            retryButton.setVisibility(View.VISIBLE);
            detectButton.setVisibility(View.VISIBLE);
        } else if (type == 4) {
            // Type 4 matches type 0 but writes no hint and shows no toast.
            errorImage.setImageDrawable(getResources().getDrawable(UiResources.DrawableRes.error_reload));
            if (TextUtils.isEmpty(customDesc)) {
                errorDesc.setText("网络不给力，请检查您的网络");
            }
            retryButton.setVisibility(View.VISIBLE);
            retryButton.setTextColor(Color.parseColor("#f16450"));
            retryButton.setBackgroundDrawable(getResources().getDrawable(UiResources.DrawableRes.err_hollow_button_shape));
            detectButton.setVisibility(View.GONE);
            rootLayout.setVisibility(View.VISIBLE);
        }
    }

    public void resetState() {
        customDesc = "";
        customHint = "";
        this.setVisibility(View.GONE);
    }

    public void setErrDesc(String desc) {
        // An empty description clears the shown text but keeps any earlier custom one, which still
        // blocks the default: after setErrDesc("A") then setErrDesc(""), showErrorType(0) leaves
        // the description blank.
        if (!TextUtils.isEmpty(desc)) {
            customDesc = desc;
            errorDesc.setText(desc);
        } else {
            errorDesc.setText("");
        }
    }

    public void setErrHint(String hint) {
        if (!TextUtils.isEmpty(hint)) {
            customHint = hint;
            errorHint.setText(hint);
        } else {
            errorHint.setText("");
        }
    }

    /**
     * 显示提示框
     */
    private void showToast() {
        ToastUtils.show(getContext(), "网络错误");
    }

    /**
     * Redirected to the retry button, so only taps on that button reach the listener.
     */
    @Override
    public void setOnClickListener(OnClickListener l) {
        retryButton.setOnClickListener(l);
    }

    public void setOnDetectClickListener(OnClickListener l) {
        detectButton.setOnClickListener(l);
    }

}
