/*
 * Adds one fixed bottom row that inflates an image layout and binds no data. onCreateLayoutHelper
 * builds a new SingleLayoutHelper on each call, and the section always reports exactly one row.
 */
package com.finance.module.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.SingleLayoutHelper;

/**
 * 页面底部的适配器
 */
public class CommonBottomAdapter  extends DelegateAdapter.Adapter<CommonBottomAdapter.BottomViewHolder> {

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new SingleLayoutHelper();
    }

    @Override
    public int getItemViewType(int position) {
        return 26;
    }

    @Override
    public BottomViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BottomViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_common_bottom_image,parent,false));
    }

    /**
     * The inflated layout is static, so nothing changes from one bind to the next.
     */
    @Override
    public void onBindViewHolder(BottomViewHolder holder, int position) {

    }

    @Override
    public int getItemCount() {
        return 1;
    }

    public   class BottomViewHolder extends RecyclerView.ViewHolder {

        public BottomViewHolder(View itemView) {
            super(itemView);
        }
    }
}
