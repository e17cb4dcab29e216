/*
 * ListView pull-to-refresh with load-more triggered by scrolling. The list built in init reports
 * scroll events to this class. It calls loadMore when scroll loading is on, the footer is not in
 * NO_MORE_DATA and the last item is fully shown, then forwards each event to an optional external
 * listener. setScrollLoadEnabled(true) creates the footer on first use and adds it to the list.
 * setHasMoreData, setLoadDataFailed, loadMore and loadMoreComplete move it between RESET,
 * REFRESHING, NO_MORE_DATA and LOADING_FAILED. Until scroll loading is enabled these footer
 * updates do nothing.
 */
package com.sylara.finance.widget.refreshbase.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.sylara.finance.widget.refreshbase.IPullToRefresh;
import com.sylara.finance.widget.refreshbase.LoadingLayout;
import com.sylara.finance.widget.refreshbase.components.FooterLoadingLayout;

public class PullToRefreshListView extends PullToRefreshAbsListViewBase<ListView>
        implements AbsListView.OnScrollListener {
    /**
     * Receives forwarded calls; this class stays registered on the list itself.
     */
    private AbsListView.OnScrollListener externalScrollListener;
    private ListView listView;

    /**
     * Null until setScrollLoadEnabled(true) first runs.
     */
    private LoadingLayout footerLayout;

    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        ListView listView = init(context, attrs);
        return listView;
    }

    public PullToRefreshListView(Context context) {
        this(context, null);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    protected ListView init(Context context, AttributeSet attrs) {
        listView = new ListView(context, attrs);
        listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // This class must remain the list's scroll listener for scroll-triggered loading to work.
        listView.setOnScrollListener(this);

        listView.setCacheColorHint(Color.TRANSPARENT);
        listView.setOverScrollMode(OVER_SCROLL_NEVER);
        listView.setFadingEdgeLength(0);
        listView.setVerticalScrollBarEnabled(false);
        return listView;
    }

    /**
     * 设置是否有更多数据
     */
    public void setHasMoreData(boolean isMore) {
        // loadMoreComplete runs first and keeps a failed footer as is, but the state set below
        // still replaces it, so setHasMoreData(true) clears a failure to RESET.
        loadMoreComplete();

        IPullToRefresh.State state = isMore ? IPullToRefresh.State.RESET : IPullToRefresh.State.NO_MORE_DATA;
        if (footerLayout != null) {
            footerLayout.setState(state);
        }

    }

    public void setLoadDataFailed() {
        if (footerLayout != null) {
            footerLayout.setState(IPullToRefresh.State.LOADING_FAILED);
        }

    }

    /**
     * Stores the listener instead of registering it on the list, so this class keeps receiving the
     * events and passes them on.
     */
    public void setOnScrollListener(AbsListView.OnScrollListener listenter) {
        externalScrollListener = listenter;
    }

    @Override
    protected void loadMore() {
        // The base load runs first, then the footer shows its loading state.
        super.loadMore();
        if (footerLayout != null) {
            footerLayout.setState(IPullToRefresh.State.REFRESHING);
        }

    }

    @Override
    public void loadMoreComplete() {
        super.loadMoreComplete();
        // footer加载失败时，不隐藏footerLayout
        if (footerLayout != null && footerLayout.getState() != IPullToRefresh.State.LOADING_FAILED) {
            footerLayout.setState(IPullToRefresh.State.RESET);
        }
    }

    @Override
    public void setScrollLoadEnabled(boolean scrollLoadEnabled) {
        super.setScrollLoadEnabled(scrollLoadEnabled);
        if (scrollLoadEnabled) {
            if (footerLayout == null) {
                // footer包在FrameLayout中添加到列表底部
                FrameLayout frameLayout = new FrameLayout(getContext());
                footerLayout = createFooterLayout(getContext(), null);
                frameLayout.addView(footerLayout);

                // Wrapping the footer in a FrameLayout keeps it as the list's footer view; false
                // makes the row non-selectable.
                listView.addFooterView(frameLayout, null, false);
            }
            // On later calls the existing footer is reused, so it is never added to the list
            // twice.
            footerLayout.setLoadingShown(true);

        } else {
            if (footerLayout != null) {
                footerLayout.setLoadingShown(false);
            }
        }
    }

    public void setNoMoreText(String noMoreText) {
        if (footerLayout != null && footerLayout instanceof FooterLoadingLayout) {
            ((FooterLoadingLayout) footerLayout).setNoMoreText(noMoreText);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // The private check below returns false only when the footer shows NO_MORE_DATA, which
        // stops further loads after the last page.
        if (isScrollLoadEnabled() && isFirstItemVisible()) {
            // Loads on IDLE or FLING but not during TOUCH_SCROLL, so a finger drag alone does not
            // start a load.
            if (scrollState == SCROLL_STATE_IDLE || scrollState == SCROLL_STATE_FLING) {
                if (isReadyForPullUp()) {
                    loadMore();
                }
            }
        }
        // Forwarded after the internal handling, whatever that handling decided.
        if (externalScrollListener != null) {
            externalScrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (externalScrollListener != null) {
            externalScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

    private boolean isFirstItemVisible() {
        // True when no footer exists yet or its state is anything other than NO_MORE_DATA.
        if (footerLayout == null || footerLayout.getState() != IPullToRefresh.State.NO_MORE_DATA) {
            return true;
        }
        return false;

    }

    public LoadingLayout getLoadMoreFooterLayout() {
        return footerLayout;
    }
}
