/*
 * Supplies a RecyclerView with a vertical LinearLayoutManager as the refreshable child. It picks
 * the header variant from adSkinEnabled, both when the base constructor builds the header and when
 * setShowAdSkin rebuilds it. Pull-down is allowed once the list cannot scroll further up, and
 * pull-up is never reported as ready. The adapter can be given only after construction, through
 * setAdapter.
 */
package com.sylara.finance.widget.homerefresh;

import android.content.Context;
import android.os.Build;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.sylara.finance.widget.refreshbase.IPullToRefresh;
import com.sylara.finance.widget.refreshbase.LoadingLayout;
import com.sylara.finance.widget.refreshbase.components.FooterLoadingLayout;
import com.sylara.finance.widget.refreshbase.components.HomeHeaderLoadingLayout;
import com.sylara.finance.widget.refreshbase.components.NewYearHeaderLoadingLayout;

public class HomePullToRefreshRecyclerView extends HomePullToRefreshBase<RecyclerView> {

    /**
     * Set by setAdapter; null while the base constructor builds the view.
     */
    RecyclerView.Adapter adapter;
    Context context;
    boolean loadingMore = false;

    @Override
    protected RecyclerView createRefreshableView(Context context, AttributeSet attrs) {
        RecyclerView view = createRecyclerView(context, attrs);
        return view;
    }

    public HomePullToRefreshRecyclerView(Context context) {
        super(context);
        this.context = context;
    }

    public HomePullToRefreshRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    /**
     * refreshableView is set by the base constructor, so after construction the adapter reaches
     * the view at once.
     */
    public void setAdapter(RecyclerView.Adapter adapter) {
        this.adapter = adapter;
        if (refreshableView != null) {
            refreshableView.setAdapter(adapter);
        }
    }

    /**
     * This runs from the base constructor before this class's fields are set, so adapter is null
     * here and context is unset. setAdapter later hands the adapter to the view.
     */
    protected RecyclerView createRecyclerView(Context context, AttributeSet attrs) {
        RecyclerView recyclerView = new RecyclerView(context);
        recyclerView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.setFadingEdgeLength(0);
        recyclerView.setVerticalFadingEdgeEnabled(false);
        recyclerView.setOverScrollMode(RecyclerView.OVER_SCROLL_NEVER);
        return recyclerView;
    }

    @Override
    protected boolean isReadyToPullDown() {
        return  isScrolledToTop();
    }

    @Override
    protected LoadingLayout createHeaderLayout(Context context, AttributeSet attrs) {
        // Also read during the base constructor; adSkinEnabled belongs to the base class, so its
        // initializer has already run.
        if (adSkinEnabled) {
            return new NewYearHeaderLoadingLayout(context, attrs);
        } else {
            return new HomeHeaderLoadingLayout(context, attrs);
        }
    }

    @Override
    protected LoadingLayout createFooterLayout(Context context, AttributeSet attrs) {
        // No reload listener is attached here, unlike the list variant.
        FooterLoadingLayout footerLoadingLayout = new FooterLoadingLayout(context, attrs);
        return footerLoadingLayout;
    }

    private boolean isScrolledToTop() {
        if (refreshableView == null) {
            return false;
        }
        // Before API 14 the view's own scrollY is used. From API 14 on, being unable to scroll up
        // (direction -1) means the first row is at the top.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            return ((RecyclerView) refreshableView).getScrollY() <= 0;
        } else {
            return !ViewCompat.canScrollVertically(refreshableView, -1);
        }
    }

    @Override
    protected boolean isReadyToPullUp() {
        // Never ready, so nothing here starts a load-more from the bottom.
        return false;
    }

    public void setOnRefreshListener(IPullToRefresh.OnPullEventListener<RecyclerView> refreshListener) {
    }

}
