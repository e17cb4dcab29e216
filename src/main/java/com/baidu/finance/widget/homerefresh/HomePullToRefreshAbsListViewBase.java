/*
 * Supplies the pull-to-refresh base with the AbsListView-specific pieces: a top test that allows
 * pull-down, a bottom test that allows load-more, and the header and footer loading layouts. The
 * footer's reload callback is wired to startLoadMore through reloadListener, so tapping reload in
 * the footer runs the same load-more path as scrolling to the end. isAtTop and isAtBottom read
 * only the adapter and the attached child views of refreshableView, so their answers depend on the
 * list having been laid out.
 */
package com.baidu.finance.widget.homerefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Adapter;

import com.baidu.finance.widget.refreshbase.LoadingLayout;
import com.baidu.finance.widget.refreshbase.components.FooterLoadingLayout;
import com.baidu.finance.widget.refreshbase.components.HeaderLoadingLayout;

public abstract class HomePullToRefreshAbsListViewBase<T extends AbsListView> extends HomePullToRefreshBase<T> {

    /**
     * Field initialisers of this class run only after the base constructor returns, so this must
     * stay null-safe for footers built then; footers are created later, from setScrollLoadEnabled
     * in the list subclass, by which point the listener is set.
     */
    protected FooterLoadingLayout.OnReloadDataListener reloadListener = () -> startLoadMore();

    public HomePullToRefreshAbsListViewBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HomePullToRefreshAbsListViewBase(Context context) {
        this(context, null);
    }

    @Override
    protected boolean isReadyForPullDown() {
        return isAtTop();
    }

    @Override
    protected LoadingLayout createHeaderLoadingLayout(Context context, AttributeSet attrs) {
        return new HeaderLoadingLayout(context, attrs);
    }

    @Override
    protected LoadingLayout createFooterLoadingLayout(Context context, AttributeSet attrs) {
        FooterLoadingLayout footerLayout = new FooterLoadingLayout(context);
        footerLayout.setOnReloadDataListener(reloadListener);
        return footerLayout;
    }

    /**
     * True only when adapter position 0 is visible and its child's top edge is not above the
     * list's top, e.g. a first child at top -12 after a partial scroll gives false.
     */
    private boolean isAtTop() {
        // Without an adapter the list counts as being at the top
        boolean result = true;
        if (refreshableView.getAdapter() != null) {
            result = false;

            // First index is visible
            if (refreshableView.getFirstVisiblePosition() <= 0) {
                View firstItemView = refreshableView.getChildAt(0);

                // With an adapter but no attached child yet (empty adapter or not laid out),
                // result stays false, so pull-down is refused.
                if (firstItemView != null) {
                    if (firstItemView.getTop() >= 0) {
                        result = true;
                    }
                }
            }
        }

        return result;
    }

    /**
     * A missing or empty adapter counts as the bottom, so load-more may start on an empty list.
     */
    public boolean isAtBottom() {

        Adapter adapter = refreshableView.getAdapter();

        if (null == adapter || adapter.isEmpty()) {
            return true;
        }

        int count = refreshableView.getCount();
        int visiblePos = refreshableView.getLastVisiblePosition();

        // Accepts the last or second-to-last row, e.g. with count 10 any last visible position of
        // 8 or more; the child's bottom must then not extend below the list's bottom padding edge.
        if (visiblePos >= count - 1 - 1) {
            // Turns the adapter position into a child index, then clamps it to the last attached
            // child in case the computed index runs past the children that exist.
            final int childIndex = visiblePos - refreshableView.getFirstVisiblePosition();
            final View child = refreshableView.getChildAt(Math.min(childIndex, refreshableView.getChildCount() - 1));
            if (child != null) {
                return child.getBottom() <= refreshableView.getHeight() - refreshableView.getPaddingBottom();
            }
        }

        return false;
    }

    @Override
    protected boolean isReadyForPullUp() {
        return isAtBottom();
    }

}
