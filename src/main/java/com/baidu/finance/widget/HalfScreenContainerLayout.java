/*
 * LinearLayout whose clickable flag is repurposed as a touch lock: setClickable(false) makes it
 * intercept every touch event so its children receive none, and setClickable(true) lets events
 * pass through to them again.
 */
package com.baidu.finance.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

public class HalfScreenContainerLayout extends LinearLayout {

    private boolean interceptTouch = false;

    public HalfScreenContainerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return interceptTouch;
    }

    @Override
    public void setClickable(boolean clickable) {
        interceptTouch = !clickable;
    }

    @Override
    public boolean isClickable() {
        return !interceptTouch;
    }
}
