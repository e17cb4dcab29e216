/*
 * Shows one nullable item as a vlayout DelegateAdapter section using data binding. Subclasses
 * inflate the binding in createBinding, which is wrapped in a DataBoundViewHolder, and fill it
 * from the stored item in bind. replace swaps the item on the main thread and calls
 * notifyDataSetChanged, so the section has zero or one row.
 */
package com.alibaba.android.vlayout.extend;

import android.annotation.SuppressLint;
import android.databinding.ViewDataBinding;
import android.support.annotation.MainThread;
import android.support.annotation.Nullable;
import android.view.ViewGroup;

import com.alibaba.android.vlayout.DelegateAdapter;

public abstract class DataBoundSingleAdapter<T, V extends ViewDataBinding> extends DelegateAdapter.Adapter<DataBoundViewHolder<V>> {

    @Nullable
    private T itemData;

    public DataBoundSingleAdapter() {
    }

    @Override
    public final DataBoundViewHolder<V> onCreateViewHolder(
            final ViewGroup parent, final int viewType) {
        final V binding = createBinding(parent);
        return new DataBoundViewHolder<>(binding);
    }

    @Override
    public final void onBindViewHolder(final DataBoundViewHolder<V> holder, final int position) {
        try {
            bind(holder.binding, itemData);
        } catch (Exception e) {
        }
    }

    @SuppressLint("StaticFieldLeak")
    @MainThread
    public void  replace(final T update) {
            itemData = update;
            notifyDataSetChanged();
    }

    protected abstract V createBinding(final ViewGroup parent);

    protected abstract void bind(final V binding, final T item);

    @Override
    public int getItemCount() {
        // A null item gives zero rows, so the section shows nothing instead of one row bound to
        // null; any non-null item gives exactly one row.
        return itemData == null ? 0 : 1;
    }

}
