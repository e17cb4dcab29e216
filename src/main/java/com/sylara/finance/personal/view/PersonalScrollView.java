/*
 * A ScrollView that forwards every change of scroll position to one optional listener. All three
 * constructors end in the same empty initView. Positions are sent after the base class has handled
 * the change.
 */
package com.sylara.finance.personal.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class PersonalScrollView extends ScrollView {
    private OnScrollListener scrollListener;

    public PersonalScrollView(Context context) {
        super(context);
        initView(context);
    }

    public PersonalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public PersonalScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Holds one listener at a time; a new one replaces the old one, and null stops the callbacks.
     */
    public void setOnScrollListener(OnScrollListener listener) {
        this.scrollListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // super runs first so the view's own scroll state is updated before the listener sees the
        // new offsets (l, t) and the old ones (oldl, oldt).
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollListener != null) {
            scrollListener.onScrollChanged(l, t, oldl, oldt);
        }
    }

    private void initView(Context context) {
    }

    public static interface OnScrollListener {
        void onScrollChanged(int l, int t, int oldl, int oldt);
    }
}
