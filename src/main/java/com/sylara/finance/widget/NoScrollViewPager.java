/*
 * A ViewPager whose swipe paging is off by default and can be switched on with setPagingEnabled.
 */
package com.sylara.finance.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class NoScrollViewPager extends ViewPager {

    private boolean pagingEnabled = false;

    public NoScrollViewPager(Context context) {
        super(context);
    }

    public NoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouchEvent(MotionEvent event) {
        // When paging is disabled, the short-circuit skips the pager's own handling and reports
        // the event as unconsumed.
        return this.pagingEnabled && super.onTouchEvent(event);

    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Returning false here never steals touches from children, so they still receive taps
        // while paging is off.
        return this.pagingEnabled && super.onInterceptTouchEvent(event);
    }

    public void setPagingEnabled(boolean isScroll) {
        this.pagingEnabled = isScroll;
    }


}
