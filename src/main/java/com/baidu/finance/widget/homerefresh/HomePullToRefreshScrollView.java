/*
 * ScrollView version of the pull-to-refresh container: builds an InnerScrollView child with
 * over-scroll off, is ready for pull-down only at scrollY 0 and reports false for pull-up. Its
 * header is hidden by a full title-bar height. InnerScrollView forwards each new vertical scroll
 * offset to an optional ScrollListener set through setOnScrollListener, and reports an event as
 * consumed when ScrollView's own dispatch throws.
 */
package com.baidu.finance.widget.homerefresh;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

import com.baidu.finance.R;
import com.sylara.finance.widget.homerefresh.HomePullToRefreshBase;
import com.sylara.finance.widget.refreshbase.IPullToRefresh;
import com.sylara.finance.widget.refreshbase.LoadingLayout;
import com.sylara.finance.widget.refreshbase.components.FooterLoadingLayout;
import com.sylara.finance.widget.refreshbase.components.HeaderLoadingLayout;

public class HomePullToRefreshScrollView extends HomePullToRefreshBase {

    @Override
    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    protected View createRefreshableView(Context context, AttributeSet attrs) {
        return createScrollView(context, attrs);
    }

    public HomePullToRefreshScrollView(Context context) {
        this(context, null);
    }

    public HomePullToRefreshScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected boolean isReadyToPullUp() {
        return false;
    }

    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    protected ScrollView createScrollView(Context context, AttributeSet attrs) {
        // Stores the child during the base constructor; the scrollView field has no initialiser,
        // so the value survives and setOnScrollListener can use it.
        scrollView = new InnerScrollView(context);
        // Over-scroll mode is only set on API 9 and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            scrollView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        }
        return scrollView;
    }

    @Override
    protected boolean isReadyToPullDown() {
        return getRefreshableView().getScrollY() == 0;
    }

    @Override
    protected LoadingLayout createHeaderLayout(Context context, AttributeSet attrs) {
        return new HeaderLoadingLayout(context, attrs);
    }

    @Override
    protected int getTopMargin() {
        // Hides the header by the whole title-bar height rather than the half used by the base
        // default.
        return -getResources().getDimensionPixelSize(R.dimen.pullrefresh_titlebar_height);
    }

    @Override
    protected LoadingLayout createFooterLayout(Context context, AttributeSet attrs) {
        return new FooterLoadingLayout(context);
    }

    public void setOnRefreshListener(IPullToRefresh.OnPullEventListener<ScrollView> refreshListener) {

    }

    private InnerScrollView scrollView;

    /**
     * Receives the new vertical offset t after each scroll change of the inner view.
     */
    public interface ScrollListener {
        public void onScrollChanged2(int scrollY);
    }

    public void setOnScrollListener(ScrollListener l) {
        scrollView.setScrollListener(l);
    }

    final class InnerScrollView extends ScrollView {
        private ScrollListener scrollListener;

        public InnerScrollView(Context context) {
            super(context);
        }

        @Override
        protected void onScrollChanged(int l, int t, int oldl, int oldt) {
            super.onScrollChanged(l, t, oldl, oldt);
            if (null != scrollListener) {
                scrollListener.onScrollChanged2(t);
            }
        }

        public void setScrollListener(ScrollListener l) {
            scrollListener = l;
        }

        @Override
        public boolean dispatchTouchEvent(MotionEvent ev) {
            try {
                return super.dispatchTouchEvent(ev);
            } catch (Exception e) {
                return true;
            }
        }

    }
}
