/*
 * Builds a RecyclerView driven by a vlayout DelegateAdapter and hands it to the pull-to-refresh
 * base as the refreshable view, with a header layout for pull-down and a FooterAdapter row for
 * load-more. Callers supply content through setAdapters, which keeps the footer adapter appended
 * after the content sections. A scroll listener set up in init starts a footer refresh once the
 * last item is visible and the footer is not in NO_MORE_DATA. Callers then report the result
 * through setHasMoreData or setLoadDataFailed, which move the footer to its next state.
 */
package com.baidu.finance.widget.refreshbase;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.baidu.finance.widget.refreshbase.components.FooterAdapter;
import com.baidu.finance.widget.refreshbase.components.FooterLoadingLayout;
import com.baidu.finance.widget.refreshbase.components.HeaderLoadingLayout;

import gpt.ErrorLogger;

import java.util.List;

public class PullToRefreshVLayoutView extends PullToRefreshBase {

    /**
     * Null unless scroll loading is enabled; it is created and dropped only in
     * setScrollLoadEnabled.
     */
    private FooterAdapter footerAdapter;

    /**
     * The footer adapter and the footer loading layout share this listener; a reload request
     * restarts loading through startFooterRefresh, which also moves the footer row to REFRESHING.
     */
    protected FooterLoadingLayout.OnReloadDataListener reloadListener
            = () -> PullToRefreshVLayoutView.this.startFooterRefresh();

    /**
     * Created in init; setAdapters, setHasMoreData and the other methods that use it depend on
     * init having run first.
     */
    private DelegateAdapter delegateAdapter;

    private VirtualLayoutManager layoutManager;

    @Override
    protected View createRefreshableView(Context context, AttributeSet attrs) {
        return init(context, attrs);
    }

    // 记录 RecyclerView 的总偏移量
    private int scrollOffset;

    public PullToRefreshVLayoutView(Context context) {
        super(context);
    }

    public PullToRefreshVLayoutView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private PullScrollListener onScrollListener;

    public void setOnScrollListener(PullScrollListener listener) {
        this.onScrollListener = listener;
    }

    /**
     * Ready only when the last visible position is the last adapter position, for example position
     * 19 of 20 items, and the footer is absent or not in NO_MORE_DATA.
     */
    @Override
    protected boolean isReadyForLoadMore() {
        boolean isReady = false;
        if (layoutManager != null && delegateAdapter != null) {
            int lastItem = layoutManager.findLastVisibleItemPosition();
            int totalItemCount = delegateAdapter.getItemCount();
            if ((totalItemCount - 1) == lastItem) {
                isReady = adjustHeaderPadding();
            }
        }
        return isReady;
    }

    /**
     * A null or empty list leaves the current sections untouched. The footer is removed before the
     * list is replaced and appended again afterwards, so it sits after the new content.
     */
    public void setAdapters(List<DelegateAdapter.Adapter> adapters) {
        if (adapters != null && adapters.size() > 0) {
            delegateAdapter.removeAdapter(footerAdapter);
            delegateAdapter.setAdapters(adapters);
            if (footerAdapter != null) {
                delegateAdapter.addAdapter(footerAdapter);
            }
            delegateAdapter.notifyDataSetChanged();
        }
    }

    /**
     * True when there is no footer or the footer has not reached NO_MORE_DATA; both the scroll
     * trigger and isReadyForLoadMore use it as a gate.
     */
    private boolean adjustHeaderPadding() {
        return footerAdapter == null
                || footerAdapter.getState() != IPullToRefresh.State.NO_MORE_DATA;
    }

    // 初始化 RecyclerView
    protected RecyclerView init(Context context, AttributeSet attrs) {
        // Sets layoutManager and delegateAdapter, which the rest of the class reads; the list
        // fills its parent and draws no fading edge or overscroll glow.
        layoutManager = new VirtualLayoutManager(context);

        RecyclerView recyclerView = new RecyclerView(context);
        delegateAdapter = new DelegateAdapter(layoutManager, false);

        recyclerView.setAdapter(delegateAdapter);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setLayoutParams(
                new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
        recyclerView.setFadingEdgeLength(0);
        recyclerView.setVerticalFadingEdgeEnabled(false);
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Loading starts only while scroll loading is on and more data may exist, and only
                // in the idle or settling state with the last item visible, so it can begin while
                // a fling is still settling at the bottom.
                if (isScrollLoadEnabled() && adjustHeaderPadding()) {
                    if (newState == RecyclerView.SCROLL_STATE_IDLE ||
                            newState == RecyclerView.SCROLL_STATE_SETTLING) {
                        if (isReadyForLoadMore()) {
                            ErrorLogger.log("--------------------isReadyForPullUp-------------"
                                    + isReadyForLoadMore());
                            startFooterRefresh();
                        }
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The offset sums the negated deltas: dy 30 followed by dy -10 leaves -20, so it
                // goes negative as the content moves away from its start.
                scrollOffset = scrollOffset - dy;
                if (onScrollListener != null) {
                    onScrollListener.onScroll(scrollOffset);
                }
            }
        });

        return recyclerView;
    }

    public void setNoMoreText(String noMoreText) {
        if (footerAdapter != null) {
            footerAdapter.setNoMoreText(noMoreText);
        }
    }

    public void setHasMoreData(boolean hasMoreData) {
        // resetFooter runs first, so a REFRESHING footer returns to RESET. The flag then maps true
        // to RESET and false to NO_MORE_DATA.
        resetFooter();
        IPullToRefresh.State state;
        if (hasMoreData) {
            state = IPullToRefresh.State.RESET;
        } else {
            state = IPullToRefresh.State.NO_MORE_DATA;
        }
        ErrorLogger.log("state:" + state);
        delegateAdapter.notifyDataSetChanged();

        if (footerAdapter != null) {
            footerAdapter.setState(state);
        }
    }

    public void setLoadDataFailed() {
        // In LOADING_FAILED, FooterLoadingLayout calls its reload listener on a tap, which retries
        // the load.
        resetFooter();
        if (footerAdapter != null) {
            footerAdapter.setState(IPullToRefresh.State.LOADING_FAILED);
            delegateAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 加载更多
     *
     * @param scrollLoadEnabled 是否使能
     */
    @Override
    public void setScrollLoadEnabled(boolean scrollLoadEnabled) {
        super.setScrollLoadEnabled(scrollLoadEnabled);

        // Enabling appends the footer once, after the current sections. Disabling removes it and
        // clears the field, so the null checks elsewhere skip the footer.
        if (scrollLoadEnabled) {
            if (footerAdapter == null) {
                footerAdapter = new FooterAdapter(reloadListener);
                delegateAdapter.addAdapter(footerAdapter);
                delegateAdapter.notifyDataSetChanged();
            }
        } else {
            if (footerAdapter != null) {
                delegateAdapter.removeAdapter(footerAdapter);
                footerAdapter = null;
                delegateAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    protected void startFooterRefresh() {
        // The base class starts its own refresh first; the footer row then shows REFRESHING.
        super.startFooterRefresh();
        if (footerAdapter != null) {
            footerAdapter.setState(IPullToRefresh.State.REFRESHING);
        }
    }

    @Override
    public void resetFooter() {
        super.resetFooter();
        // A footer in LOADING_FAILED is left as it is; other states go back to RESET.
        if (footerAdapter != null && footerAdapter.getState() != IPullToRefresh.State.LOADING_FAILED) {
            footerAdapter.setState(IPullToRefresh.State.RESET);
        }
    }

    /**
     * 处理下拉刷新，只有handle的view试下拉刷新，position为0的时候才可以触发下拉刷新，
     * 如果有添加header，则需要该header和列表的第一个显示才可以触发
     *
     * @return true 触发下拉刷新
     */
    @Override
    protected boolean isReadyForPullRefresh() {
        return isInterceptEnabled();
    }

    @Override
    protected LoadingLayout createHeaderLoadingLayout(Context context, AttributeSet attrs) {
        return new HeaderLoadingLayout(context, attrs);
    }

    @Override
    protected LoadingLayout createFooterLoadingLayout(Context context, AttributeSet attrs) {
        FooterLoadingLayout footerLoadingLayout = new FooterLoadingLayout(context, attrs);
        // Uses the same reloadListener as the footer adapter, so a tap on a failed footer restarts
        // loading.
        footerLoadingLayout.setOnReloadDataListener(reloadListener);
        return footerLoadingLayout;
    }

    /**
     * Returns true when no adapter is set yet. With an adapter, it returns true only for a
     * LinearLayoutManager whose first completely visible position is 0 or -1. A missing layout
     * manager, or one of another kind, gives false. The cast expects refreshView to be the
     * RecyclerView built by init.
     */
    private boolean isInterceptEnabled() {
        if (((RecyclerView) refreshView).getAdapter() != null) {
            if (((RecyclerView) refreshView).getLayoutManager() != null) {
                RecyclerView.LayoutManager layoutManager =
                        ((RecyclerView) refreshView).getLayoutManager();
                if (layoutManager instanceof LinearLayoutManager) {
                    int firstVisibleItemPosition =
                            ((LinearLayoutManager) layoutManager)
                                    .findFirstCompletelyVisibleItemPosition();
                    return firstVisibleItemPosition <= 0;
                }
            }
            return false;
        }
        return true;
    }
}
