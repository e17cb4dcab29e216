/*
 * RecyclerView version of the pull-to-refresh container: builds a RecyclerView with a vertical
 * LinearLayoutManager as the child, allows pull-down only when the child cannot scroll further up,
 * and reports no readiness for pull-up, so no bottom load-more starts from here. The header is
 * NewYearHeaderLoadingLayout or HeaderLoadingLayout by newYearStyle, which the base reads at
 * construction and again in setNewYear. setAdapter keeps the adapter in a field and hands it to
 * the child.
 */
package com.baidu.finance.widget.homerefresh;

import android.content.Context;
import android.os.Build;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import com.baidu.finance.widget.refreshbase.IPullToRefresh;
import com.baidu.finance.widget.refreshbase.LoadingLayout;
import com.baidu.finance.widget.refreshbase.components.FooterLoadingLayout;
import com.baidu.finance.widget.refreshbase.components.HeaderLoadingLayout;
import com.baidu.finance.widget.refreshbase.components.NewYearHeaderLoadingLayout;

public class HomePullToRefreshRecyclerView extends HomePullToRefreshBase {

    /**
     * Still null while the base constructor builds the child, so createRecyclerView starts it with
     * no adapter.
     */
    RecyclerView.Adapter adapter;
    boolean footerVisible = false;

    /**
     * Assigned only after super returns, so it is null in any override the base constructor calls,
     * such as getTopMargin in subclasses.
     */
    Context context;

    @Override
    protected View createRefreshableView(Context context, AttributeSet attrs) {
        return createRecyclerView(context, attrs);
    }

    public HomePullToRefreshRecyclerView(Context context) {
        super(context);
        this.context = context;
    }

    public HomePullToRefreshRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    @Override
    protected boolean isReadyForPullUp() {

        return false;
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        this.adapter = adapter;
        // The check lets overrides of createRefreshableView return another view type without
        // failing here.
        if (refreshableView instanceof RecyclerView) {
            ((RecyclerView) refreshableView).setAdapter(adapter);
        }
    }

    protected RecyclerView createRecyclerView(Context context, AttributeSet attrs) {
        RecyclerView recyclerView = new RecyclerView(context);
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.MATCH_PARENT);
        recyclerView.setLayoutParams(params);

        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.setFadingEdgeLength(0);
        recyclerView.setVerticalFadingEdgeEnabled(false);
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);

        return recyclerView;
    }

    @Override
    protected boolean isReadyForPullDown() {
        return isRecyclerAtTop(); // 根据不同的控件实现决定是否可以开始下拉
    }

    @Override
    protected LoadingLayout createHeaderLoadingLayout(Context context, AttributeSet attrs) {
        // During the base constructor newYearStyle is still false, so the first header is the
        // plain one; setNewYear swaps it later.
        return newYearStyle ? new NewYearHeaderLoadingLayout(context, attrs) : new HeaderLoadingLayout(context, attrs);
    }

    @Override
    protected LoadingLayout createFooterLoadingLayout(Context context, AttributeSet attrs) {
        return new FooterLoadingLayout(context, attrs);
    }

    public void setOnRefreshListener(IPullToRefresh.OnRefreshListener<RecyclerView> refreshListener) {

    }

    private boolean isRecyclerAtTop() {
        if (null == refreshableView) {
            return false;
        }

        // Below API 14 it compares scrollY with 0; otherwise a view that cannot scroll up
        // (direction -1) is at its top.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH ? refreshableView.getScrollY() <= 0 : !ViewCompat.canScrollVertically(refreshableView, -1);
    }
}
