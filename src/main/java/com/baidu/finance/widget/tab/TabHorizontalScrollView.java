/*
 * A horizontal scroll view that passes each new horizontal scroll offset to one optional listener,
 * then lets the base class handle the change as usual; the vertical and previous offsets are not
 * passed on.
 */
package com.baidu.finance.widget.tab;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

/**
 * 
 * Title:TabHorizontalScrollView <br>
 */
public class TabHorizontalScrollView extends HorizontalScrollView {
    private OnScrollListener scrollListener;

    public TabHorizontalScrollView(Context context) {
        super(context);
    }

    public TabHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TabHorizontalScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnScrollListener(OnScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // The listener runs before the superclass handling, and setting it to null turns the
        // callback off.
        if (scrollListener != null) {
            scrollListener.onScroll(l);
        }
        super.onScrollChanged(l, t, oldl, oldt);
    }

    public interface OnScrollListener {
        void onScroll(int scrollX);
    }
}
