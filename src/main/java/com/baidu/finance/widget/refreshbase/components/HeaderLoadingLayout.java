/*
 * A pull-down header that fades in as the user pulls and drives a PullRefreshAnimView arrow: the
 * arrow's progress follows the pull scale, and it spins while refreshing. When attributes are
 * given, the header_style attribute picks the label colors and arrow drawable; without attributes
 * the light variant is used. Reset hides the whole header again by setting its alpha to 0.
 */
package com.baidu.finance.widget.refreshbase.components;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.finance.ui.UiResources;
import com.baidu.finance.ui.UiResources.Id;
import com.baidu.finance.ui.UiResources.LayoutRes;
import com.baidu.finance.ui.UiResources.StringRes;
import com.baidu.finance.widget.refreshbase.LoadingLayout;
import com.baidu.finance.widget.refreshbase.PullRefreshAnimView;

import gpt.DensityUtils;

public class HeaderLoadingLayout extends LoadingLayout {

    private ViewGroup headerContainer;
    private PullRefreshAnimView arrowImage;
    private TextView stateLabel;
    private TextView lastUpdateLabel;
    private View pullLayout;

    /**
     * Style 0 applies primaryTextColor to the labels only. Style 1, and the case with no
     * attributes, apply secondaryTextColor to the labels and arrow along with the white refresh
     * drawable.
     */
    private int primaryTextColor = 0xb2fb5a5c;
    private int secondaryTextColor = 0xb2ffffff;
    private int tertiaryTextColor = 0xfffb5a5c;

    public HeaderLoadingLayout(Context context) {
        super(context);
        initViews(context, null);
    }

    public HeaderLoadingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context, attrs);
    }

    /**
     * Labels passed here are discarded.
     */
    @Override
    public void setTopLabel(CharSequence label) {

    }

    protected void initViews(Context context, AttributeSet attrs) {
        headerContainer = findViewById(Id.headerContainer);
        pullLayout = findViewById(Id.pullLayout);
        arrowImage = findViewById(Id.arrowImage);
        stateLabel = findViewById(Id.stateLabel);
        lastUpdateLabel = findViewById(Id.lastUpdateLabel);

        if (attrs != null) {
            TypedArray arr = context.obtainStyledAttributes(attrs, UiResources.Styleable.PullToRefreshBase);
            // A missing attribute reads as 0. Values other than 0 or 1 leave the inflated colors
            // and drawable untouched.
            int headerStyle = arr.getInt(UiResources.Styleable.PullToRefreshBase_header_style, 0);
            if (headerStyle == 0) {
                stateLabel.setTextColor(primaryTextColor);
                lastUpdateLabel.setTextColor(primaryTextColor);
            } else if (headerStyle == 1) {
                stateLabel.setTextColor(secondaryTextColor);
                lastUpdateLabel.setTextColor(secondaryTextColor);
                arrowImage.setForegroundPaintColor(secondaryTextColor);
                arrowImage.setRefreshDrawable(UiResources.DrawableRes.icon_refresh_white);
            }
            // Recycling returns the TypedArray once the style value has been read.
            arr.recycle();
        } else {
            stateLabel.setTextColor(secondaryTextColor);
            lastUpdateLabel.setTextColor(secondaryTextColor);
            arrowImage.setForegroundPaintColor(secondaryTextColor);
            arrowImage.setRefreshDrawable(UiResources.DrawableRes.icon_refresh_white);
        }
    }

    @Override
    public void setLastUpdatedLabel(CharSequence label) {
        lastUpdateLabel.setText(label);
    }

    @Override
    public int getContentSize() {
        if (headerContainer != null) {
            // Before layout this is 0. The 60dp fallback is used only when the container view was
            // not found.
            return headerContainer.getHeight();
        }
        return DensityUtils.dpToPx(getContext(), 60f);
    }

    @Override
    protected View createView(Context context, AttributeSet attrs) {
        return View.inflate(context, LayoutRes.pullrefresh_header, null);
    }

    @Override
    protected void onReset() {
        // Alpha 0 keeps the header hidden until the next onPull raises it.
        setAlpha(0f);
        pullLayout.setVisibility(View.VISIBLE);
        stateLabel.setText(StringRes.pull_to_refresh_pull_label);
        arrowImage.stopSpin();
    }

    @Override
    protected void onPullToRefresh() {
        stateLabel.setText(StringRes.pull_to_refresh_pull_label);
    }

    @Override
    protected void onReleaseToRefresh() {
        stateLabel.setText(StringRes.pull_to_refresh_release_label);
    }

    @Override
    public void onRefreshing() {
        arrowImage.startSpin();
    }

    @Override
    public void onPull(float scale) {
        super.onPull(scale);
        // The header reaches full alpha at two thirds of the pull: scale 0.4 gives 0.6, and scale
        // 0.8 gives 1.2, which is capped to 1. The arrow takes the raw scale as its progress.
        float tempAlpha = scale * 1.5f;
        setAlpha(Math.min(tempAlpha, 1f));
        arrowImage.stopSpin();
        arrowImage.setProgress(scale);
    }
}
