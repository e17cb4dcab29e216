/*
 * Shows one row holding text fixed at construction. The row is inflated from adapter_loan_soldout
 * and laid out by a LinearLayoutHelper, with a single TextView that receives the same text on
 * every bind.
 */
package com.finance.module.adapters;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;

public class LoanSoldOutAdapter extends DelegateAdapter.Adapter<LoanSoldOutAdapter.LoanSoldOutHolder> {
    private String text;

    public LoanSoldOutAdapter(String text) {
        this.text = text;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new LinearLayoutHelper();
    }

    @NonNull
    @Override
    public LoanSoldOutHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new LoanSoldOutHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_loan_soldout, parent, false));
    }

    @Override
    public int getItemViewType(int position) {
        return 76;
    }

    @Override
    public void onBindViewHolder(@NonNull LoanSoldOutHolder holder, int position) {
        // The text never changes after construction, so every bind writes the same value. A null
        // text leaves the TextView empty.
        holder.textView.setText(text);
    }

    @Override
    public int getItemCount() {
        return 1;
    }

    /**
     * Finds the one TextView once when the row is inflated, so binds skip the lookup.
     */
    public static class LoanSoldOutHolder extends RecyclerView.ViewHolder {
        public TextView textView;

        public LoanSoldOutHolder(View itemView) {
            super(itemView);
            textView = (TextView) itemView.findViewById(R.id.adapter_sold_out_text);
        }
    }
}
