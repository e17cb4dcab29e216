/*
 * Shows a vertical DelegateAdapter section with one data-bound finance card per ColumnListBean, on
 * a white LinearLayoutHelper built in the constructor. Each bind sets the fonts on the number
 * fields, then passes the item, its binding, the line type, the position and spmFlag to
 * CombineItemAdapter.setFinanceItem, which fills the card. spmFlag is public and is only read at
 * bind time, so a value assigned after construction still reaches every later bind.
 */
package com.finance.module.adapters;

import android.content.Context;
import home.cards.FontManager;
import home.cards.StatParams;
import android.databinding.DataBindingUtil;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.sylara.finance.app.model.ColumnListBean;
import com.finance.module.adapters.databinding.AdapterFinanceCardBinding;
import com.finance.module.adapters.utils.AdapterUtils;

import java.util.List;

public class FinanceItemAdapter extends DelegateAdapter.Adapter<FinanceItemAdapter.FinanceItemViewHolder> {
    /**
     * Read on every bind and passed to CombineItemAdapter.setFinanceItem. It is null until a
     * caller assigns it.
     */
    public StatParams spmFlag;
    private List<ColumnListBean> columnListBeans;
    private LinearLayoutHelper mLayoutHelper;
    private Context mContext;
    private int lineType;

    public FinanceItemAdapter(Context context, List<ColumnListBean> datas){
        // The two-argument constructor uses line type 1.
        this(context,datas,1);
    }

    public FinanceItemAdapter(Context context,List<ColumnListBean> datas,int lineType){
        mLayoutHelper = new LinearLayoutHelper();
        mLayoutHelper.setBgColor(Color.WHITE);
        mContext = context;
        columnListBeans = datas;
        this.lineType = lineType;
    }

    @Override
    public int getItemViewType(int position) {
        return 8;
    }

    @Override
    public int getItemCount() {
        // A null list reports zero rows, so onBindViewHolder never indexes into it.
        if (columnListBeans != null) {
            return columnListBeans.size();
        } else {
            return 0;
        }
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return mLayoutHelper;
    }

    @Override
    public FinanceItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        AdapterFinanceCardBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()),
                R.layout.adapter_finance_card,parent,false);
        return new FinanceItemViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(FinanceItemViewHolder holder, final int position) {

        AdapterFinanceCardBinding binding = holder.binding;
        // The fonts are applied on every bind, so each recycled card gets them again before its
        // data is set.
        binding.homeColumnItemProjectCycle.setTypeface(FontManager.getBoldFont());
        binding.homeColumnItemMinPurchaseAmount.setTypeface(FontManager.getBoldFont());
        binding.homeColumnProfitRateAdd.setTypeface(FontManager.getBoldFontAlt());
        binding.homeColumnProfitRateValue.setTypeface(FontManager.getBoldFontAlt());

        // The item is read by position from the list passed to the constructor, so the list must
        // not shrink without the section being notified.
        CombineItemAdapter.setFinanceItem(columnListBeans.get(position),binding,lineType,position,spmFlag);
    }

    static class FinanceItemViewHolder extends RecyclerView.ViewHolder {

        /**
         * Holds the generated binding so that onBindViewHolder can reach the card's views without
         * looking them up by id.
         */
        private AdapterFinanceCardBinding binding;

        public FinanceItemViewHolder(AdapterFinanceCardBinding itemView) {
            super(itemView.getRoot());
            binding = itemView;
        }
    }

}
