/*
 * Holds a list of items. It creates a row's binding through createBinding and fills it through
 * bind with the item at the row's position; subclasses supply both. replace only swaps the list
 * reference and sends no change notification, so the caller must refresh the adapter.
 */
package com.alibaba.android.vlayout.extend;

import android.annotation.SuppressLint;
import android.databinding.ViewDataBinding;
import android.support.annotation.MainThread;
import android.support.annotation.Nullable;
import android.view.ViewGroup;

import com.alibaba.android.vlayout.DelegateAdapter;

import java.util.List;

/**
 * Adapter for a list of data-bound rows, one row an item.
 */
public abstract class DataBoundListAdapter<T, V extends ViewDataBinding> extends DelegateAdapter.Adapter<DataBoundViewHolder<V>> {

    /**
     * Null until the first replace; getItemCount reports 0 until then.
     */
    @Nullable
    private List<T> items;

    @Override
    public final DataBoundViewHolder<V> onCreateViewHolder(final ViewGroup parent, final int viewType) {
        final V binding = createBinding(parent);
        return new DataBoundViewHolder<>(binding);
    }

    @Override
    public final void onBindViewHolder(final DataBoundViewHolder<V> holder, final int position) {
        // The position is valid only against the list that getItemCount last measured, so replace
        // the list and notify together.
        bind(holder.binding, items.get(position), position);
    }

    @SuppressLint("StaticFieldLeak")
    @MainThread
    public void replace(final List<T> update) {
        // Kept by reference, so later changes the caller makes to this list show up here.
        items = update;
    }

    protected abstract V createBinding(final ViewGroup parent);

    protected abstract void bind(final V binding, final T item, final int position);

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }
}
