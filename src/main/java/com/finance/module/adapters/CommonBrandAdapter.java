/*
 * Adapter for a single static brand row with view type 40. It inflates the brand layout and paints
 * the row white on every bind. The boolean chosen in the constructor, false by default, is only
 * stored.
 */
package com.finance.module.adapters;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;

public class CommonBrandAdapter extends DelegateAdapter.Adapter<CommonBrandAdapter.MineBrandViewHolder> {
    private boolean isMineFragment;

    public CommonBrandAdapter() {
        this(false);
    }

    public CommonBrandAdapter(boolean isMineFragment) {
        this.isMineFragment = isMineFragment;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        // A new LinearLayoutHelper is returned on each call, whereas most adapters here cache one.
        return new LinearLayoutHelper();
    }

    @Override
    public MineBrandViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_mine_brand, parent, false);
        return new MineBrandViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MineBrandViewHolder holder, int position) {
        // The background is set at bind rather than at creation, so a recycled holder is repainted
        // white each time it is shown.
        holder.itemView.setBackgroundColor(Color.WHITE);
    }

    @Override
    public int getItemCount() {
        // The row count is always one, whatever the constructor flag.
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        return 40;
    }

    public class MineBrandViewHolder extends RecyclerView.ViewHolder {

        public MineBrandViewHolder(View itemView) {
            super(itemView);
        }
    }

}
