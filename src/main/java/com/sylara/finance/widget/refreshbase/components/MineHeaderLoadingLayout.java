/*
 * Pull-to-refresh header that replaces the base loading layout's text with an animated view. It
 * supplies its own inflated layout, ignores label text, and forwards pull progress, refreshing and
 * reset to the animation view. The header height it reports is the container's measured height.
 * setBackground sizes that container and fills it either with an image file loaded through Glide
 * or with a bundled drawable.
 */
package com.sylara.finance.widget.refreshbase.components;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.signature.ObjectKey;
import com.sylara.finance.pandora.glide.GlideRequestsFactory;
import com.sylara.finance.widget.refreshbase.HomePullRefreshAnimView;
import com.sylara.finance.widget.refreshbase.LoadingLayout;

import home.cards.AppLog;
import home.cards.DensityUtils;
import com.baidu.finance.R;

import java.io.File;

public class MineHeaderLoadingLayout extends LoadingLayout {

    private ViewGroup headerContainer;
    private HomePullRefreshAnimView homeAnimView;

    public MineHeaderLoadingLayout(Context context) {
        super(context);
        // Views are looked up after the superclass constructor has run; an id that is not present
        // leaves its field null, which getContentSize and setBackground check for.
        initViews(context, null);
    }

    public MineHeaderLoadingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context, attrs);
    }

    protected void initViews(Context context, AttributeSet attrs) {
        headerContainer = (ViewGroup) findViewById(R.id.headerContainer);
        homeAnimView = (HomePullRefreshAnimView) findViewById(R.id.homeAnimView);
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
    }

    @Override
    public int getContentSize() {
        // Before layout the container height is 0; the 60dp fallback applies only when the
        // container is missing.
        if (headerContainer != null) {
            return headerContainer.getHeight();
        }

        return DensityUtils.dp2px(getContext(), 60.0F);
    }

    @Override
    protected View createLoadingView(Context context, AttributeSet attrs) {
        return View.inflate(context, R.layout.pullrefresh_header_mineanim, null);
    }

    @Override
    protected void onPullToRefresh() {
    }

    @Override
    protected void onReleaseToRefresh() {
    }

    @Override
    protected void onReleaseToShow() {
    }

    @Override
    protected void onReset() {
        // The pull and release callbacks do nothing, so the animation runs only from onRefreshing
        // until the next reset.
        homeAnimView.stopAnimation();
    }

    @Override
    public void onRefreshing() {
        homeAnimView.startAnimation();
    }

    @Override
    public void onPullProgress(float fraction) {
        super.onPullProgress(fraction);
        homeAnimView.setProgress(fraction);
    }

    @Override
    public void setBackground() {
        try {
            if (this.headerContainer == null) {
                return;
            }

            this.headerContainer.getLayoutParams().height = getResources().getDimensionPixelSize(R.dimen.home_new_header_newyear_top);

            //自定义背景资源
            File backgroundImg = this.getBgImg();

            // A file that is set but missing on disk falls back to the bundled drawable, the same
            // as having no file at all.
            if (backgroundImg != null && backgroundImg.exists()) {
                GlideRequestsFactory.with(this).
                        load(backgroundImg).
                        signature(new ObjectKey(System.currentTimeMillis()))
                        .into(new SimpleTarget() {
                            @Override
                            public void onResourceReady(@NonNull Object resource, @Nullable Transition transition) {
                                applyBackground((Drawable) resource, transition);
                            }

                            public void applyBackground(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                                if (resource != null && headerContainer != null) {
                                    headerContainer.setBackground(resource);
                                }
                            }
                        });
            } else {
                headerContainer.setBackgroundResource(R.drawable.mine_header_1);
            }
        } catch (Exception e) {
            AppLog.logException(e);
        }
    }
}
