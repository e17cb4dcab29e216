/*
 * Supplies a ListView as the refreshable child and adds automatic load-more. When the list stops
 * or flings with its end fully shown, a load starts unless the footer reports no more data. The
 * footer lives in a FrameLayout added as a non-selectable list footer, created the first time
 * scroll loading is enabled. Scroll events are forwarded to an optional outside listener, and each
 * callback is wrapped in XrayTraceInstrument enter and exit calls.
 */
package com.sylara.finance.widget.homerefresh;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.baidu.xray.agent.instrument.Instrumented;
import com.baidu.xray.agent.instrument.XrayTraceInstrument;
import com.sylara.finance.widget.refreshbase.LoadingLayout;

@Instrumented
public class HomePullToRefreshListView extends HomePullToRefreshAbsListViewBase implements AbsListView.OnScrollListener {

    /**
     * Null until setScrollLoadEnabled(true). Its state, set by setHasMoreData, setLoadDataFailed
     * and startLoadMore, decides canLoadMore.
     */
    private LoadingLayout footerLayout;
    private AbsListView.OnScrollListener scrollListener;
    /**
     * Assigned from the base constructor through createRefreshableView; it has no initializer, so
     * it keeps that value after this class's constructor runs.
     */
    private ListView listView;

    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    @Override
    protected View createRefreshableView(Context context, AttributeSet attrs) {
        ListView listView = createListView(context, attrs);
        return listView;
    }

    public HomePullToRefreshListView(Context context) {
        this(context, null);
    }

    public HomePullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    protected ListView createListView(Context context, AttributeSet attrs) {
        listView = new ListView(context, attrs);
        listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // This view receives the list's scroll callbacks itself and passes them on to
        // scrollListener.
        listView.setOnScrollListener(this);
        listView.setCacheColorHint(0);
        listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        listView.setFadingEdgeLength(0);
        listView.setVerticalScrollBarEnabled(false);
        return listView;
    }

    /**
     * Ends the running load first, then shows RESET or NO_MORE_DATA; NO_MORE_DATA stops later
     * automatic loads.
     */
    public void setHasMoreData(boolean hasMoreData) {
        loadMoreComplete();
        State state = hasMoreData ? State.RESET : State.NO_MORE_DATA;
        if (null != footerLayout) {
            footerLayout.setState(state);
        }
    }

    /**
     * The failed footer's reload listener, set in createFooterLayout, calls startLoadMore again.
     */
    public void setLoadDataFailed() {
        loadMoreComplete();
        if (null != footerLayout) {
            footerLayout.setState(State.LOADING_FAILED);
        }
    }

    public void setOnRefreshListener(OnPullEventListener<ListView> refreshListener) {
    }

    public void setOnScrollListener(AbsListView.OnScrollListener listener) {
        scrollListener = listener;
    }

    @Override
    protected void startLoadMore() {
        // The footer is set to REFRESHING even when the base call returned early because a load
        // was already running.
        super.startLoadMore();
        if (null != footerLayout) {
            footerLayout.setState(State.REFRESHING);
        }
    }

    @Override
    public void setScrollLoadEnabled(boolean scrollLoadEnabled) {
        super.setScrollLoadEnabled(scrollLoadEnabled);
        if (scrollLoadEnabled) {
            if (footerLayout == null) {
                FrameLayout frameLayout = new FrameLayout(getContext());
                footerLayout = createFooterLayout(getContext(), null);
                frameLayout.addView(footerLayout);
                // Added to the list only once, since footerLayout is kept; later calls only toggle
                // the loading view.
                listView.addFooterView(frameLayout, null, false);
            }
            footerLayout.setLoadingShown(true);
        } else {
            if (footerLayout != null) {
                footerLayout.setLoadingShown(false);
            }
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        XrayTraceInstrument.enterAbsListViewOnScrollStateChanged(this, view, scrollState);
        // 没有更多数据时不触发加载
        if (isScrollLoadEnabled() && canLoadMore()) {
            // 滚动停止或惯性滑动时，到底自动加载
            if (scrollState == SCROLL_STATE_IDLE ||
                    scrollState == SCROLL_STATE_FLING) {
                // isReadyToPullUp holds when one of the last two items is the last visible one and
                // is fully shown, or when the adapter is missing or empty.
                if (isReadyToPullUp()) {
                    startLoadMore();
                }
            }
        }

        if (scrollListener != null) {
            scrollListener.onScrollStateChanged(view, scrollState);
        }
        XrayTraceInstrument.exitAbsListViewOnScrollStateChanged();
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        XrayTraceInstrument.enterAbsListViewOnScroll(this, view, firstVisibleItem, visibleItemCount, totalItemCount);
        if (scrollListener != null) {
            scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
        XrayTraceInstrument.exitAbsListViewOnScroll();
    }

    /**
     * Also true while no footer exists yet.
     */
    private boolean canLoadMore() {
        return null == footerLayout || footerLayout.getState() != State.NO_MORE_DATA;
    }

    /**
     * The no-op keeps the margin set when the header was added, so later onLayout passes do not
     * change it.
     */
    @Override
    protected void applyTopMargin() {
        // 重写这个方法，啥都不干
    }

}
