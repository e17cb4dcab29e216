/*
 * Arranges the hot fund entries into rows that fit the screen width and shows each row as one list
 * item whose text views open that fund's detail page when tapped. setData copies the input,
 * measures each name with the same text layout the rows use, greedily packs the entries into the
 * shared lines list, then notifies the adapter. HotLineAdapter reads lines from the enclosing view
 * and builds one horizontal row per position. setData and getView both use the inflater set in
 * initView, so they only work on an instance built through a constructor.
 */
package com.baidu.finance.investment.search;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.finance.investment.R;
import com.baidu.finance.investment.widget.NestedListView;
import com.baidu.finance.model.investment.InvestmentFundSearchItem;
import com.baidu.finance.ui.ScreenUtils;
import com.baidu.finance.utils.UrlNavigator;

import gpt.FundUrlConfig;
import gpt.StatHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索热门基金自定义控件。
 */
public class InvestmentFundSearchHotView extends NestedListView
{
    /**
     * 所有热门基金项集合。
     */
    private List<InvestmentFundSearchItem> items = 
            new ArrayList<InvestmentFundSearchItem>();
    
    /**
     * 热门基金项排列的行集合。
     */
    private List<List<InvestmentFundSearchItem>> lines = 
            new ArrayList<List<InvestmentFundSearchItem>>();
    
    /**
     * Created with the field so initView can attach it; it holds no data of its own and reads
     * lines from this view.
     */
    private HotLineAdapter adapter = new HotLineAdapter();

    /**
     * Assigned in initView; null until a constructor has run.
     */
    private LayoutInflater inflater;
    
    public InvestmentFundSearchHotView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        
        initView();
    }
    
    public InvestmentFundSearchHotView(Context context)
    {
        super(context);
        
        initView();
    }

    private void initView()
    {
        // Rows are stacked with no divider, so the only vertical spacing comes from the row
        // layout.
        setDividerHeight(0);
        
        inflater = (LayoutInflater) getContext().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        
        setAdapter(adapter);
    }
    
    /**
     * 设置自定义控件的数据。
     * 
     * @param data 数据集合
     */
    public void setData(List<InvestmentFundSearchItem> data)
    {
        this.items.clear();
        this.items.addAll(data);
        
        lines.clear();
        
        // Margin on both sides; maxWidth is then the screen width minus both margins minus 20 px,
        // e.g. screen 1080 and margin 30 give 1080 - 60 - 20 = 1000.
        int width = getContext().getResources().getDimensionPixelSize(
                R.dimen.investment_fund_search_margin) * 2;
        int maxWidth = ScreenUtils.getScreenWidth(getContext()) - width - 20;
        
        Resources resources = getResources();
        // sum is the running width of the open line, start is the index of its first entry, and i
        // is the index of the current entry.
        int sum = 0;
        int start = 0;
        int i = 0;
        // 按可用宽度把热门基金项分成若干行
        for (InvestmentFundSearchItem each : this.items)
        {
            // Inflated without a parent and never attached, only to get the width the name will
            // take in a row.
            TextView text = (TextView) inflater.inflate(
                    R.layout.investment_fund_search_hot_text, null);
            text.setText(each.fullname);
            text.measure(ViewGroup.LayoutParams.WRAP_CONTENT, 
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            MarginLayoutParams params =
                    (MarginLayoutParams) text.getLayoutParams();
            // Adds the right margin that getView also sets on each text, so the packed widths
            // match the drawn row.
            int currentWidth = text.getMeasuredWidth() + 
                    resources.getDimensionPixelSize(
                        R.dimen.investment_fund_search_hot_text_margin);
            sum += currentWidth;
            // Breaks before the current entry when it overflows, but only if the line already
            // holds one; an over-wide first entry stays alone on its line instead of leaving an
            // empty line. Example with maxWidth 1000 and widths 400, 400, 300: sum reaches 1100 at
            // i = 2, so entries 0 and 1 form a line, start becomes 2 and sum restarts at 300.
            if (sum > maxWidth && i > start)
            {
                List<InvestmentFundSearchItem> line =
                        new ArrayList<InvestmentFundSearchItem>();
                // Copies the subList view so the line does not depend on items, which the next
                // setData clears.
                line.addAll(this.items.subList(start, i));
                lines.add(line);
                start = i;
                sum = currentWidth;
            }
            i++;
        }
        // The last open line is added after the loop; with empty data this adds one empty line, so
        // the adapter reports one row with no texts.
        List<InvestmentFundSearchItem> line =
                new ArrayList<InvestmentFundSearchItem>();
        line.addAll(this.items.subList(start, this.items.size()));
        lines.add(line);
        
        adapter.notifyDataSetChanged();
    }

    /**
     * 热门基金列表项内容适配器。
     */
    public class HotLineAdapter extends BaseAdapter
    {
        @Override
        public int getCount()
        {
            // One adapter position per packed line, not per fund.
            return lines.size();
        }

        @Override
        public Object getItem(int position)
        {
            return lines.get(position);
        }

        @Override
        public long getItemId(int position)
        {
            return position;
        }
        
        @Override
        public boolean areAllItemsEnabled()
        {
            // Together with isEnabled, rows cannot be selected or clicked as list items; only the
            // text views inside them handle taps.
            return false;
        }
        
        @Override
        public boolean isEnabled(int position)
        {
            return false;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            // A new row is inflated on every call and convertView is not reused.
            LinearLayout hotLine = (LinearLayout) inflater.inflate(
                    R.layout.investment_fund_search_hot_line, null);
            
            LinearLayout.LayoutParams params =
                    new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
            // Right margin matches the margin added to each width in setData.
            params.setMargins(0, 
                    0,
                    getResources().getDimensionPixelSize(
                        R.dimen.investment_fund_search_hot_text_margin), 
                    0);
            
            int i=0;
            for (final InvestmentFundSearchItem each :
                    (List<InvestmentFundSearchItem>) getItem(position))
            {
                TextView text = (TextView)inflater.inflate(
                        R.layout.investment_fund_search_hot_text, null);
                text.setText(each.fullname);
                // The click records a stat event and then opens the detail URL built from the
                // prefix plus the fund code captured from each.
                text.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        StatHelper.onEvent(getContext(), "A_FundSearch_HotFundToDetail", "A_FundSearch_HotFundToDetail");
                        UrlNavigator.navigate(getContext(), FundUrlConfig.FUND_DETAIL_URL_PREFIX + each.code);
                    }
                });
                hotLine.addView(text, params);
                i++;
            }
            
            return hotLine;
        }
    }
}
