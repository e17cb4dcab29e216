/*
 * Feeds a ListView with fund ranking rows from one list that setData fills page by page. setData
 * either replaces or extends that list and then notifies the view, and getCount, getItem and
 * getView all read the same list, so the rows follow the last call. getView reuses a recycled row
 * when the list offers one and fills every text from the fund at its position, showing "--" where
 * a value is missing.
 */
package com.baidu.finance.module.investment.fundranking.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.baidu.finance.R;
import com.baidu.finance.model.fund.FundRanking;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The old ranking page's rows: fund name, code, net worth and the range's profit rate, red when
 * it rose and green when it fell. A next page is added below the rows; a first page replaces them.
 */
public class FundRankingAdapter extends BaseAdapter {

    private final Context context;
    /**
     * Rows in display order; the positions given to getItem and getView index straight into this
     * list.
     */
    private final List<FundRanking.Data.FundList> funds = new ArrayList<FundRanking.Data.FundList>();

    public FundRankingAdapter(Context context) {
        this.context = context;
    }

    /**
     * With isLoadMore false the old rows go first, so a first page of null leaves no rows. With
     * true and 20 rows shown, a page of 20 makes 40. A null list adds nothing but the view is
     * still notified.
     */
    public void setData(List<FundRanking.Data.FundList> list, boolean isLoadMore) {
        if (!isLoadMore) {
            funds.clear();
        }
        if (list != null) {
            funds.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return funds.size();
    }

    @Override
    public FundRanking.Data.FundList getItem(int position) {
        return funds.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A convertView is an earlier row of the same layout, so it is refilled instead of
        // inflated again; every field below is set on each call so nothing from its earlier fund
        // stays.
        View row = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.adapter_fundranking_item, parent, false);
        // Net worth gets four decimals, e.g. 1.23456 shows "1.2346".
        FundRanking.Data.FundList fund = getItem(position);
        ((TextView) row.findViewById(R.id.fundranking_fundname)).setText(orDash(fund.getFundName()));
        ((TextView) row.findViewById(R.id.fundranking_fundcode)).setText(orDash(fund.getFundCode()));
        ((TextView) row.findViewById(R.id.fundranking_net_worth)).setText(
                fund.getFundNetWorth() == null ? "--" : String.format(Locale.CHINA, "%.4f", fund.getFundNetWorth()));
        TextView profit = (TextView) row.findViewById(R.id.fundranking_profit_value);
        Double rate = fund.getProfitRateValue();
        // The sign is always written: 3.456 shows "+3.46%" and -1.2 shows "-1.20%". Null is tested
        // first, so rate is only unboxed for the comparisons below when it has a value.
        profit.setText(rate == null ? "--" : String.format(Locale.CHINA, "%+.2f%%", rate));
        // A zero or missing rate is gray.
        profit.setTextColor(rate == null || rate == 0 ? 0xFF666666 : rate > 0 ? 0xFFE64545 : 0xFF2BA245);
        // The divider is visible on the last row only and hidden on all others.
        row.findViewById(R.id.fundranking_line).setVisibility(position == getCount() - 1 ? View.VISIBLE : View.GONE);
        return row;
    }

    private static String orDash(String text) {
        return text == null || text.isEmpty() ? "--" : text;
    }
}
