/*
 * Recycler version whose header is hidden by a full title-bar height plus 10dp.
 */
package com.sylara.finance.widget.homerefresh;

import android.content.Context;
import android.util.AttributeSet;

import com.baidu.finance.R;

import home.cards.DensityUtils;

public class MinePullToRefreshRecyclerView extends HomePullToRefreshRecyclerView {

    public MinePullToRefreshRecyclerView(Context context) {
        super(context);
    }

    public MinePullToRefreshRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getTopMargin() {
        // context is null while the base constructor adds the header, so that first margin omits
        // the 10dp; later calls, e.g. from onLayout, include it.
        return -getResources().getDimensionPixelSize(R.dimen.pullrefresh_titlebar_height) - (context == null ? 0 : DensityUtils.dp2px(context, 10.0F));
    }
}
