/*
 * Pull-to-refresh view that scrolls a RecyclerView laid out by a VirtualLayoutManager and fed by a
 * DelegateAdapter, with an optional FooterAdapter kept as the last sub-adapter. Pull-down is
 * allowed only while the list is at its top. Load-more is started by the RecyclerView scroll
 * listener once the last item is visible and the footer is not in NO_MORE_DATA. Callers end a load
 * with setHasMoreData or setLoadDataFailed, which move the footer to RESET, NO_MORE_DATA or
 * LOADING_FAILED. A PullToRefreshScrollListener receives the running vertical offset.
 */
package com.sylara.finance.widget.refreshbase;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.sylara.finance.widget.refreshbase.components.FooterAdapter;
import com.sylara.finance.widget.refreshbase.components.FooterLoadingLayout;
import com.sylara.finance.widget.refreshbase.components.RedHeaderLoadingLayout;

import home.cards.AppLog;

import java.util.List;

/**
 * RecyclerView based Pull To Refresh layout.
 *
 */
public class PullToRefreshVLayoutView extends PullToRefreshBase {
    /**
     * Non-null only while scroll loading is enabled; setScrollLoadEnabled creates and removes it.
     */
    private FooterAdapter footerAdapter;
    private PullToRefreshScrollListener scrollListener;
    /**
     * Running sum of -dy from every scroll event: 0 at the head and negative below it, e.g.
     * scrolling down 30 px and then 10 px gives -40.
     */
    private int scrollOffset;
    /**
     * Both fields are set by init, so until it runs isReadyForPullUp returns false.
     */
    private VirtualLayoutManager layoutManager;
    private DelegateAdapter delegateAdapter;

    /**
     * Shared by the footer loading layout and the FooterAdapter, so a retry from either starts the
     * same loadMore.
     */
    protected FooterLoadingLayout.OnReloadDataListener reloadListener = () -> loadMore();

    public PullToRefreshVLayoutView(Context context) {
        super(context);
    }

    public PullToRefreshVLayoutView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollListener(PullToRefreshScrollListener listener) {
        scrollListener = listener;
    }

    @Override
    protected boolean isReadyForPullUp() {
        // True when the last visible position is the delegate adapter's last item, which is the
        // footer when one is attached; e.g. 21 items including the footer need position 20
        // visible.
        if (layoutManager != null && delegateAdapter != null) {
            int lastVisiblePos = layoutManager.findLastVisibleItemPosition();
            if (delegateAdapter.getItemCount() - 1 == lastVisiblePos) {
                return updateHeaderPadding();
            }
        }
        return false;
    }

    public void setAdapters(List<DelegateAdapter.Adapter> adapters){
        // A null or empty list is ignored. Otherwise the footer is taken out, the adapters are
        // replaced and the footer is appended again, so it stays below every content adapter.
        if (adapters != null && adapters.size() > 0) {
            //move footer to last
            delegateAdapter.removeAdapter(footerAdapter);
            delegateAdapter.setAdapters(adapters);
            if (footerAdapter != null) {
                delegateAdapter.addAdapter(footerAdapter);
            }
            delegateAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected boolean isReadyForPullDown() {
        return isInterceptTouchEventEnabled();
    }

    @Override
    protected View createRefreshableView(Context context, AttributeSet attrs) {
        return init(context, attrs);
    }

    /**
     * Whether more data may still be loaded, i.e. the footer is not in the no-more-data state.
     */
    private boolean updateHeaderPadding() {
        // A missing footer also counts as able to load more.
        if (footerAdapter == null || footerAdapter.getState() != IPullToRefresh.State.NO_MORE_DATA) {
            return true;
        }
        return false;
    }

    /**
     * Builds the refreshable RecyclerView and assigns layoutManager and delegateAdapter, which the
     * other methods read. Fading edges and over-scroll glow are turned off.
     */
    protected RecyclerView init(Context context, AttributeSet attrs) {
        RecyclerView recyclerView = new RecyclerView(context);
        RecyclerView.LayoutParams representLayoutParams = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        layoutManager = new VirtualLayoutManager(context);
        delegateAdapter = new DelegateAdapter(layoutManager, false);

        recyclerView.setAdapter(delegateAdapter);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setLayoutParams(representLayoutParams);
        recyclerView.setFadingEdgeLength(0);
        recyclerView.setVerticalFadingEdgeEnabled(false);
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // Load-more fires only when scroll loading is on, the footer is not in
                // NO_MORE_DATA, scrolling is idle or settling, and the last item is visible.
                if (isScrollLoadEnabled() && updateHeaderPadding()) {
                    if (newState == RecyclerView.SCROLL_STATE_IDLE || newState == RecyclerView.SCROLL_STATE_SETTLING) {
                        if (isReadyForPullUp()) {
                            AppLog.debug("--------------------isReadyForPullUp-------------" + isReadyForPullUp());
                            loadMore();
                        }
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // dy is positive when scrolling toward later items, so subtracting it keeps the
                // offset at 0 or below as long as scrolling starts at the head.
                scrollOffset -= dy;
                if (scrollListener != null) {
                    scrollListener.onScrolled(scrollOffset);
                }
            }
        });

        return recyclerView;
    }

    @Override
    protected LoadingLayout createHeaderLayout(Context context, AttributeSet attrs) {
        return new RedHeaderLoadingLayout(context, attrs);
    }

    @Override
    protected LoadingLayout createFooterLayout(Context context, AttributeSet attrs) {
        FooterLoadingLayout footerLoadingLayout = new FooterLoadingLayout(context, attrs);
        // Gives the footer layout the same reload callback, so tapping it in LOADING_FAILED calls
        // loadMore.
        footerLoadingLayout.setOnReloadDataListener(reloadListener);
        return footerLoadingLayout;
    }

    public void setNoMoreText(String text){
        if (footerAdapter != null) {
            footerAdapter.setNoMoreText(text);
        }
    }

    public void setHasMoreData(boolean hasMore) {
        // Ends the current load first; loadMoreComplete may set RESET, and the state chosen here
        // then overrides it.
        loadMoreComplete();
        IPullToRefresh.State newState = hasMore ? IPullToRefresh.State.RESET : IPullToRefresh.State.NO_MORE_DATA;
        AppLog.debug("state:" + newState);
        delegateAdapter.notifyDataSetChanged();
        if(footerAdapter != null){
            footerAdapter.setState(newState);
        }
    }

    public void setLoadDataFailed() {
        // loadMoreComplete runs before LOADING_FAILED is set, so its reset to RESET cannot
        // overwrite the failure.
        loadMoreComplete();
        if (footerAdapter != null){
            footerAdapter.setState(IPullToRefresh.State.LOADING_FAILED);
            delegateAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void setScrollLoadEnabled(boolean scrollLoadEnabled) {
        super.setScrollLoadEnabled(scrollLoadEnabled);

        // The footer is created and appended when enabled. Disabling removes it from the delegate
        // adapter and clears the field, so enabling again appends a new one.
        if (scrollLoadEnabled) {//设置加载更多功能
            if (footerAdapter == null) {
                footerAdapter = new FooterAdapter(reloadListener);
                delegateAdapter.addAdapter(footerAdapter);
                delegateAdapter.notifyDataSetChanged();
            }
        } else {
            if (footerAdapter != null) {//取消加载更多功能
                delegateAdapter.removeAdapter(footerAdapter);
                footerAdapter = null;
                delegateAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    protected void loadMore() {
        // After the base load starts, the footer switches to REFRESHING to show its progress bar.
        super.loadMore();
        if (footerAdapter != null) {
            footerAdapter.setState(IPullToRefresh.State.REFRESHING);
        }
    }

    @Override
    public void loadMoreComplete() {
        super.loadMoreComplete();
        // A footer in LOADING_FAILED is left as it is; other states go back to RESET.
        if (footerAdapter != null && footerAdapter.getState() != IPullToRefresh.State.LOADING_FAILED) {
            footerAdapter.setState(IPullToRefresh.State.RESET);
        }
    }

    private boolean isInterceptTouchEventEnabled() {
        // With no adapter the view always allows pull-down.
        RecyclerView.Adapter adapter = ((RecyclerView) refreshableView).getAdapter();
        if (adapter == null) {
            return true;
        }
        if (((RecyclerView) refreshableView).getLayoutManager() != null
                && ((RecyclerView) refreshableView).getLayoutManager() instanceof LinearLayoutManager) {
            // findFirstCompletelyVisibleItemPosition returns -1 when no item is fully visible,
            // e.g. one item taller than the list, and that value also allows pull-down. Only a
            // position above 0 blocks it.
            int firstVisiblePosition = ((LinearLayoutManager) ((RecyclerView) refreshableView).getLayoutManager()).findFirstCompletelyVisibleItemPosition(); //第一个元素在adapter中的index
            if (firstVisiblePosition > 0) { //元素不是列表的第一项
                return false;
            }
        } else {
            // Any layout manager that is not a LinearLayoutManager blocks pull-down.
            return false;
        }
        return true;
    }
}
