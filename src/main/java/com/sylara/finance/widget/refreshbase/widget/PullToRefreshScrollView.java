/*
 * Pull-to-refresh wrapper around a plain ScrollView. Pull-down is ready only when the scroll
 * offset is 0, and pull-up is always off. init builds a NotifyingScrollView and keeps it in
 * scrollView. setOnScrollListener hands a listener to that view, which then gets each new vertical
 * offset. Exceptions thrown while the view dispatches a touch are caught and the event is reported
 * as consumed.
 */
package com.sylara.finance.widget.refreshbase.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

import com.sylara.finance.widget.refreshbase.LoadingLayout;
import com.sylara.finance.widget.refreshbase.PullToRefreshBase;
import com.sylara.finance.widget.refreshbase.components.FooterLoadingLayout;
import com.sylara.finance.widget.refreshbase.components.HeaderLoadingLayout;

public class PullToRefreshScrollView extends PullToRefreshBase {
    /**
     * Assigned in init; setOnScrollListener needs it to be set first.
     */
    private NotifyingScrollView scrollView;

    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    @Override
    protected View createRefreshableView(Context context, AttributeSet attrs) {
        ScrollView scrollView = init(context, attrs);
        return scrollView;
    }

    public PullToRefreshScrollView(Context context) {
        this(context, null);
    }

    public PullToRefreshScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected boolean isReadyForPullUp() {
        // Always false, so no load-more gesture exists for this scroll view.
        return false;
    }

    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    protected ScrollView init(Context context, AttributeSet attrs) {
        scrollView = new NotifyingScrollView(context);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            scrollView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        }
        return scrollView;
    }

    @Override
    protected boolean isReadyForPullDown() {
        // Any offset above 0 means the content is not at its top, so the pull is left to the
        // scroll view.
        return ((ScrollView) refreshableView).getScrollY() == 0;
    }

    @Override
    protected LoadingLayout createHeaderLayout(Context context, AttributeSet attrs) {
        return new HeaderLoadingLayout(context, attrs);
    }

    @Override
    protected LoadingLayout createFooterLayout(Context context, AttributeSet attrs) {
        // The footer ignores attrs, and since pull-up is never ready it never starts a load.
        return new FooterLoadingLayout(context);
    }

    /**
     * ScrollView subclass with one optional offset listener and guarded touch dispatch.
     */
    final class NotifyingScrollView extends ScrollView {
        private ScrollListener scrollListener;

        public NotifyingScrollView(Context context) {
            super(context);
        }

        @Override
        protected void onScrollChanged(final int x, final int y, final int oldX, final int oldY) {
            super.onScrollChanged(x, y, oldX, oldY);
            if (scrollListener != null) {
                // Reports only the new y; a null listener skips the call.
                scrollListener.onScrollChanged(y);
            }
        }

        public void setScrollListener(ScrollListener scrollListener) {
            this.scrollListener = scrollListener;
        }

        @Override
        public boolean dispatchTouchEvent(MotionEvent ev) {
            // A throwing dispatch still returns true, so the event counts as handled.
            boolean value = true;
            try {
                value = super.dispatchTouchEvent(ev);
            } catch (Exception e) {
                // exceptions during touch dispatch are ignored
            }

            return value;
        }
    }

    /**
     * Replaces any earlier listener; passing null stops notifications.
     */
    public void setOnScrollListener(ScrollListener scrollChangedListener) {
        scrollView.setScrollListener(scrollChangedListener);
    }

    public interface ScrollListener {

        void onScrollChanged(int y);
    }
}
