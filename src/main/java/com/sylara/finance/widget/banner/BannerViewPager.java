/*
 * Wraps a ViewPager so that user swiping can be switched off, horizontal drags are kept from the
 * parent, and every page change animates for a fixed time. Touch tracking in onInterceptTouchEvent
 * decides, move by move, whether the parent may take the gesture. The pager then handles the event
 * only while allowUserScrollable is true. At construction, init swaps the pager's internal
 * scroller through reflection for a DurationScroller set to 800 ms.
 */
package com.sylara.finance.widget.banner;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.widget.Scroller;

import java.lang.reflect.Field;

public class BannerViewPager extends ViewPager {
    /**
     * When false, both touch entry points return false, so drags do nothing; setCurrentItem calls
     * still move the pager.
     */
    private boolean allowUserScrollable = true;
    private float touchStartX = 0.0f;
    private float touchStartY = 0.0f;
    private float touchCurrentX = 0.0f;
    private float touchCurrentY = 0.0f;
    /**
     * Distance in pixels a finger must travel before the move counts as a drag, scaled for the
     * device by ViewConfiguration.
     */
    private int touchSlop = 0;

    private int pageIndex = 0;
    private boolean interceptEnabled = true;

    public BannerViewPager(Context context) {
        super(context);
        init(context);
    }

    public BannerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }


    public void setAllowUserScrollable(boolean allowUserScrollable) {
        this.allowUserScrollable = allowUserScrollable;
    }


    private void init(Context context) {
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        // Every page change, whether from a swipe or from setCurrentItem, will animate over 800
        // ms.
        setPageChangeDuration(800);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                touchStartX = event.getX();
                touchStartY = event.getY();
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                touchCurrentX = event.getX();
                touchCurrentY = event.getY();
                float offsetX = touchCurrentX - touchStartX;
                float offsetY = touchCurrentY - touchStartY;

                // A move counts as horizontal only when it exceeds the slop on X and stays under
                // it on Y. With a slop of 16, a move of 30 px across and 5 px down is kept from
                // the parent, while 30 across and 20 down hands interception back.
                if (Math.abs(offsetX) > touchSlop && Math.abs(offsetY) < touchSlop) {
                    ViewParent viewParent = this.getParent();
                    if (viewParent != null) {
                        viewParent.requestDisallowInterceptTouchEvent(true);
                    }
                } else {
                    ViewParent viewParent = this.getParent();
                    if (viewParent != null) {
                        viewParent.requestDisallowInterceptTouchEvent(false);
                    }
                }
                break;
            }
            default:
                break;
        }
        // Start and current points are recorded even when scrolling is off, so turning it back on
        // mid-gesture uses fresh coordinates.
        return allowUserScrollable && super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return allowUserScrollable && super.onTouchEvent(event);
    }

    /**
     * 反射替换mScroller
     */
    public void setPageChangeDuration(int millis) {
        try {
            // Replaces the private mScroller of the support ViewPager. If the field is missing or
            // cannot be set, the exception is printed and the default scroller stays in use.
            Field scroller = ViewPager.class.getDeclaredField("mScroller");
            scroller.setAccessible(true);
            scroller.set(this, new DurationScroller(BannerViewPager.this
                    .getContext(), millis));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Inner class because it takes the pager's context; its duration is fixed when it is built.
     */
    public class DurationScroller extends Scroller {

        private int duration = 1000;

        public DurationScroller(Context context, int millis) {
            super(context);
            this.duration = millis;
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy, int duration) {
            // The duration the caller passes is dropped in favour of the fixed one, so ViewPager's
            // own speed-based timing has no effect.
            super.startScroll(startX, startY, dx, dy, this.duration);
        }
    }
}
