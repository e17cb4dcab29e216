/*
 * Builds a loading panel in code: a vertical, horizontally centered column holding a logo, a
 * title, a description and an animated progress image, on a white background. bindFundData fills
 * the column from a FundLoadingMap, hides each part whose value is empty, and reports whether
 * anything was shown.
 */
package com.sylara.finance.widget;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.ColorInt;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.finance.R;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.sylara.finance.app.model.ExtraDatas;
import com.sylara.finance.pandora.glide.GlideRequestsFactory;
import com.sylara.finance.pandora.glide.DrawableImageTarget;

import home.cards.DensityUtils;

public class BaiyingLoadingView extends LinearLayout {

    private ImageView logoView, progressBar;
    private TextView titleView, descView;

    public BaiyingLoadingView(Context context) {
        super(context);
        initViews(context);
    }

    public BaiyingLoadingView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public BaiyingLoadingView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    public void setBgColor(@ColorInt int color){
        setBackgroundColor(color);
    }

    /**
     * Every constructor calls this, so each instance gets the same four children in the order they
     * are added: logo, title, description, progress.
     */
    private void initViews(Context context) {
        setBackgroundColor(Color.WHITE);
        setClickable(true);// 屏蔽下方点击事件
        setFocusable(true);
        setGravity(Gravity.CENTER_HORIZONTAL);
        setOrientation(LinearLayout.VERTICAL);
        clearAnimation();// 屏蔽加载动画
        // The 202 dp top padding places the column well below the top edge; dp2px converts each dp
        // value to pixels for the screen density.
        setPadding(0, DensityUtils.dp2px(context, 202.0f), 0 , 0);
        logoView = new ImageView(context);
        LayoutParams logoParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        logoParams.bottomMargin = DensityUtils.dp2px(context, 10.0f);
        addView(logoView, logoParams);

        titleView = new TextView(context);
        titleView.setIncludeFontPadding(false);
        titleView.setTextColor(context.getResources().getColor(R.color.color_5d667a));
        // With one argument, setTextSize uses scaled pixels, so the title is 14 sp and the
        // description below it is 12 sp.
        titleView.setTextSize(14);
        LayoutParams titleParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        titleParams.bottomMargin = DensityUtils.dp2px(context, 8.0f);
        addView(titleView, titleParams);

        descView = new TextView(context);
        descView.setIncludeFontPadding(false);
        descView.setTextColor(context.getResources().getColor(R.color.color_7d8595));
        descView.setTextSize(12);
        addView(descView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        progressBar = new ImageView(context);
        // The progress image has a fixed 63 by 8 dp box with 20 dp above it, so the GIF loaded
        // later is drawn at that size.
        LayoutParams progressParams = new LayoutParams(DensityUtils.dp2px(context, 63.0f), DensityUtils.dp2px(context, 8.0f));
        progressParams.topMargin = DensityUtils.dp2px(context, 20.0f);
        addView(progressBar, progressParams);
    }

    public boolean bindFundData(ExtraDatas.DataBean.FundLoadingMap fundLoadingMap){
        // Becomes true when at least one of logo, title or description has a value. A map with all
        // three empty still loads the progress animation but returns false, and a null map loads
        // nothing and returns false.
        boolean hasContent = false;
        if(fundLoadingMap != null){
            if(!TextUtils.isEmpty(fundLoadingMap.getFundLogo())) {
                // The logo loads asynchronously, and the DATA disk cache strategy keeps the
                // downloaded source on disk.
                GlideRequestsFactory.with(this).asDrawable().load(fundLoadingMap.getFundLogo())
                        .diskCacheStrategy(DiskCacheStrategy.DATA)
                        .into(new DrawableImageTarget(logoView));
                hasContent = true;
            } else {
                // Parts are only hidden here, never made visible again, so a part hidden by one
                // call stays hidden on a later call that has a value for it.
                logoView.setVisibility(GONE);
            }
            if(!TextUtils.isEmpty(fundLoadingMap.getFundDesc())) {
                titleView.setText(fundLoadingMap.getFundDesc());
                hasContent = true;
            } else {
                titleView.setVisibility(GONE);
            }
            if(!TextUtils.isEmpty(fundLoadingMap.getFundHost())) {
                descView.setText(fundLoadingMap.getFundHost());
                hasContent = true;
            } else {
                descView.setVisibility(GONE);
            }
            GlideRequestsFactory.with(this).asGif().load(R.drawable.baiying_loading).into(progressBar);
        }
        return hasContent;
    }
}
