/*
 * Pull-to-refresh header drawn by a red animation view. Pull progress makes the header visible and
 * drives the animation frame by frame, refreshing starts the animation, and reset hides the header
 * by alpha and stops it. The label setters and the pull and release phases do nothing. The
 * reported content size is the container's measured height, or 60dp when the container is missing.
 */
package com.sylara.finance.widget.refreshbase.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.sylara.finance.widget.refreshbase.LoadingLayout;
import com.sylara.finance.widget.refreshbase.RedPullRefreshAnimView;

import home.cards.DensityUtils;
import com.baidu.finance.R;

public class RedHeaderLoadingLayout extends LoadingLayout {

    private ViewGroup headerContainer;
    private RedPullRefreshAnimView redAnimView;

    private View pullLayout;

    public RedHeaderLoadingLayout(Context context) {
        super(context);
        initViews(context, null);
    }

    public RedHeaderLoadingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context, attrs);
    }

    protected void initViews(Context context, AttributeSet attrs) {
        headerContainer = (ViewGroup) findViewById(R.id.headerContainer);
        pullLayout = findViewById(R.id.pullLayout);
        redAnimView = (RedPullRefreshAnimView) findViewById(R.id.redAnimView);
    }

    @Override
    public void setLastUpdatedLabel(CharSequence label) {
    }

    @Override
    public void setTopLabel(CharSequence label) {
    }

    @Override
    public int getContentSize() {
        if (headerContainer != null) {
            return headerContainer.getHeight();
        }

        return DensityUtils.dp2px(getContext(), 60.0F);
    }

    @Override
    protected View createLoadingView(Context context, AttributeSet attrs) {
        return View.inflate(context, R.layout.pullrefresh_header_redanim, null);
    }

    @Override
    protected void onPullToRefresh() {
    }

    @Override
    protected void onReleaseToRefresh() {
    }

    @Override
    protected void onReset() {
        setAlpha(0.0f);
        // pullLayout is forced visible on each reset.
        pullLayout.setVisibility(View.VISIBLE);
        redAnimView.stopAnimation();
    }

    @Override
    public void onRefreshing() {
        redAnimView.startAnimation();
    }

    @Override
    public void onPullProgress(float fraction) {
        super.onPullProgress(fraction);
        setAlpha(1.0f);
        // Stopping first means that a pull arriving during a refresh halts the running animation,
        // and the view then follows the drag position instead.
        redAnimView.stopAnimation();
        redAnimView.setProgress(fraction);
    }
}
