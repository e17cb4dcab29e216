package com.sylara.finance.adapters.views;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * A horizontal list of cards whose adapter is wrapped in an ItemWidthAdapter, so the cards share
 * the pager's width by the rules of the template type set with setupForTemplateType.
 */
public class RecyclerViewPager extends RecyclerView {

    private int layoutType;

    public RecyclerViewPager(Context context) {
        super(context);
    }

    public RecyclerViewPager(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public RecyclerViewPager(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Call before setAdapter: the wrapper takes the type when the adapter is set.
     */
    public void setupForTemplateType(int templateType, Context context) {
        layoutType = templateType;
    }

    @Override
    public void setAdapter(Adapter adapter) {
        super.setAdapter(adapter == null ? null : new ItemWidthAdapter<>(this, adapter, layoutType));
    }
}
