/*
 * Passes each new horizontal scroll position of a horizontal scroll view to one optional listener,
 * then runs the normal scroll handling.
 */
package com.sylara.finance.widget.tab;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

public class TabHorizontalScrollView extends HorizontalScrollView {

    private OnScrollListener scrollListener;

    public TabHorizontalScrollView(Context context) {
        super(context);
    }

    public TabHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TabHorizontalScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnScrollListener(OnScrollListener listener) {
        this.scrollListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        if (scrollListener != null) {
            // Only the new horizontal offset is passed on; the vertical and old values are
            // dropped.
            scrollListener.onScroll(l);
        }
        super.onScrollChanged(l, t, oldl, oldt);
    }

    public interface OnScrollListener {

        void onScroll(int newL);
    }
}
