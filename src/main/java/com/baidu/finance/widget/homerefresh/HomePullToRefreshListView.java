/*
 * List version of the pull-to-refresh container: builds a plain ListView as the child, registers
 * itself as its scroll listener and forwards each scroll callback to an optional external
 * listener. Load-more is driven from scroll-state changes: with scroll loading on, more data
 * expected and the list at its bottom, startLoadMore marks the footer REFRESHING and notifies the
 * RefreshListener. Callers end a load with setHasMoreData or setLoadDataFailed, which clear the
 * running load and set the footer to RESET, NO_MORE_DATA or LOADING_FAILED. The footer exists only
 * after setScrollLoadEnabled(true).
 */
package com.baidu.finance.widget.homerefresh;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.baidu.finance.widget.refreshbase.IPullToRefresh;
import com.baidu.finance.widget.refreshbase.LoadingLayout;

public class HomePullToRefreshListView extends HomePullToRefreshAbsListViewBase implements AbsListView.OnScrollListener {
    /**
     * Receives every scroll callback after this class's own handling, because the ListView's own
     * listener slot holds this widget.
     */
    private AbsListView.OnScrollListener externalScrollListener;

    /**
     * Assigned by createListView during the base constructor; having no initialiser, it keeps that
     * value afterwards.
     */
    private ListView listView;
    /**
     * Null until setScrollLoadEnabled(true); each footer use checks for null.
     */
    private LoadingLayout footerLayout;

    @Override
    @TargetApi(9)
    protected View createRefreshableView(Context context, AttributeSet attrs) {
        return createListView(context, attrs);
    }

    public HomePullToRefreshListView(Context context) {
        this(context, null);
    }

    public HomePullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @TargetApi(9)
    protected ListView createListView(Context context, AttributeSet attrs) {
        listView = new ListView(context, attrs);
        listView.setOverScrollMode(OVER_SCROLL_NEVER);
        // This widget stays the list's listener; setOnScrollListener below stores an outside
        // listener for forwarding rather than replacing this one.
        listView.setOnScrollListener(this);
        listView.setCacheColorHint(Color.TRANSPARENT);
        listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        listView.setFadingEdgeLength(0);
        listView.setVerticalScrollBarEnabled(false);
        return listView;
    }

    public void setHasMoreData(boolean hasMore) {
        // Also ends the running load-more, so the next scroll to the bottom can start another
        // unless NO_MORE_DATA is set.
        onLoadMoreComplete();
        IPullToRefresh.State state = hasMore ? IPullToRefresh.State.RESET : IPullToRefresh.State.NO_MORE_DATA;
        if (footerLayout != null) {
            footerLayout.setState(state);
        }
    }

    public void setLoadDataFailed() {
        // Ends the load and shows the failed footer, whose reload action calls startLoadMore
        // through reloadListener.
        onLoadMoreComplete();
        if (footerLayout != null) {
            footerLayout.setState(IPullToRefresh.State.LOADING_FAILED);
        }
    }

    public void setOnRefreshListener(IPullToRefresh.OnRefreshListener<ListView> refreshListener) {

    }

    public void setOnScrollListener(AbsListView.OnScrollListener l) {
        externalScrollListener = l;
    }

    @Override
    protected void startLoadMore() {
        // The footer is set to REFRESHING even when the base call skipped a start because a load
        // was already running.
        super.startLoadMore();
        if (footerLayout != null) {
            footerLayout.setState(IPullToRefresh.State.REFRESHING);
        }
    }

    @Override
    public void setScrollLoadEnabled(boolean scrollLoadEnabled) {
        super.setScrollLoadEnabled(scrollLoadEnabled);
        if (scrollLoadEnabled) {
            // The footer is created once, wrapped in a FrameLayout and added as a non-selectable
            // list footer; disabling scroll loading only hides it.
            if (footerLayout == null) {
                FrameLayout footerContainer = new FrameLayout(getContext());
                footerLayout = createFooterLoadingLayout(getContext(), null);
                footerContainer.addView(footerLayout);
                listView.addFooterView(footerContainer, null, false);
            }
            footerLayout.show(true);
        } else {
            if (footerLayout != null) {
                footerLayout.show(false);
            }
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Fires on IDLE or FLING only, not while the finger drags the list; hasMoreData blocks it
        // once the footer shows NO_MORE_DATA.
        if (isScrollLoadEnabled() && hasMoreData() && (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE || scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING)) {
            if (isReadyForPullUp()) {
                startLoadMore();
            }
        }
        if (null != externalScrollListener) {
            externalScrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (null != externalScrollListener) {
            externalScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

    @Override
    protected void adjustHeaderTopMargin() {
        // 列表不调整头部的上边距
    }

    private boolean hasMoreData() {
        // With no footer the list counts as having more data.
        return footerLayout == null || footerLayout.getState() != IPullToRefresh.State.NO_MORE_DATA;
    }
}
