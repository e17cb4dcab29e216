/*
 * Lists yield-range options for the ranking filter popup, one text row per range. The range whose
 * code matches the selected code is drawn in a highlight colour and all other rows in the normal
 * colour. updateYieldRanges sets the selection and the list together and then refreshes the list.
 */
package com.sylara.finance.investment.fundranking.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.baidu.finance.R;
import com.sylara.finance.app.model.fund.FundRankInit;

import home.cards.CollectionUtils;

import java.util.List;

public class YieldRangeAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private String selectedCode;
    private List<FundRankInit.Data.YieldRangeList> yieldRanges;

    public YieldRangeAdapter(Context c) {
        this.context = c;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Keeps the caller's list reference as given. A null or empty list yields zero rows.
     */
    public void updateYieldRanges(String selectedCode, List<FundRankInit.Data.YieldRangeList> yieldRanges) {
        this.selectedCode = selectedCode;
        this.yieldRanges = yieldRanges;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return CollectionUtils.isEmpty(yieldRanges) ? 0 : yieldRanges.size();
    }

    @Override
    public Object getItem(int i) {
        return CollectionUtils.isEmpty(yieldRanges) ? i : yieldRanges.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        YieldRangeViewHolder holder;
        // Each row is inflated once and reused through the holder stored in its tag.
        if (view == null) {
            holder = new YieldRangeViewHolder();
            view = inflater.inflate(R.layout.adapter_fundranking_window_item, null);
            holder.label = (TextView) view.findViewById(R.id.fundranking_item_text);
            view.setTag(holder);
        } else {
            holder = (YieldRangeViewHolder) view.getTag();
        }
        // A null or empty selectedCode highlights nothing. The colour is set in both branches so
        // that a recycled row does not keep an earlier highlight.
        if (!TextUtils.isEmpty(selectedCode) && selectedCode.equals(yieldRanges.get(i).getYieldRangeCode())) {
            holder.label.setTextColor(context.getResources().getColor(R.color.color_f56151));
        } else {
            holder.label.setTextColor(context.getResources().getColor(R.color.color_253352));
        }
        holder.label.setText(yieldRanges.get(i).getYieldRangeDesc());
        return view;
    }

    static class YieldRangeViewHolder {
        TextView label;
    }
}
