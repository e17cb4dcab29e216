/*
 * Adapter base for vlayout's DelegateAdapter that lets callers set margin and padding fields
 * before the layout helper is created. onCreateLayoutHelper takes the subclass's helper from
 * initLayoutHelper and copies onto it each value that was set.
 */
package com.sylara.finance.base;

import android.support.v7.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.MarginLayoutHelper;

import home.cards.StatParams;

public abstract class MarginDelegateAdapter<VH extends RecyclerView.ViewHolder> extends DelegateAdapter.Adapter<VH> {

    /**
     * Integer.MAX_VALUE marks a side as unset, so the helper keeps its own value; any other value,
     * including 0, overrides it.
     */
    public int topMargin = Integer.MAX_VALUE;
    public int bottomMargin = Integer.MAX_VALUE;
    public int leftMargin = Integer.MAX_VALUE;
    public int rightMargin = Integer.MAX_VALUE;

    public int topPadding = Integer.MAX_VALUE;
    public int bottomPadding = Integer.MAX_VALUE;
    public int leftPadding = Integer.MAX_VALUE;
    public int rightPadding = Integer.MAX_VALUE;

    public StatParams spmFlag;

    /**
     * Subclasses return the helper for their block; its margins and paddings may then be
     * overridden by the fields here.
     */
    public abstract LayoutHelper initLayoutHelper();

    @Override
    @Deprecated
    public LayoutHelper onCreateLayoutHelper() {
        LayoutHelper helper = initLayoutHelper();
        // Only a MarginLayoutHelper takes these values; any other helper is returned untouched and
        // all eight fields are ignored.
        if (helper instanceof MarginLayoutHelper) {
            if (topMargin != Integer.MAX_VALUE) {
                ((MarginLayoutHelper) helper).setMarginTop(topMargin);
            }
            if (leftMargin != Integer.MAX_VALUE) {
                ((MarginLayoutHelper) helper).setMarginLeft(leftMargin);
            }
            if (rightMargin != Integer.MAX_VALUE) {
                ((MarginLayoutHelper) helper).setMarginRight(rightMargin);
            }
            if (bottomMargin != Integer.MAX_VALUE) {
                ((MarginLayoutHelper) helper).setMarginBottom(bottomMargin);
            }
            if (topPadding != Integer.MAX_VALUE) {
                ((MarginLayoutHelper) helper).setPaddingTop(topPadding);
            }
            if (bottomPadding != Integer.MAX_VALUE) {
                ((MarginLayoutHelper) helper).setPaddingBottom(bottomPadding);
            }
            if (leftPadding != Integer.MAX_VALUE) {
                ((MarginLayoutHelper) helper).setPaddingLeft(leftPadding);
            }
            if (rightPadding != Integer.MAX_VALUE) {
                ((MarginLayoutHelper) helper).setPaddingRight(rightPadding);
            }
        }

        return helper;
    }

}
