/*
 * Watches touches on their way to the list without consuming any. A down while the list is at its
 * top starts tracking in downY; the matching up calls the refresh listener if the finger moved
 * down far enough, and a cancel drops the gesture.
 */
package com.baidu.finance.ui.product;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.FrameLayout;

import unnamed.PullRefreshListener;

/**
 * Holds the product list and tells its listener when the list, scrolled to its top, is pulled
 * down farther than a quarter of this view's height.
 */
public class PullDownListView extends FrameLayout {

    private PullRefreshListener refreshListener;
    /**
     * -1 means no gesture is being tracked.
     */
    private float downY = -1;

    public PullDownListView(Context context) {
        super(context);
    }

    public PullDownListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnRefreshListener(PullRefreshListener listener) {
        this.refreshListener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = isListAtTop() ? event.getY() : -1;
                break;
            case MotionEvent.ACTION_UP:
                // getHeight() / 4 is integer division: a view 800 high needs a pull of more than
                // 200 px, so 250 refreshes and 200 doesn't.
                if (downY >= 0 && event.getY() - downY > getHeight() / 4 && refreshListener != null) {
                    refreshListener.onRefresh();
                }
                downY = -1;
                break;
            case MotionEvent.ACTION_CANCEL:
                downY = -1;
                break;
        }
        // Every event still reaches the children, so the list scrolls as usual during the pull.
        return super.dispatchTouchEvent(event);
    }

    private boolean isListAtTop() {
        AbsListView list = (AbsListView) findViewById(android.R.id.list);
        // A missing list or one with no rows counts as at top; otherwise the first item must be
        // visible with its top not above the list's top padding.
        return list == null || list.getChildCount() == 0
                || (list.getFirstVisiblePosition() == 0 && list.getChildAt(0).getTop() >= list.getPaddingTop());
    }
}
