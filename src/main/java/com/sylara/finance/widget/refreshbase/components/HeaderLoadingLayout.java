/*
 * Pull-down header with a PullRefreshAnimView indicator, a state label and a last-updated label.
 * Colours come from the header_style attribute: style 0 uses a colour resource for both labels.
 * Style 1, or no attributes at all, uses translucent white and the white refresh icon. Pull
 * progress fades the header in and drives the indicator's progress; REFRESHING starts its refresh
 * animation, and RESET hides the header and stops it.
 */
package com.sylara.finance.widget.refreshbase.components;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sylara.finance.widget.refreshbase.LoadingLayout;
import com.sylara.finance.widget.refreshbase.PullRefreshAnimView;

import home.cards.DensityUtils;
import home.cards.R;

/**
 * 库内header
 * 下拉刷新
 */
public class HeaderLoadingLayout extends LoadingLayout {

    private PullRefreshAnimView arrowImage;
    private TextView stateLabel;
    private TextView lastUpdateLabel;
    private ViewGroup headerContainer;
    private View pullLayout;

    public HeaderLoadingLayout(Context context) {
        super(context);
        initViews(context, null);
    }

    public HeaderLoadingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context, attrs);
    }

    protected void initViews(Context context, AttributeSet attrs) {
        headerContainer = (ViewGroup) findViewById(R.id.headerContainer);
        pullLayout = findViewById(R.id.pullLayout);
        arrowImage = (PullRefreshAnimView) findViewById(R.id.arrowImage);
        stateLabel = (TextView) findViewById(R.id.stateLabel);
        lastUpdateLabel = (TextView) findViewById(R.id.lastUpdateLabel);
        if (attrs != null) {
            // header_style defaults to 0. Values other than 0 or 1 keep the layout's own colours.
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.PullToRefreshBase);
            int style = ta.getInt(R.styleable.PullToRefreshBase_header_style, 0);
            if (style == 0) {
                int season_index_color = context.getResources().getColor(R.color.color_b2f75348);
                stateLabel.setTextColor(season_index_color);
                lastUpdateLabel.setTextColor(season_index_color);
            } else if (style == 1) {
                // 0xb2ffffff is white at alpha 0xb2, about 70% opaque.
                stateLabel.setTextColor(0xb2ffffff);
                lastUpdateLabel.setTextColor(0xb2ffffff);
                arrowImage.setForegroundPaintColor(0xb2ffffff);
                arrowImage.setRefreshDrawable(R.drawable.icon_refresh_white);
            }
            ta.recycle();
        } else {
            // Without attributes the white scheme of style 1 is used.
            stateLabel.setTextColor(0xb2ffffff);
            lastUpdateLabel.setTextColor(0xb2ffffff);
            arrowImage.setForegroundPaintColor(0xb2ffffff);
            arrowImage.setRefreshDrawable(R.drawable.icon_refresh_white);
        }
    }

    @Override
    public void setLastUpdatedLabel(CharSequence label) {
        lastUpdateLabel.setText(label);
    }

    @Override
    public void setTopLabel(CharSequence label) {
    }

    @Override
    public int getContentSize() {
        if (headerContainer != null) {
            return headerContainer.getHeight();
        }

        // Fallback of 60 dp when the container is not found.
        return DensityUtils.dp2px(getContext(), 60.0F);
    }

    @Override
    protected View createLoadingView(Context context, AttributeSet attrs) {
        return View.inflate(context, R.layout.pullrefresh_header, null);
    }

    @Override
    protected void onReset() {
        // Alpha 0 hides the whole header until onPullProgress fades it in.
        setAlpha(0f);
        pullLayout.setVisibility(View.VISIBLE);
        stateLabel.setText(R.string.pull_to_refresh_pull_label);
        arrowImage.stopRefresh();
    }

    @Override
    protected void onPullToRefresh() {
        stateLabel.setText(R.string.pull_to_refresh_pull_label);
    }

    @Override
    protected void onReleaseToRefresh() {
        stateLabel.setText(R.string.pull_to_refresh_release_label);
    }

    @Override
    public void onRefreshing() {
        arrowImage.startRefresh();
    }

    @Override
    public void onPullProgress(float fraction) {
        super.onPullProgress(fraction);
        // Opacity rises 1.5 times faster than the pull, e.g. fraction 0.4 gives 0.6, and it is
        // fully opaque from 2/3 on. Any running refresh animation is stopped so the progress
        // drawing shows.
        setAlpha(Math.min(fraction * 1.5f, 1f));
        arrowImage.stopRefresh();
        arrowImage.setProgress(fraction);
    }
}
