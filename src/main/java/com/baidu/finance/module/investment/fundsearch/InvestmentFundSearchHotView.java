/*
 * Lays out hot fund names as wrapped rows of text chips inside a nested list. setData measures
 * each name's TextView and packs the items greedily into rows no wider than the screen width minus
 * twice the section margin and minus 20. The adapter builds one horizontal LinearLayout per row.
 * Rows are not enabled as list items; each chip has its own listener that reports analytics with
 * its index in the row and opens the fund detail page.
 */
package com.baidu.finance.module.investment.fundsearch;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.finance.common.webview.WebBrowser;
import com.baidu.finance.model.investment.InvestmentFundSearchItem;
import com.baidu.finance.widget.NestedListView;

import gpt.Analytics;
import gpt.ListUtil;
import gpt.R;
import gpt.ReportRequest;
import gpt.ScreenUtil;
import gpt.SpmEncoder;
import gpt.SpmParams;
import gpt.UrlConstants;

import java.util.ArrayList;
import java.util.List;

public class InvestmentFundSearchHotView extends NestedListView {
    private LayoutInflater inflater;
    /**
     * hotItems is a copy of the last data, and hotRows splits it into consecutive rows; getView
     * reads only hotRows.
     */
    private List<InvestmentFundSearchItem> hotItems = new ArrayList<>();
    private List<List<InvestmentFundSearchItem>> hotRows = new ArrayList<>();
    private HotLineAdapter rowAdapter = new HotLineAdapter();
    private String spm;

    public InvestmentFundSearchHotView(Context context) {
        super(context);
        setupView();
    }

    public InvestmentFundSearchHotView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupView();
    }

    private void setupView() {
        // A zero divider height keeps the rows flush so they read as one wrapped block.
        setDividerHeight(0);
        inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        setAdapter(rowAdapter);
    }

    /**
     * Replaces all rows; the spm given here is sent as the refer spm by every chip click.
     */
    public void setData(List<InvestmentFundSearchItem> data, String spm) {
        this.spm = spm;
        hotItems.clear();
        hotItems.addAll(data);
        hotRows.clear();

        int marge = getContext().getResources()
                .getDimensionPixelSize(R.dimen.investment_fund_search_margin) * 2; //list section margin
        // Usable row width: the screen width less margins on both sides and 20 more.
        int max = ScreenUtil.getScreenWidth(getContext()) - marge - 20;
        int yMax = 0;
        int start = 0;
        int end = 0;

        Resources res = getResources();
        for (InvestmentFundSearchItem item : hotItems) {
            TextView tv = (TextView) inflater.inflate(R.layout.investment_fund_search_hot_text, null);
            tv.setText(item.fullname);
            tv.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            ViewGroup.MarginLayoutParams params =
                    (ViewGroup.MarginLayoutParams) tv.getLayoutParams();
            // Each chip's width counts its right margin, matching the margin getView sets on every
            // chip.
            int width = tv.getMeasuredWidth() +
                    res.getDimensionPixelSize(R.dimen.investment_fund_search_hot_text_margin);

            // Starts a new row when the next chip would overflow; end > start keeps rows
            // non-empty, so a chip wider than max gets a row of its own. With max 300 and widths
            // 120, 120, 120, the third overflows at 360, so row [0,1] closes and yMax restarts at
            // 120.
            if (yMax + width > max && end > start) {
                List<InvestmentFundSearchItem> list = new ArrayList<>();
                list.addAll(hotItems.subList(start, end));
                hotRows.add(list);
                start = end;
                // the item that did not fit starts the next row
                yMax = width;
            } else {
                yMax += width;
            }
            end++;
        }
        // The last row is always added, so empty data gives one empty row and getCount returns 1.
        List<InvestmentFundSearchItem> list = new ArrayList<>();
        list.addAll(hotItems.subList(start, hotItems.size()));
        hotRows.add(list);
        rowAdapter.notifyDataSetChanged();
    }

    public class HotLineAdapter extends BaseAdapter {
        @Override
        public boolean areAllItemsEnabled() {
            return false;
        }

        @Override
        public boolean isEnabled(int position) {
            return false;
        }

        @Override
        public int getCount() {
            return ListUtil.isEmpty(hotRows) ? 0 : hotRows.size();
        }

        @Override
        public Object getItem(int position) {
            return hotRows.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // No convertView reuse: each call inflates a new row and new chips.
            LinearLayout section = (LinearLayout) inflater.inflate(R.layout.investment_fund_search_hot_line, null);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins(0, 0, getResources()
                    .getDimensionPixelSize(R.dimen.investment_fund_search_hot_text_margin), 0);

            final List<InvestmentFundSearchItem> items = hotRows.get(position);
            if (!ListUtil.isEmpty(items)) {
                int size = items.size();
                for (int i = 0; i < size; i++) {
                    TextView tv = (TextView) inflater.inflate(R.layout.investment_fund_search_hot_text, null);
                    tv.setText(items.get(i).fullname);
                    // The index is counted within the row, so the first chip of every row reports
                    // spm index 1.
                    final int index = i;
                    tv.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            String spmHot = SpmEncoder.encode(new SpmParams("7", 2,
                                    index + 1));
                            Analytics.report(view.getContext(), new ReportRequest.Builder()
                                    .setSpm(spmHot)
                                    .setReferSpm(spm)
                                    .setUrl(UrlConstants.FUND_DETAIL_URL + items.get(index).code)
                                    .setEventId("A_FundSearch_HotFundToDetail")
                                    .setPageName("A_FundSearch_HotFundToDetail")
                                    .build()
                            );

                            WebBrowser.start(view.getContext(), UrlConstants.FUND_DETAIL_URL + items.get(index).code, spmHot,
                                    "A_FundSearch_HotFundToDetail");

                        }
                    });
                    section.addView(tv, params);
                }
            }
            return section;
        }
    }
}
