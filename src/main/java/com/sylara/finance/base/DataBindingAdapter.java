/*
 * Base RecyclerView adapter that shows a list of items through data binding. onCreateViewHolder
 * asks the subclass for a binding and wraps it in a holder. onBindViewHolder looks up the item for
 * the position and hands it to the subclass's bindItem. The list is kept by reference from
 * setItems, and getItemCount follows it.
 */
package com.sylara.finance.base;

import android.annotation.SuppressLint;
import android.databinding.ViewDataBinding;
import android.support.annotation.MainThread;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.List;

public abstract class DataBindingAdapter<V extends ViewDataBinding, T> extends MarginDelegateAdapter {

    private int extraCount = 0;
    @Nullable
    private List<T> items;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((BindingViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createBindingViewHolder(parent, viewType);
    }

    public final BindingViewHolder<V> createBindingViewHolder(ViewGroup parent, int viewType) {
        V binding = onCreateBinding(parent);
        return new BindingViewHolder<>(binding);
    }

    public final void bindViewHolder(BindingViewHolder<V> holder, int position) {
        // With no list set there is nothing to bind, and getItemCount also reports 0 then; a null
        // item at a position is skipped as well.
        if (holder == null || items == null)
            return;

        T item = getItem(position);
        if (item != null) {
            bindItem(holder.binding, item, position);
            // Applies the bindings set in bindItem right away instead of on the next frame, so a
            // recycled row shows its new item at once.
            holder.binding.executePendingBindings();
        }
    }

    @SuppressLint("StaticFieldLeak")
    @MainThread
    public void setItems(List<T> list) {
        this.items = list;
    }

    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    protected abstract void bindItem(V binding, T item, int position);

    protected abstract V onCreateBinding(ViewGroup parent);

    static class BindingViewHolder<T extends ViewDataBinding> extends RecyclerView.ViewHolder {
        public final T binding;

        BindingViewHolder(T binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }

}
