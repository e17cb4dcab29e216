/*
 * OverScroller whose startScroll calls always run for scrollDuration, 1000 ms unless
 * setScrollDuration changes it, whatever duration the caller passes.
 */
package com.sylara.finance.adapters.views;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.OverScroller;

/**
 * 速度控制器
 */

public class DurationScroller extends OverScroller {

    private int scrollDuration;

    public DurationScroller(Context context, Interpolator interpolator) {
        super(context, interpolator);
        scrollDuration = 1000;
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        // The caller's duration is ignored.
        super.startScroll(startX, startY, dx, dy, scrollDuration);

    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy) {
        super.startScroll(startX, startY, dx, dy, scrollDuration);
    }

    /**
     * Affects only scrolls started after this call.
     */
    public void setScrollDuration(int duration) {
        scrollDuration = duration;
    }

}
