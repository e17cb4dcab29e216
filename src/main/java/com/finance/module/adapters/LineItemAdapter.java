/*
 * Shows one divider row, inflated from adapter_line, on a white background. The row is visible or
 * hidden according to a flag fixed at construction.
 */
package com.finance.module.adapters;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.SingleLayoutHelper;

public class LineItemAdapter extends DelegateAdapter.Adapter<LineItemAdapter.LineHolder> {

    /**
     * Set once in the constructor; the no-argument constructor makes the line visible.
     */
    private boolean mVisible;

    public LineItemAdapter() {
        this(true);
    }

    public LineItemAdapter(boolean visible) {
        this.mVisible = visible;
    }

    @Override
    public int getItemViewType(int position) {
        return 28;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        // Builds a new single-item helper with a white background on each call.
        SingleLayoutHelper layoutHelper = new SingleLayoutHelper();
        layoutHelper.setBgColor(Color.WHITE);
        return layoutHelper;
    }

    @Override
    public LineHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_line, parent, false);
        return new LineHolder(view);
    }

    @Override
    public void onBindViewHolder(LineHolder holder, int position) {
        // INVISIBLE rather than GONE keeps the row's height, so hiding the line does not shift the
        // items below it up.
        if (mVisible) {
            holder.itemView.setVisibility(View.VISIBLE);
        } else {
            holder.itemView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return 1;
    }

    public static class LineHolder extends RecyclerView.ViewHolder {
        public LineHolder(View itemView) {
            super(itemView);
        }
    }
}
