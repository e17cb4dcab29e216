/*
 * Abstract base for template adapters on MarginDelegateAdapter, holding dp bottom-margin constants
 * and the public template type and mode that subclasses copy from their column.
 */
package com.sylara.finance.adapters.templates.core;

import android.support.v7.widget.RecyclerView;

import com.sylara.finance.base.MarginDelegateAdapter;

public abstract class BaseTemplateAdapter<VH extends RecyclerView.ViewHolder> extends
        MarginDelegateAdapter<VH> {

    protected static final float HORIZONTAL_MARGIN_BOTTOM = 15;
    protected static final float HORIZONTAL_MARGIN_BOTTOM_WITH_SHADOW = 7;

    public int templateType;
    public int templateMode;
}
