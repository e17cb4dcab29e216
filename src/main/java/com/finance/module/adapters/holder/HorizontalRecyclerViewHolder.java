/*
 * Row holder whose layout contains a nested RecyclerView, found once at construction so binding
 * code can give it an adapter directly.
 */
package com.finance.module.adapters.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.finance.module.adapters.R;

public class HorizontalRecyclerViewHolder extends RecyclerView.ViewHolder {
    public RecyclerView recyclerView;

    public HorizontalRecyclerViewHolder(View itemView) {
        super(itemView);
        recyclerView = itemView.findViewById(R.id.adapter_horizontal_rv_item);
    }
}
