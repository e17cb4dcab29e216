package com.sylara.finance.widget.homerefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Adapter;

import com.sylara.finance.widget.refreshbase.LoadingLayout;
import com.sylara.finance.widget.refreshbase.components.FooterLoadingLayout;
import com.sylara.finance.widget.refreshbase.components.HeaderLoadingLayout;

public abstract class HomePullToRefreshAbsListViewBase<T extends AbsListView> extends HomePullToRefreshBase<T> {
    /**
     * Field initializers run after the base constructor, so this is still null while
     * HomePullToRefreshBase is being built. createFooterLayout must only be called once
     * construction has finished.
     */
    protected FooterLoadingLayout.OnReloadDataListener reloadListener = this::onReloadData;

    /**
     * A reload tap on the footer goes through startLoadMore, which ignores it while a load is
     * already running.
     */
    private void onReloadData() {
        startLoadMore();
    }

    public HomePullToRefreshAbsListViewBase(Context context) {
        this(context, null);
    }

    public HomePullToRefreshAbsListViewBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    protected boolean isReadyToPullDown() {
        return isFirstItemVisible();
    }

    @Override
    protected LoadingLayout createHeaderLayout(Context context, AttributeSet attrs) {
        return new HeaderLoadingLayout(context, attrs);
    }

    @Override
    protected LoadingLayout createFooterLayout(Context context, AttributeSet attrs) {
        FooterLoadingLayout footerLoadingLayout = new FooterLoadingLayout(context);
        footerLoadingLayout.setOnReloadDataListener(reloadListener);
        return footerLoadingLayout;
    }

    /**
     * Returns true with no adapter, so an unset list can still be pulled. Returns false when no
     * child is laid out yet.
     */
    private boolean isFirstItemVisible() {
        Adapter adapter = refreshableView.getAdapter();

        if (null == adapter) {
            // If there isn't any adapter in the view, we can simply return
            // true.
            return true;
        }

        if (refreshableView.getFirstVisiblePosition() > 0) {
            // If the first item isn't showing, we need to return false
            return false;
        }

        // Otherwise we need to check whether the first item is fully visible
        final View firstVisibleChild = refreshableView.getChildAt(0);

        if (firstVisibleChild != null) {
            // Compare the top edge to the top edge of the view
            return firstVisibleChild.getTop() >= 0;
        }

        return false;
    }

    public boolean isLastItemVisible() {
        Adapter adapter = refreshableView.getAdapter();

        // An empty or adapterless list counts as being at the bottom, so auto-load can fire on it.
        if (null == adapter || adapter.isEmpty()) {
            return true;
        }

        // count is the last index. With 20 items it is 19, and the check below passes once
        // position 18 or later is visible.
        final int count = refreshableView.getCount() - 1;
        final int lastVisiblePosition = refreshableView.getLastVisiblePosition();

        if (lastVisiblePosition >= count - 1) {
            // Clamped so the index stays within the children that are attached.
            final int childIndex = Math.min(lastVisiblePosition - refreshableView.getFirstVisiblePosition(),
                    refreshableView.getChildCount() - 1);

            final View lastVisibleChild = refreshableView.getChildAt(childIndex);

            if (lastVisibleChild != null) {
                // Compare the bottom edge of the child with the bottom edge of
                // the view's content
                return lastVisibleChild.getBottom() <= refreshableView.getHeight() - refreshableView.getPaddingBottom();
            }
        }

        return false;
    }

    @Override
    protected boolean isReadyToPullUp() {
        return isLastItemVisible();
    }

}
