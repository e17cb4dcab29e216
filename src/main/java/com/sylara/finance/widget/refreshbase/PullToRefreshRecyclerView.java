/*
 * Uses a RecyclerView as the pullable content under a red header. Pull-down is allowed only when
 * the first item is fully visible or no adapter is set, and pull-up always reports false. When a
 * footer LoadingLayout is present, it mirrors the load-more cycle: REFRESHING on loadMore, RESET
 * on completion unless loading failed, and NO_MORE_DATA through setHasMoreData(false). Its reload
 * action calls loadMore again. A scroll listener on the list sums the vertical scroll for an
 * external listener and requests more data when the list goes idle or a drag starts.
 */
package com.sylara.finance.widget.refreshbase;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.sylara.finance.widget.refreshbase.components.FooterLoadingLayout;
import com.sylara.finance.widget.refreshbase.components.RedHeaderLoadingLayout;

/**
 *  应用控件：LoadingLayout和PullToRefreshRecyclerView结合
 */
public class PullToRefreshRecyclerView extends PullToRefreshBase<RecyclerView> {
    private RecyclerView recyclerView;
    private LoadingLayout footerLayout;
    private PullToRefreshScrollListener scrollListener;
    /**
     * Running total of negated dy values: after the list scrolls 30 px toward later items, it is
     * -30.
     */
    private int scrollOffset;

    /**
     *  点击“重新加载”重新加载列表
     */
    public FooterLoadingLayout.OnReloadDataListener reloadDataListener = new FooterLoadingLayout.OnReloadDataListener() {
        @Override
        public void onReloadData() {
            loadMore();
        }
    };

    @Override
    protected RecyclerView createRefreshableView(Context context, AttributeSet attrs) {
        // The base constructor calls this before this class's field initializers run. recyclerView
        // is assigned inside it, while initialized fields such as reloadDataListener are still
        // null at that point.
        return createRecyclerView(context, attrs);
    }

    public PullToRefreshRecyclerView(Context context) {
        super(context);
    }

    public PullToRefreshRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    public void setOnScrollListener(PullToRefreshScrollListener listener) {
        scrollListener = listener;
    }
    protected RecyclerView createRecyclerView(Context context, AttributeSet attrs) {
        recyclerView = new RecyclerView(context);
        RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        recyclerView.setLayoutParams(lp);
        recyclerView.setFadingEdgeLength(0);
        recyclerView.setVerticalFadingEdgeEnabled(false);
        recyclerView.setOverScrollMode(OVER_SCROLL_NEVER);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Load-more also needs scroll loading enabled, a footer not in NO_MORE_DATA, and
                // isReadyForPullUp returning true.
                if (isScrollLoadEnabled() && hasMoreData() && (newState == RecyclerView.SCROLL_STATE_IDLE
                        || newState == RecyclerView.SCROLL_STATE_DRAGGING)) {
                    if (isReadyForPullUp()) {
                        loadMore();
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                scrollOffset -= dy;
                if (null != scrollListener) scrollListener.onScrolled(scrollOffset);

            }
        });
        return recyclerView;
    }

    public void setHasMoreData(boolean hasMoreData) {
        // Completing the pending load first leaves the footer at RESET unless the load failed. The
        // line below then overwrites it, so true also clears LOADING_FAILED and false shows
        // NO_MORE_DATA.
        loadMoreComplete();
        IPullToRefresh.State noMoreDataState = hasMoreData ? IPullToRefresh.State.RESET : IPullToRefresh.State.NO_MORE_DATA;
        if (null != footerLayout) {
            footerLayout.setState(noMoreDataState);
        }
    }
    public void setLoadDataFailed() {
        if (null != footerLayout) {
            footerLayout.setState(IPullToRefresh.State.LOADING_FAILED);
        }
    }
    @Override
    protected void loadMore() {
        super.loadMore();
        if (null != footerLayout) {
            // The footer is set to REFRESHING even when the base call returned early because a
            // load was already running.
            footerLayout.setState(IPullToRefresh.State.REFRESHING);
        }
    }

    @Override
    public void loadMoreComplete() {
        super.loadMoreComplete();
        // A footer in LOADING_FAILED is left unchanged.
        if (null != footerLayout && footerLayout.getState() != IPullToRefresh.State.LOADING_FAILED) {
            footerLayout.setState(IPullToRefresh.State.RESET);
        }
    }

    @Override
    public void setScrollLoadEnabled(boolean scrollLoadEnabled) {
        super.setScrollLoadEnabled(scrollLoadEnabled);
    }

    public void setNoMoreText(String noMoreText) {
        if (footerLayout != null && footerLayout instanceof FooterLoadingLayout) {
            ((FooterLoadingLayout) footerLayout).setNoMoreText(noMoreText);
        }
    }

    // Footer 处于“没有更多数据”状态时返回 false
    private boolean hasMoreData() {
        // With no footer, more data is always assumed.
        return null == footerLayout || footerLayout.getState() != IPullToRefresh.State.NO_MORE_DATA;
    }

    public LoadingLayout getLoadMoreFooterLayout() {
        return footerLayout;
    }

    @Override
    protected boolean isReadyForPullDown() {
        return isFirstItemFullyVisible();
    }

    @Override
    protected boolean isReadyForPullUp() {
        return false;
    }

    @Override
    protected LoadingLayout createHeaderLayout(Context context, AttributeSet attrs) {
        return new RedHeaderLoadingLayout(context, attrs);
    }

    @Override
    protected LoadingLayout createFooterLayout(Context context, AttributeSet attrs) {
        FooterLoadingLayout layout = new FooterLoadingLayout(context);
        layout.setOnReloadDataListener(reloadDataListener);
        // The footer is kept so the state setters above can reach it; until this runs, they skip
        // their footer updates.
        footerLayout = layout;
        return layout;
    }


    private boolean isFirstItemFullyVisible() {
        // With no adapter, the list counts as being at its top.
        if (((RecyclerView) refreshableView).getAdapter() == null) {
            return true;
        }

        RecyclerView.LayoutManager lm = ((RecyclerView) this.refreshableView).getLayoutManager();

        // A layout manager other than LinearLayoutManager, or none at all, blocks pull-down.
        if (lm != null && lm instanceof LinearLayoutManager) {
            LinearLayoutManager llm = (LinearLayoutManager) lm;
            int firstVisibleItemPosition = llm.findFirstCompletelyVisibleItemPosition();
            // Position 0 passes, and so does RecyclerView.NO_POSITION (-1), which includes an
            // empty list. Position 3 means earlier items are scrolled off, so it fails.
            if (firstVisibleItemPosition > 0) {
                return false;
            }
        } else {
            return false;
        }
        return true;
    }

}
