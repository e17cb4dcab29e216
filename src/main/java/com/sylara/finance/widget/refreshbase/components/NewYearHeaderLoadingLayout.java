/*
 * Pull-to-refresh header with a decorated background, where a tip label, a dots indicator and an
 * animation view follow the pull phases reported by the base loading layout. Each phase callback
 * sets the tip text through setPullTip. When pull-show is enabled, each phase also switches
 * between the animation view's cycle drawing and the dots. The header is hidden by alpha on reset
 * and shown again as soon as pull progress arrives. setBackground runs from initViews to size the
 * background areas and to load a custom image when one is provided.
 */
package com.sylara.finance.widget.refreshbase.components;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.sylara.finance.pandora.glide.GlideRequestsFactory;
import com.sylara.finance.widget.refreshbase.HomePullRefreshAnimView;
import com.sylara.finance.widget.refreshbase.LoadingDots;
import com.sylara.finance.widget.refreshbase.LoadingLayout;

import home.cards.DensityUtils;
import com.baidu.finance.R;

import java.io.File;

public class NewYearHeaderLoadingLayout extends LoadingLayout {

    private ViewGroup headerContainer;
    private HomePullRefreshAnimView homeAnimView;
    private LoadingDots loadingDots;
    private TextView pullTips;
    private View pullLayout;
    private View pullBgLayout;

    public NewYearHeaderLoadingLayout(Context context) {
        super(context);
        initViews();
    }

    public NewYearHeaderLoadingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    protected void initViews() {
        headerContainer = (ViewGroup) findViewById(R.id.headerContainer);

        pullLayout = findViewById(R.id.pullLayout);
        pullBgLayout = findViewById(R.id.pullBgLayout);

        homeAnimView = (HomePullRefreshAnimView) findViewById(R.id.homeAnimView);
        pullTips = (TextView) findViewById(R.id.pull_tips);
        loadingDots = (LoadingDots) findViewById(R.id.loaingDots);

        // This runs after the child views are found because it sizes pullBgLayout and pullLayout,
        // and it returns early if either is null.
        setBackground();
    }

    @Override
    public void setLastUpdatedLabel(CharSequence label) {
    }

    @Override
    public void setTopLabel(CharSequence label) {
    }

    @Override
    public void setPullShowEnabled(boolean enabled) {
        super.setPullShowEnabled(enabled);
        // The dots are hidden whenever the pull-show setting changes, whichever way it goes; later
        // phase callbacks show them again only in release-to-show.
        loadingDots.setVisibility(View.GONE);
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
        return View.inflate(context, R.layout.new_year_header, null);
    }

    @Override
    protected void onPullToRefresh() {
        setPullTip(null);
        if (getPullShowEnabled()) {
            loadingDots.setVisibility(View.GONE);
            homeAnimView.setIsDrawCycle(true);
        }
    }

    @Override
    protected void onReleaseToRefresh() {
        // Label 0 of getPullLabels is the release-to-refresh tip and label 1 is the
        // release-to-show tip; pulling and refreshing clear the tip.
        setPullTip(getPullLabels()[0]);
        if (getPullShowEnabled()) {
            loadingDots.setVisibility(View.GONE);
            homeAnimView.setIsDrawCycle(true);
        }
    }

    @Override
    protected void onReleaseToShow() {
        // Release-to-show is the only phase that shows and starts the dots, and it turns cycle
        // drawing off; pull, release-to-refresh and reset turn it back on.
        setPullTip(getPullLabels()[1]);
        if (getPullShowEnabled()) {
            loadingDots.setVisibility(View.VISIBLE);
            loadingDots.startAnimation();
            homeAnimView.setIsDrawCycle(false);
        }

    }

    @Override
    protected void onReset() {
        // Alpha 0 hides the header without removing it; onPullProgress sets alpha 1 again on the
        // next pull.
        setAlpha(0.0f);
        pullBgLayout.setVisibility(View.VISIBLE);
        homeAnimView.stopAnimation();
        setPullTip(null);
        loadingDots.setVisibility(View.GONE);
        if (getPullShowEnabled()) {
            homeAnimView.setIsDrawCycle(true);
        }
    }

    @Override
    public void onRefreshing() {
        homeAnimView.startAnimation();

        setPullTip(null);
    }

    @Override
    public void onPullProgress(float fraction) {
        super.onPullProgress(fraction);
        setAlpha(1.0f);
        homeAnimView.setProgress(fraction);
    }

    private void setPullTip(String tip) {
        // With pull-show disabled the tip stays hidden whatever text is passed; otherwise null or
        // empty text hides and clears it, as with setPullTip(null) from onRefreshing.
        if (!getPullShowEnabled()) {
            pullTips.setVisibility(View.GONE);
            return;
        }
        if (TextUtils.isEmpty(tip)) {
            pullTips.setVisibility(View.GONE);
            pullTips.setText("");
        } else {
            pullTips.setVisibility(View.VISIBLE);
            pullTips.setText(tip);
        }
    }

    @Override
    public void setBackground() {
        try {
            if (getContext() == null || this.pullBgLayout == null || this.pullLayout == null) {
                return;
            }

            MarginLayoutParams marginParams = (MarginLayoutParams) this.pullBgLayout.getLayoutParams();
            marginParams.height = getResources().getDimensionPixelSize(R.dimen.home_new_header_newyear_top);
            this.pullBgLayout.setLayoutParams(marginParams);

            ViewGroup.LayoutParams layoutParams = this.pullLayout.getLayoutParams();
            // The pull area is the background height plus the offset dimension, so it is taller
            // than the background area by exactly that offset; for example, 120px plus 40px gives
            // 160px.
            layoutParams.height = getResources().getDimensionPixelSize(R.dimen.home_new_header_newyear_top) + getResources().getDimensionPixelSize(R.dimen.pullrefresh_loading_layout_dy);
            this.pullLayout.setLayoutParams(layoutParams);

            File backgroundImg = this.getBgImg();

            //自定义背景资源
            if (backgroundImg != null) {
                GlideRequestsFactory.with(this).load(backgroundImg).into(new SimpleTarget() {
                    @Override
                    public void onResourceReady(@NonNull Object o, @Nullable Transition transition) {
                        applyBackground((Drawable) o, transition);
                    }

                    public void applyBackground(@NonNull Drawable resource, @Nullable Transition<? super Drawable> _transition) {
                        if (resource != null && pullBgLayout != null) {
                            pullBgLayout.setBackground(resource);
                        }
                    }
                });
            } else {
                //设置透明的背景色
                pullBgLayout.setBackgroundColor(0);
            }
        } catch (Exception e) {
        }
    }
}
