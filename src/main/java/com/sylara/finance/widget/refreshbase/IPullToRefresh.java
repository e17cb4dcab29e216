/*
 * Defines the contract for a pull-to-refresh container wrapping a view of type T. Its State values
 * drive LoadingLayout.setState, and its listeners report the start and end of a pull and the pull
 * percentage. It also lets callers toggle pulling and scroll loading, reach the header layout and
 * set its labels.
 */
package com.sylara.finance.widget.refreshbase;

import android.view.View;

public interface IPullToRefresh<T extends View> {

    /**
     * LoadingLayout.onStateChanged has no branch for NONE or LOADING, so switching to either runs
     * no hook.
     */
    public enum State {
        NONE,
        RESET,
        PULL_TO_REFRESH,
        RELEASE_TO_REFRESH,
        RELEASE_TO_SHOW,
        REFRESHING,
        SHOWING,
        @Deprecated
        LOADING,
        NO_MORE_DATA,
        LOADING_FAILED
    }

    public static interface OnPullEventListener<V extends View> {

        public void onPullStarted(PullToRefreshBase<V> refreshView);


        public void onPullEnded(PullToRefreshBase<V> refreshView);

    }

    public static interface OnPullScrollListener {

        public void onPullScroll(float percent);
    }

    public void setPullRefreshEnabled(boolean pullRefreshEnabled);

    public boolean isScrollLoadEnabled();

    public void setScrollLoadEnabled(boolean scrollLoadEnabled);

    public T getRefreshableView();

    public LoadingLayout getHeaderLoadingLayout();

    public void setLastUpdatedLabel(CharSequence label);

    public void setTopLabel(CharSequence label);

}
