/*
 * Lays out hot fund names as text chips packed into rows that fit the screen width, shown through
 * a list in which each entry is one row. setData measures each chip with a throwaway inflated
 * view, groups items into rows greedily and notifies the inner adapter. The adapter builds a
 * horizontal LinearLayout for each row. Tapping a chip's name logs a statistics event using the
 * chip's position within its row and the source tag from the last setData call, then opens the
 * fund's detail page.
 */
package com.sylara.finance.investment.fundsearch;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.finance.R;
import com.sylara.finance.app.common.PageUrls;
import com.sylara.finance.app.component.web.WebBrowser;
import com.sylara.finance.app.model.investment.InvestmentFundSearchItem;
import com.sylara.finance.widget.NestedListView;

import home.cards.CollectionUtils;
import home.cards.DensityUtils;
import home.cards.ScreenUtils;
import home.cards.StatEvent;
import home.cards.StatId;
import home.cards.StatTracker;
import home.cards.StatUtil;

import java.util.ArrayList;
import java.util.List;

public class InvestmentFundSearchHotView extends NestedListView {
    /**
     * Holds a copy of the last setData list; rows holds copies of its sublists, one per displayed
     * row.
     */
    private List<InvestmentFundSearchItem> items = new ArrayList<>();
    private LayoutInflater layoutInflater;
    private HotListAdapter adapter = new HotListAdapter();
    private List<List<InvestmentFundSearchItem>> rows = new ArrayList<>();
    private String sourceTag;

    public InvestmentFundSearchHotView(Context context) {
        super(context);
        init();
    }

    public InvestmentFundSearchHotView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // Zero divider height leaves rows separated only by the 9dp bottom padding added in
        // getView.
        setDividerHeight(0);
        layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        setAdapter(adapter);
    }

    public void setData(List<InvestmentFundSearchItem> data, String sourceTag) {
        this.sourceTag = sourceTag;
        items.clear();
        items.addAll(data);
        rows.clear();

        // Twice the side margin is subtracted from the screen width to get the usable row width.
        int margin = getContext().getResources().getDimensionPixelSize(R.dimen.investment_fund_search_margin) * 2;

        int maxWidth = ScreenUtils.getScreenWidth(getContext()) - margin;
        int currentWidth = 0;
        int descWidth;
        int extraWidth;
        // Inflated without a parent only to measure text, and never attached.
        View view = layoutInflater.inflate(R.layout.investment_fund_search_hot_text, null);
        TextView descTv = (TextView) view.findViewById(R.id.tv_desc);
        TextView floatTv = (TextView) view.findViewById(R.id.tv_float);
        int normalDistance = DensityUtils.dp2px(getContext(), 10);
        int tagDistance = DensityUtils.dp2px(getContext(), 5);
        int startIndex = 0;
        int index = 0;
        for (InvestmentFundSearchItem item : items) {
            descTv.setText(item.getFullname());
            descTv.measure(-2, -2);
            descWidth = descTv.getMeasuredWidth();
            // Without a tag, a chip is its name width plus a 10dp gap. With a tag, the tag width
            // minus 10dp is added and the gap is 5dp. Example at density 1: name 100 and tag 30
            // give width 120 and gap 5.
            if(TextUtils.isEmpty(item.getTag())){
                extraWidth = normalDistance;
            }else{
                floatTv.setText(item.getTag());
                floatTv.measure(-2, -2);
                descWidth = descWidth + floatTv.getMeasuredWidth() - normalDistance;
                extraWidth = tagDistance;
            }
            // Only the chip's own width is checked, not its trailing gap. With maxWidth 300 and
            // 250 already used, a 50-wide chip still fits. A row's first chip stays in it even when
            // wider than maxWidth.
            if (currentWidth + descWidth > maxWidth && index > startIndex) {
                // Closes the current row with items startIndex to index - 1, and the current chip
                // opens the next row with its width plus gap as the new running width. Example:
                // with maxWidth 300 and 260 used, a 60-wide chip gives 320 > 300 and starts a new
                // row.
                rows.add(new ArrayList<>(items.subList(startIndex, index)));
                currentWidth = descWidth + extraWidth;
                startIndex = index;
            } else {

                currentWidth = currentWidth + descWidth + extraWidth;
            }
            index++;
        }
        // Adds the last open row; with empty data this is one empty list, so the adapter reports
        // one row.
        rows.add(new ArrayList<>(items.subList(startIndex, items.size())));
        adapter.notifyDataSetChanged();
    }


    public class HotListAdapter extends BaseAdapter {
        /**
         * Rows themselves are not selectable; only the click listener on each chip's name reacts
         * to taps.
         */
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
            return CollectionUtils.isEmpty(rows) ? 0 : rows.size();
        }

        @Override
        public Object getItem(int position) {
            return rows.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public boolean hasStableIds() {
            return true;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row layout is built on every call and convertView is ignored, so chips always
            // match the current rows.
            LinearLayout linearLayout = new LinearLayout(getContext());
            linearLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            linearLayout.setGravity(Gravity.CENTER_VERTICAL);
            linearLayout.setOrientation(LinearLayout.HORIZONTAL);
            linearLayout.setPadding(0, 0, 0, DensityUtils.dp2px(getContext(), 9));
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            List<InvestmentFundSearchItem> row = rows.get(position);
            if (CollectionUtils.isEmpty(row)) {
                return linearLayout;
            }
            int length = row.size();
            for (int j = 0; j < length; j++) {
                if (row.get(j) == null) {
                    continue;
                }
                View view = layoutInflater.inflate(R.layout.investment_fund_search_hot_text, linearLayout, false);
                TextView descTv = (TextView) view.findViewById(R.id.tv_desc);
                descTv.setText(row.get(j).getFullname());
                // Copied to a final local for the lambda; it is the chip's index within its row,
                // not within the full list.
                final int index = j;
                descTv.setOnClickListener(v -> openFundDetail(index, row, v));
                TextView floatTv = (TextView) view.findViewById(R.id.tv_float);
                String tag = row.get(j).getTag();
                if (TextUtils.isEmpty(tag)) {
                    floatTv.setVisibility(GONE);
                } else {
                    floatTv.setText(tag);
                    floatTv.setVisibility(VISIBLE);
                }
                linearLayout.addView(view, lp);
            }
            return linearLayout;
        }

        private void openFundDetail(int index, List<InvestmentFundSearchItem> row, View v) {
            // The last StatId value is the 1-based position within the row, so the second chip of
            // any row gives StatId("7", 2, 2).
            String spm = StatUtil.toStringOrEmpty(new StatId("7", 2, index + 1));
            StatTracker.track(v.getContext(), new StatEvent.Builder()
                    .setSpm(spm)
                    .setPrespm(sourceTag)
                    .setUrl(PageUrls.fundDetailUrl + row.get(index).getCode())
                    .setTag("A_FundSearch_HotFundToDetail")
                    .setAction("A_FundSearch_HotFundToDetail")
                    .setExtInfo(row.get(index).getDpAppendInfo())
                    .build());
            // Opens the detail page at the base URL with the fund code appended, the same URL sent
            // in the tracking event.
            WebBrowser.start(v.getContext(), PageUrls.fundDetailUrl + row.get(index).getCode(), spm, "A_FundSearch_HotFundToDetail");
        }
    }
}
