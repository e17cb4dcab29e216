/*
 * Lists fund cards in a linear layout, choosing for each item between an FOF layout and a
 * data-bound card layout. getItemViewType marks each bean by its isFof flag, and
 * onCreateViewHolder inflates the matching layout. onBindViewHolder then hands the bean to the
 * matching static helper, chosen by the holder's class.
 */
package com.finance.module.adapters;

import android.content.Context;
import home.cards.StatParams;
import android.databinding.DataBindingUtil;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.sylara.finance.app.model.ColumnListBean;
import com.finance.module.adapters.databinding.AdapterFundCardCBinding;
import com.finance.module.adapters.views.FundFofViewHolder;

import java.util.List;

public class FundItemAdapter extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> {
    public StatParams spmFlag;

    private List<ColumnListBean> columnListBeans;
    /**
     * Layout variant handed to CombineItemAdapter.setFundItem. The two-argument constructor sets
     * it to 1.
     */
    public int lineType;


    public FundItemAdapter(Context context, List<ColumnListBean> datas) {
        this(context, datas, 1);
    }

    public FundItemAdapter(Context context, List<ColumnListBean> datas, int type) {
        lineType = type;
        this.columnListBeans = datas;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        // Only 41 selects the FOF layout. Any other view type, including the 11 used for non-FOF
        // beans, gets the card binding.
        if (viewType == 41) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_fund_fof, parent, false);
            holder = new FundFofViewHolder(view);
        } else {
            AdapterFundCardCBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.adapter_fund_card_c, parent, false);
            holder = new FundItemViewHolder(binding);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final ColumnListBean bean = columnListBeans.get(position);
        if (holder instanceof FundItemViewHolder) {
            CombineItemAdapter.setFundItem(bean, ((FundItemViewHolder) holder).binding, lineType,
                    position,
                    spmFlag
            );
        }

        if (holder instanceof FundFofViewHolder) {
            // FOF items always pass 1 instead of lineType, and the last argument is true only for
            // the first position.
            FundFofViewHolder.setFundFofData(bean, (FundFofViewHolder) holder, 1, position == 0);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // A null list or a null bean counts as non-FOF, so such a position gets the card layout.
        if (columnListBeans != null && columnListBeans.get(position) != null && columnListBeans.get(position).isFof()) {
            return 41;
        } else {
            return 11;
        }
    }

    @Override
    public int getItemCount() {
        return columnListBeans == null ? 0 : columnListBeans.size();
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        // A new helper is built on each call rather than cached.
        LinearLayoutHelper helper = new LinearLayoutHelper();
        return helper;
    }

    public class FundItemViewHolder extends RecyclerView.ViewHolder {
        /**
         * Held so the bind step can reach the card's views without lookups.
         */
        AdapterFundCardCBinding binding;

        public FundItemViewHolder(AdapterFundCardCBinding itemView) {
            super(itemView.getRoot());
            this.binding = itemView;
        }
    }
}
