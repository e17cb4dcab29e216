/*
 * A scroll view that reports every scroll position change to one optional listener, passing the
 * new and old horizontal and vertical offsets.
 */
package com.baidu.finance.personal.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class PersonalScrollView extends ScrollView {
    private OnScrollListener mScrollListener;
    /**
     * Only one listener is held; a later call replaces it and passing null stops the callbacks.
     */
    public void setOnScrollListener(OnScrollListener onScrollListener){
        mScrollListener = onScrollListener;
    }

    public PersonalScrollView(Context context) {
        super(context);
        initView(context);
    }

    public PersonalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public PersonalScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // The listener is called after the superclass handler, with l and t as the new offsets and
        // oldl and oldt as the previous ones.
        super.onScrollChanged(l, t, oldl, oldt);
        if (mScrollListener != null) {
            mScrollListener.onScroll(l, t, oldl, oldt);
        }
    }

    public interface OnScrollListener{
        void onScroll(int l, int t, int oldl, int oldt);
    }

}
