/*
 * Shows a paged list of ranked funds in a ListView. updateFunds either replaces the rows or
 * appends a further page, then refreshes the list. getView binds each fund's name, code, net worth
 * and profit rate into a recycled row, and colours the profit by its sign. Before binding, the
 * name's font is shrunk so long names fit the width left beside the other columns. A bottom line
 * view is shown only on the last row.
 */
package com.sylara.finance.investment.fundranking.adapter;

import android.content.Context;
import android.text.TextPaint;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.baidu.finance.R;
import com.sylara.finance.app.model.fund.FundRankList.Data.FundList;
import com.sylara.finance.utils.FormatUtils;

import home.cards.CollectionUtils;
import home.cards.DensityUtils;
import home.cards.FontManager;
import home.cards.RateFormatter;
import home.cards.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

public class FundRankListAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    /**
     * Never null. updateFunds changes this list in place and does not swap the reference.
     */
    private List<FundList> funds = new ArrayList<>();

    public FundRankListAdapter(Context c) {
        this.context = c;
        inflater = LayoutInflater.from(context);
    }

    /**
     * When isNextPage is false, the current rows are cleared first. When it is true, the new funds
     * are appended after the existing ones. The funds argument must be non-null, because addAll is
     * called on it.
     */
    public void updateFunds(List<FundList> funds, boolean isNextPage) {
        if (!isNextPage) {
            this.funds.clear();
        }
        this.funds.addAll(funds);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return CollectionUtils.isEmpty(funds) ? 0 : funds.size();
    }

    @Override
    public Object getItem(int i) {
        return CollectionUtils.isEmpty(funds) ? i : funds.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        FundRankViewHolder holder;
        // View-holder pattern: a row is inflated and its child views looked up only once. Recycled
        // rows get their holder back from the view tag.
        if (view == null) {
            holder = new FundRankViewHolder();
            view = inflater.inflate(R.layout.adapter_fundranking_item, null);
            holder.nameView = (TextView) view.findViewById(R.id.fundranking_fundname);
            holder.nameView.getPaint().setFakeBoldText(true);
            holder.codeView = (TextView) view.findViewById(R.id.fundranking_fundcode);
            holder.codeView.setTypeface(FontManager.getBoldFontAlt());
            holder.worthView = (TextView) view.findViewById(R.id.fundranking_net_worth);
            holder.worthView.setTypeface(FontManager.getBoldFontAlt());
            holder.profitView = (TextView) view.findViewById(R.id.fundranking_profit_value);
            holder.profitView.setTypeface(FontManager.getBoldFontAlt());
            holder.lineView = view.findViewById(R.id.fundranking_line);
            view.setTag(holder);
        } else {
            holder = (FundRankViewHolder) view.getTag();
        }
        FundList fund = funds.get(i);
        // Resets the name to 14sp on every bind. A recycled row may still carry a smaller size
        // from an earlier long name, and fitTextSize starts measuring from the view's current
        // paint size.
        holder.nameView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        String fundName = RateFormatter.orDash(fund.getFundName());
        fitTextSize(holder.nameView, fundName);
        holder.nameView.setText(fundName);
        holder.codeView.setText(RateFormatter.orDash(fund.getFundCode()));
        holder.worthView.setText(RateFormatter.formatRate(fund.getFundNetWorth()));
        holder.profitView.setText(FormatUtils.orDash(fund.getProfitRateFmt()));
        holder.profitView.setTextColor(context.getResources().getColor(RateFormatter.getSignColor(fund.getProfitRateValue())));
        // Only the last position shows the line. Visibility is set in both branches because a
        // recycled row may have been the last row before.
        if (i == getCount() - 1) {
            holder.lineView.setVisibility(View.VISIBLE);
        } else {
            holder.lineView.setVisibility(View.GONE);
        }
        return view;
    }

    // Shrinks long fund names until they fit, but not below 12sp
    private void fitTextSize(TextView textView, String text) {
        // Space for the name is the screen width minus 200dp. For example, a 1080px screen at
        // density 3 gives 1080 - 600 = 480px.
        int maxWidth = ScreenUtils.getScreenWidth(context) - DensityUtils.dp2px(context, 200);
        // Names of 10 characters or fewer are not measured and keep the 14sp size set in getView.
        if (text.length() > 10) {
            // Measures with a copy of the paint, so the view's own size changes only once, in the
            // final setTextSize call.
            TextPaint textPaint = new TextPaint(textView.getPaint());
            float fontSize = textPaint.getTextSize();
            // The lower limit is 12sp converted to pixels. At scaledDensity 3 this is 36px.
            int endFontSize = (int) (12 * context.getResources().getDisplayMetrics().scaledDensity);
            // Shrinks by 1px per step until the text fits or the lower limit is reached. At
            // scaledDensity 3, a 42px (14sp) start can drop to 36px at most.
            while (textPaint.measureText(text) > maxWidth) {
                fontSize--;
                textPaint.setTextSize(fontSize);
                if (fontSize <= endFontSize) {
                    break;
                }
            }
            // Applied in pixels because fontSize comes from the paint. If the name already fits,
            // the size set is the unchanged starting size.
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
        }
    }

    static class FundRankViewHolder {
        TextView nameView;
        TextView codeView;
        TextView worthView;
        TextView profitView;
        View lineView;
    }
}
