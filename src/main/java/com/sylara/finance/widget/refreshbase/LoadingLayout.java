/*
 * Provides the abstract base for the header and footer layouts of a pull-to-refresh container.
 * Each subclass supplies its loading view through createLoadingView, which the constructor adds at
 * full width. setState records the previous state and calls a per-state hook, and every hook is
 * empty here so that subclasses override only what they need. The class also stores pull labels, a
 * background image file and a pull-to-show flag for subclasses and callers.
 */
package com.sylara.finance.widget.refreshbase;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.sylara.finance.widget.refreshbase.IPullToRefresh.State;

import java.io.File;

/**
 * Base layout hosting a loading view and reacting to pull-to-refresh states.
 */

public abstract class LoadingLayout extends FrameLayout {

    /**
     * Current state, changed only through setState; preState holds the value it had before the
     * last change.
     */
    private State state = State.NONE;

    private State preState = State.NONE;

    private String[] pullLabels;//Pull labels, expected to hold two entries
    /**
     * Loading view
     */
    private View loadingView;

    private File bgImg;

    private boolean pullShowEnabled = false;

    public LoadingLayout(Context context) {
        this(context, null);
    }

    public LoadingLayout(Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadingLayout(Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initLoadingView(context, attrs);
    }

    /**
     * Runs from the superclass constructor, so subclass field initialisers have not run yet when
     * createLoadingView is called.
     */
    protected void initLoadingView(Context context, AttributeSet attrs) {

        loadingView = createLoadingView(context, attrs);
        if (null == loadingView) {
            throw new NullPointerException("Loading view can not be null.");
        }

        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        addView(loadingView, params);
    }

    public void setPullShowEnabled(boolean pullShowEnabled) {
        this.pullShowEnabled = pullShowEnabled;
    }

    public boolean getPullShowEnabled() {
        return pullShowEnabled;
    }

    public void setLoadingShown(boolean show) {
        // Does nothing if the visibility already matches; hiding uses GONE, so the layout takes no
        // space.
        if (show == (getVisibility() == View.VISIBLE)) {
            return;
        }
        setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void setBackground() {
    }

    public void setPullLabels(String[] pullLabels) {
        this.pullLabels = pullLabels;
    }

    public String[] getPullLabels() {
        // Returns the stored array only if it holds exactly two entries; otherwise it returns a
        // new array of two nulls, so callers must handle null labels.
        return pullLabels != null && pullLabels.length == 2 ? pullLabels : new String[2];
    }

    public void setBgImg(File bgImg) {
        this.bgImg = bgImg;
    }

    public File getBgImg() {
        return bgImg;
    }

    public State getState() {
        return state;
    }

    /**
     * The base layout has no animation view, so callers must handle null.
     */
    public View getAnimView() {
        return null;
    }

    /**
     * content capacity
     */
    public abstract int getContentSize();

    protected void onReset() {
    }

    public void onShowing() {
    }

    protected void onPullToRefresh() {
    }

    protected void onReleaseToRefresh() {
    }

    protected void onReleaseToShow() {//for pull to show
    }

    public void onPullProgress(float progress) {
    }

    public void onRefreshing() {
    }

    protected void onNoMoreData() {
    }

    protected void onLoadingFailed() {
    }

    public void setLastUpdatedLabel(CharSequence label) {
    }

    public void setLoadingDrawable(Drawable drawable) {
    }

    public void setPullLabel(CharSequence pullLabel) {
    }

    public void setRefreshingLabel(CharSequence refreshingLabel) {
    }

    public void setReleaseLabel(CharSequence releaseLabel) {
    }

    public void setTextColor(int color) {
    }

    public void setTopLabel(CharSequence topLabel) {
    }

    /**
     * Creates the loading view
     *
     * @param context context
     * @param attrs attrs
     * @return loading view
     */
    protected abstract View createLoadingView(Context context, AttributeSet attrs);

    /**
     * Set layout status
     *
     * @param state State
     */
    public void setState(IPullToRefresh.State state) {
        // Setting the same state twice is ignored, so each hook fires only on an actual change;
        // preState is updated first, so getPreState inside a hook returns the old state.
        if (this.state != state) {
            preState = this.state;
            this.state = state;
            onStateChanged(state, preState);//内部状态流转
        }
    }

    protected State getPreState() {
        return preState;
    }

    protected void onStateChanged(State curState, State oldState) {//状态流转
        // NONE and LOADING have no branch and change the state silently; onPullProgress is not
        // called from here.
        switch (curState) {
            case RESET:
                onReset();//复位 准备就绪
                break;
            case PULL_TO_REFRESH:
                onPullToRefresh();
                break;
            case RELEASE_TO_REFRESH:
                onReleaseToRefresh();//松开刷新文案
                break;
            case REFRESHING:
                onRefreshing();//刷新中
                break;
            case NO_MORE_DATA:
                onNoMoreData();
                break;
            case LOADING_FAILED:
                onLoadingFailed();//刷新失败
                break;
            case RELEASE_TO_SHOW:
                onReleaseToShow();//for pull to show
                break;
            case SHOWING:
                onShowing();
                break;
        }
    }

}
