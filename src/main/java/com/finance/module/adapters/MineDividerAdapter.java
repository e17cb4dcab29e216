/*
 * Adds one fixed divider row with a linear layout to the account page's delegate list; it has no
 * data and nothing to bind.
 */
package com.finance.module.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;

public class MineDividerAdapter extends DelegateAdapter.Adapter<MineDividerAdapter.MineDividerAdapterHolder> {

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        LinearLayoutHelper helper = new LinearLayoutHelper();
        return helper;
    }
    @Override
    public MineDividerAdapterHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_mine_divider, parent,false);
        return new MineDividerAdapterHolder(view);
    }

    @Override
    public void onBindViewHolder(MineDividerAdapterHolder holder, int position) {
    }

    @Override
    public int getItemCount() {
        // Always exactly one divider row.
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        // A fixed view type that keeps this divider's holders apart from other delegates in the
        // shared pool.
        return 38;
    }

    public class MineDividerAdapterHolder extends RecyclerView.ViewHolder {

        public MineDividerAdapterHolder(View itemView) {
            super(itemView);
        }
    }
}
