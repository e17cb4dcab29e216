/*
 * Bottom part of a guide screen with an agreement check box, links to three policy pages and a
 * start button. Taps on the check box row toggle the box, and the agree text checks it. The three
 * links open pages in WebBrowser, and one of them also logs a stat event. The start button
 * forwards to the listener set through setOnEnterClickListener, which GuidePageView supplies along
 * with the needPrivacy flag.
 */
package com.sylara.finance.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.baidu.finance.R;
import com.sylara.finance.app.common.PageUrls;
import com.sylara.finance.app.component.web.WebBrowser;

import home.cards.CommonConfig;
import home.cards.StatTracker;

/**
 * 引导页进入页面的组件
 */
public class GuideEnterView extends RelativeLayout {

    private CheckBox agreeCheckBox;
    private LinearLayout privacyLayout;

    private OnClickListener enterClickListener;

    /**
     * Read only by onStartClick; it does not decide whether the privacy block is visible, and that
     * block stays hidden.
     */
    private boolean needPrivacy = true;

    public GuideEnterView(Context context) {
        super(context);
        initViews(context);
    }

    public GuideEnterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public GuideEnterView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }

    public void setOnEnterClickListener(OnClickListener enterClickListener){
        this.enterClickListener = enterClickListener;
    }

    /**
     * 这里最上层页面GuidePageView会回调这个方法把是否需要隐私声明传进来
     * @param need
     */
    public void setNeedPrivacy(boolean need){
        this.needPrivacy = need;
        // Hides the privacy block whatever value is passed; the flag itself is only stored.
        if (privacyLayout != null) privacyLayout.setVisibility(GONE);
    }

    private void initViews(Context ctx){
        LayoutInflater.from(ctx).inflate(R.layout.guide_enter_view, this);
        agreeCheckBox = (CheckBox) findViewById(R.id.prologue_checkbox);
        privacyLayout = (LinearLayout) findViewById(R.id.prologue_privacy);
        // Hidden from the start, and no path in this class shows it again.
        privacyLayout.setVisibility(GONE);

        // Taps anywhere on the row toggle the box, so the box and its label act as one target.
        findViewById(R.id.check_box_layout).setOnClickListener(v -> onCheckBoxClick(v));
        findViewById(R.id.privacy_click_agree).setOnClickListener(v -> onAgreeClick(v));
        findViewById(R.id.guide_privacy_text).setOnClickListener(v -> onPrivacyClick(v));
        findViewById(R.id.guide_pay_privacy_text).setOnClickListener(v -> onPayPrivacyClick(v));
        findViewById(R.id.guide_protocol_text).setOnClickListener(v -> onProtocolClick(v));
        findViewById(R.id.prologue_start_btn).setOnClickListener(v -> onStartClick(v));
    }

    private void onCheckBoxClick(View v){
        agreeCheckBox.setChecked(!agreeCheckBox.isChecked());
    }

    private void onAgreeClick(View v){
        agreeCheckBox.setChecked(true);
    }

    private void onPrivacyClick(View v){
        if(getContext() != null) WebBrowser.start(getContext(), PageUrls.secureUrl);
    }

    private void onPayPrivacyClick(View v){
        if(getContext() != null){
            WebBrowser.start(getContext(), PageUrls.agreementUrl);
            // Logged only after the page has been started, under a fixed event id.
            StatTracker.trackEventWithId(getContext(), "A_DXMPayPrivacy");
        }
    }

    private void onProtocolClick(View v){
        if(getContext() != null) WebBrowser.start(getContext(), PageUrls.protocolUrl);
    }

    private void onStartClick(View v){
        // When needPrivacy is set, the stored AGREE_GUIDE flag is read with a false default. Every
        // branch forwards the click to enterClickListener if one is set, so the result is the same
        // in all cases. The check box state is not read, and nothing happens without a listener.
        if(needPrivacy){
            // 1. 若需要隐私声明，查看是否已经勾选过隐私选框了
            boolean isAgreeGuide = CommonConfig.getInstance().getBoolean("AGREE_GUIDE", false);
            // 2. 未勾选
            if(!isAgreeGuide){
                if(enterClickListener != null) enterClickListener.onClick(v);
            }else{
                // 3. 已勾选，直接回调
                if(enterClickListener != null) enterClickListener.onClick(v);
            }
        }else{
            if(enterClickListener != null) enterClickListener.onClick(v);
        }
    }

}
