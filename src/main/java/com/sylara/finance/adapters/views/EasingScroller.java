package com.sylara.finance.adapters.views;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

/**
 * ViewPager 翻页速度控制: a Scroller (the type of ViewPager's own) that eases with the given
 * interpolator and runs every scroll for the set duration.
 */
public class EasingScroller extends Scroller {

    /**
     * In ms; the duration callers pass to startScroll is ignored.
     */
    private int scrollDuration = 1000;

    public EasingScroller(Context context, Interpolator interpolator) {
        super(context, interpolator);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        super.startScroll(startX, startY, dx, dy, scrollDuration);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy) {
        super.startScroll(startX, startY, dx, dy, scrollDuration);
    }

    public void setScrollDuration(int duration) {
        scrollDuration = duration;
    }
}
