/*
 * An alternate pull-down header with a background image whose height depends on a login flag,
 * drawn at full alpha in reset and during pulls. The labels and arrow use the light color and the
 * white refresh drawable whatever the attributes say. As in the plain header, the arrow's progress
 * follows the pull and it spins while refreshing, but here the progress fills five times faster.
 */
package com.baidu.finance.widget.refreshbase.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.finance.ui.UiResources;
import com.baidu.finance.ui.UiResources.Id;
import com.baidu.finance.ui.UiResources.LayoutRes;
import com.baidu.finance.ui.UiResources.StringRes;
import com.baidu.finance.widget.refreshbase.LoadingLayout;
import com.baidu.finance.widget.refreshbase.PullRefreshAnimView;

import gpt.DensityUtils;

public class NewYearHeaderLoadingLayout extends LoadingLayout {

    private ViewGroup headerContainer;
    private PullRefreshAnimView arrowImage;
    private TextView stateLabel;
    private TextView lastUpdateLabel;
    private View pullLayout;
    private LinearLayout pullLinearLayout;

    /**
     * initViews applies only secondTextColor.
     */
    private int firstTextColor = 0xb2fb5a5c;
    private int secondTextColor = 0xb2ffffff;
    private int thirdTextColor = 0xfffb5a5c;

    public NewYearHeaderLoadingLayout(Context context) {
        super(context);
        initViews(context, null);
    }

    public NewYearHeaderLoadingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context, attrs);
    }

    /**
     * Read in initViews, where it still holds its default false, so the logged-out background and
     * height are chosen.
     */
    private boolean loggedIn;

    @Override
    public void setTopLabel(CharSequence label) {

    }

    protected void initViews(Context context, AttributeSet attrs) {
        headerContainer = findViewById(Id.headerContainer);
        pullLayout = findViewById(Id.pullLayout);
        pullLinearLayout = findViewById(Id.pull_linear_layout);
        arrowImage = findViewById(Id.arrowImage);
        stateLabel = findViewById(Id.stateLabel);
        lastUpdateLabel = findViewById(Id.lastUpdateLabel);

        // Runs after the lookups because setBackground returns early when pullLayout or
        // pullLinearLayout is null.
        setBackground(loggedIn);

        stateLabel.setTextColor(secondTextColor);
        lastUpdateLabel.setTextColor(secondTextColor);
        arrowImage.setForegroundPaintColor(secondTextColor);
        arrowImage.setRefreshDrawable(UiResources.DrawableRes.icon_refresh_white);
    }

    @Override
    public void setLastUpdatedLabel(CharSequence label) {
        lastUpdateLabel.setText(label);
    }

    @Override
    public int getContentSize() {
        // Before layout this is 0. The 60dp fallback is used only when the container view was not
        // found.
        if (headerContainer != null) {
            return headerContainer.getHeight();
        }
        return DensityUtils.dpToPx(getContext(), 60f);
    }

    @Override
    protected View createView(Context context, AttributeSet attrs) {
        return View.inflate(context, LayoutRes.new_year_header, null);
    }

    @Override
    protected void onReset() {
        // Unlike HeaderLoadingLayout, reset keeps this header fully opaque.
        setAlpha(1f);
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
        // Uses the same release label resource as the footer layout.
        stateLabel.setText(StringRes.pull_to_refresh_from_bottom_release_label);
    }

    @Override
    public void onRefreshing() {
        arrowImage.startSpin();
    }

    @Override
    public void onPull(float scale) {
        super.onPull(scale);
        arrowImage.stopSpin();
        setAlpha(1f);
        // Progress saturates at a fifth of the pull: scale 0.1 gives 0.5, and any scale of 0.2 or
        // more gives 1.
        float tempAlpha = scale * 5;
        tempAlpha = Math.min(tempAlpha, 1f);
        arrowImage.setProgress(tempAlpha);
    }

    /**
     * Edits the existing layout params in place and reapplies them so the new height takes effect:
     * 247dp when logged in, 288dp otherwise.
     */
    private void setBackground(boolean loggedIn) {
        Context context = getContext();
        if (pullLayout == null || pullLinearLayout == null || context == null) {
            return;
        }
        ViewGroup.LayoutParams params = pullLayout.getLayoutParams();
        if (!loggedIn) {
            pullLayout.setBackgroundResource(UiResources.DrawableRes.newyear_pull_bg_unlogin);
            params.height = DensityUtils.dpToPx(context, 288);
        } else {
            pullLayout.setBackgroundResource(UiResources.DrawableRes.newyear_pull_bg_login);
            params.height = DensityUtils.dpToPx(context, 247);
        }
        pullLayout.setLayoutParams(params);
    }
}
