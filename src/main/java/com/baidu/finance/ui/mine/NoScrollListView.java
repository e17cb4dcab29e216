/*
 * Subclasses ListView and drops every move event before the list can see it. Down and up events
 * still pass through, so taps reach the list.
 */
package com.baidu.finance.ui.mine;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

/**
 * ListView that swallows move events, so it does not scroll by itself.
 */
public class NoScrollListView extends ListView {

    public NoScrollListView(Context context) {
        super(context);
    }

    public NoScrollListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NoScrollListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            // Returning true reports the move as handled without passing it to ListView, so drags
            // never scroll the list.
            return true;
        } else {
            return super.dispatchTouchEvent(ev);
        }
    }
}
