/*
 * Shared base for pull-to-refresh widgets over an AbsListView. Pull-down is allowed only when the
 * first item's top is at or below the list's top edge. Pull-up is allowed only when one of the
 * last two positions is visible and its bottom sits within the padded bottom edge. The footer
 * built here calls loadMore when the user asks it to reload, so a retry takes the same path as a
 * scroll-triggered load.
 */
package com.sylara.finance.widget.refreshbase.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Adapter;

import com.sylara.finance.widget.refreshbase.LoadingLayout;
import com.sylara.finance.widget.refreshbase.PullToRefreshBase;
import com.sylara.finance.widget.refreshbase.components.FooterLoadingLayout;
import com.sylara.finance.widget.refreshbase.components.HeaderLoadingLayout;

public abstract class PullToRefreshAbsListViewBase<T extends AbsListView> extends
        PullToRefreshBase<T> {

    protected FooterLoadingLayout.OnReloadDataListener reloadListener = new FooterLoadingLayout.OnReloadDataListener() {
        @Override
        public void onReloadData() {
            loadMore();
        }
    };

    public PullToRefreshAbsListViewBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PullToRefreshAbsListViewBase(Context context) {
        this(context, null);
    }

    @Override
    protected boolean isReadyForPullDown() {
        return isFirstItemVisible();

    }

    @Override
    protected LoadingLayout createHeaderLayout(Context context,
                                                      AttributeSet attrs) {
        return new HeaderLoadingLayout(context, attrs);
    }

    @Override
    protected LoadingLayout createFooterLayout(Context context,
                                                      AttributeSet attrs) {
        FooterLoadingLayout loadingLayout = new FooterLoadingLayout(context);
        loadingLayout.setOnReloadDataListener(reloadListener);
        return loadingLayout;
    }

    private boolean isFirstItemVisible() {
        final Adapter adapter = refreshableView.getAdapter();
        // A list with no adapter counts as being at the top.
        if (null == adapter) {
            return true;
        } else {
            // Requires position 0 to be on screen and its child's top not above the list's top; an
            // item scrolled partly off returns false.
            if (refreshableView.getFirstVisiblePosition() <= 0) {
                final View firstVisibleChild = refreshableView.getChildAt(0);
                // If no child is laid out yet, the method falls through to false.
                if (firstVisibleChild != null) {
                    return firstVisibleChild.getTop() >= 0;
                }
            }
        }

        return false;
    }

    /**
     * 判断列表是否已滚动到底部
     */
    public boolean adjustHeaderPadding() {
        final Adapter adapter = refreshableView.getAdapter();
        // A missing or empty adapter counts as having reached the bottom.
        if (adapter == null || adapter.isEmpty()) {
            return true;
        }
        int count = refreshableView.getCount();
        int last = refreshableView.getLastVisiblePosition();
        // Only the last two positions qualify; with 20 items, last visible 18 goes on to the
        // bottom check, while 17 returns false.
        if (last >= count - 2) {
            // Turns the adapter position into a child index and clamps it to the children actually
            // attached.
            int nNewLast = Math.min(last - refreshableView.getFirstVisiblePosition(), refreshableView.getChildCount() - 1);
            View lastVisibleChild = refreshableView.getChildAt(nNewLast);
            if (null != lastVisibleChild) {
                // Ready only when the child's bottom does not extend past the list's inner bottom edge.
                return (lastVisibleChild.getBottom() <= refreshableView.getHeight() - refreshableView.getPaddingBottom());
            }
        }
        return false;
    }

    @Override
    protected boolean isReadyForPullUp() {
        return adjustHeaderPadding();
    }
}
