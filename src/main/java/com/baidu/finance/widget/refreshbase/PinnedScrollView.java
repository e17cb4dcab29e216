/*
 * Adds no behaviour to ScrollView. It supplies the code and layout-inflation constructors so the
 * view can be built either way.
 */
package com.baidu.finance.widget.refreshbase;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * The scroll view that PinnedPullToRefreshScrollView refreshes.
 */
public class PinnedScrollView extends ScrollView {

    public PinnedScrollView(Context context) {
        super(context);
    }

    public PinnedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
