/*
 * Pull-down header that pairs a HomePullRefreshAnimView with a tip text and LoadingDots. The tip
 * and dots appear only while pull-show is enabled. Reset, pull and release-to-refresh all clear
 * the dots and let the anim view draw its cycle. Release-to-show sets a tip, runs the dots and
 * turns cycle drawing off. Refreshing starts the anim view's animation and clears the tip, and
 * pull progress is forwarded to the anim view.
 */
package com.sylara.finance.widget.refreshbase.components;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sylara.finance.widget.refreshbase.HomePullRefreshAnimView;
import com.sylara.finance.widget.refreshbase.LoadingDots;
import com.sylara.finance.widget.refreshbase.LoadingLayout;

import home.cards.DensityUtils;
import home.cards.R;

/**
 * 首页header
 * 下拉刷新
 */
public class HomeHeaderLoadingLayout extends LoadingLayout {
    private ViewGroup headerContainer;
    private View pullLayout;
    //header
    private HomePullRefreshAnimView animView;
    private TextView pullTipView;
    private LoadingDots loadingDots;

    public HomeHeaderLoadingLayout(Context context) {
        super(context);
        initViews(context, null);
    }

    public HomeHeaderLoadingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context, attrs);
    }

    protected void initViews(Context context, AttributeSet attrs) {
        headerContainer = (ViewGroup) findViewById(R.id.headerContainer);
        pullLayout = findViewById(R.id.pullLayout);
        animView = (HomePullRefreshAnimView) findViewById(R.id.homeAnimView);
        pullTipView = (TextView) findViewById(R.id.pull_tips);
        loadingDots = (LoadingDots) findViewById(R.id.loaingDots);
    }

    @Override
    public void setPullShowEnabled(boolean showEnabled) {
        super.setPullShowEnabled(showEnabled);
        // Dots are shown or hidden together with the pull-show setting.
        loadingDots.setVisibility(showEnabled ? View.VISIBLE : View.GONE);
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
        return View.inflate(context, R.layout.pullrefresh_header_homeanim, null);
    }

    @Override
    protected void onReset() {
        animView.stopAnimation();
        setPullTip(null);

        // Each pull-side state below first returns the dots and cycle drawing to their default,
        // undoing any earlier release-to-show.
        if (this.getPullShowEnabled()) {
            loadingDots.setVisibility(GONE);
            animView.setIsDrawCycle(true);
        }
    }

    @Override
    protected void onPullToRefresh() {
        setPullTip(null);

        if (this.getPullShowEnabled()) {
            loadingDots.setVisibility(GONE);
            animView.setIsDrawCycle(true);
        }
    }

    @Override
    protected void onReleaseToRefresh() {
        setPullTip("松开刷新，下拉有惊喜");

        if (this.getPullShowEnabled()) {
            loadingDots.setVisibility(GONE);
            animView.setIsDrawCycle(true);
        }
    }

    @Override
    protected void onReleaseToShow() {
        setPullTip("松开，立即为年终奖加速");

        // The only state that shows the dots and stops the cycle drawing.
        if (this.getPullShowEnabled()) {
            loadingDots.setVisibility(VISIBLE);
            loadingDots.startAnimation();
            animView.setIsDrawCycle(false);
        }
    }

    @Override
    public void onRefreshing() {
        animView.startAnimation();
        setPullTip(null);
    }

    @Override
    public void onPullProgress(float fraction) {
        super.onPullProgress(fraction);
        animView.setProgress(fraction);
    }

    @Override
    public void setTopLabel(CharSequence pullLabel) {
        // do nothing
    }

    @Override
    public void setLastUpdatedLabel(CharSequence label) {
        // do nothing
    }

    private void setPullTip(String text) {
        // With pull-show off the tip is always hidden and its text is left as it is.
        if (!getPullShowEnabled()) {
            pullTipView.setVisibility(View.GONE);
            return;
        }
        // A null or empty tip hides the view and clears its text.
        if (TextUtils.isEmpty(text)) {
            pullTipView.setVisibility(View.GONE);
            pullTipView.setText("");
        } else {
            pullTipView.setVisibility(View.VISIBLE);
            pullTipView.setText(text);
        }
    }

    @Override
    public View getAnimView() {
        return animView;
    }
}
