/*
 * Adds a single fixed "more" row to a vlayout page, inflated from a layout with no data bound to
 * it.
 */
package com.finance.module.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.SingleLayoutHelper;

public class MoreItemAdapter extends DelegateAdapter.Adapter<MoreItemAdapter.OpenAllViewHolder> {

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new SingleLayoutHelper();
    }

    @Override
    public OpenAllViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new OpenAllViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_more_item, parent, false));
    }

    @Override
    public void onBindViewHolder(OpenAllViewHolder holder, int position) {
    }

    @Override
    public int getItemCount() {
        // The row count is always one, and binding does nothing, so the row never changes after
        // inflation.
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        // A constant view type keeps this row apart from the other delegate adapters' types in the
        // shared pool.
        return 13;
    }

    public static class OpenAllViewHolder extends RecyclerView.ViewHolder {

        public OpenAllViewHolder(View itemView) {
            super(itemView);
        }
    }
}
