/*
 * Wraps a row's binding as a RecyclerView holder whose item view is the binding's root, so the
 * adapter can reach the binding again on rebind.
 */
package com.alibaba.android.vlayout.extend;

import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;

/**
 * Holds the binding of one data-bound row.
 */
public class DataBoundViewHolder<T extends ViewDataBinding> extends RecyclerView.ViewHolder {

    public final T binding;

    DataBoundViewHolder(T binding) {
        super(binding.getRoot());
        this.binding = binding;
    }
}
