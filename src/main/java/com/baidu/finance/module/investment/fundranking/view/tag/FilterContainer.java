/*
 * Vertically scrolling panel that builds one TagLayout per available filter group and writes tag
 * selections back into the filter model as the user taps. setData rebuilds the panel from a list,
 * and tagLayouts keeps the built groups by list index so that clearSelections can reset them
 * later. The listener writes to the same Tag objects the caller passed in, so the caller's list
 * reflects the current choices.
 */
package com.baidu.finance.module.investment.fundranking.view.tag;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.baidu.finance.model.fund.FundRankInit;

import gpt.Analytics;
import gpt.ArrayUtil;
import gpt.ListUtil;
import gpt.DensityUtils;

import java.util.List;

public class FilterContainer extends ScrollView {

    private LinearLayout container;
    private TagLayout[] tagLayouts;

    public FilterContainer(Context context) {
        super(context);
        init(context);
    }

    public FilterContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public FilterContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // Turns off the overscroll effect at the scroll ends.
        setOverScrollMode(OVER_SCROLL_NEVER);
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);
        addView(container);
    }

    // 设置筛选查询条件
    public void setData(List<FundRankInit.Data.FilterList> filterLists) {
        // A null or empty list leaves the current groups and tagLayouts as they are.
        if (!ListUtil.isEmpty(filterLists)) {
            container.removeAllViews();
            int size = filterLists.size();
            // 有多个组 TagLayout
            tagLayouts = new TagLayout[size];
            // Groups added earlier are removed first. Slots for unavailable filters stay null in
            // tagLayouts.
            for (int i = 0; i < size; i++) {
                final FundRankInit.Data.FilterList filter = filterLists.get(i);
                // showType picks the layout in TagView: 0 gives flow layout with no column cap,
                // while any other value gives strategy 2 with that many equal-width columns, so 3
                // gives three columns.
                if (filter.isAvailable()) {
                    // showType为0时流式排列，否则按列数排列
                    TagLayout tagLayout = new TagLayout(getContext())
                            .setTagStrategy(filter.getShowType() == 0 ? 0 : 2)
                            .setNumColumns(filter.getShowType())
                            .setDesc(filter.getDesc())
                            .setTitle(filter.getTitle())
                            .setHorizontalSpacing(DensityUtils.dip2px(getContext(), 11))
                            .setVerticalSpacing(DensityUtils.dip2px(getContext(), 11));
                    // 一个组内有多个 Tag
                    tagLayout.setData(filter.getList());
                    // 点击事件
                    tagLayout.setOnCheckedListener(new TagLayout.OnCheckedListener() {
                        @Override
                        public void onChecked(int pos, boolean isChecked,
                                              FundRankInit.Data.FilterList.Tag tag, View view) {
                            // Sets the model tag's select flag to the chip's new state, then logs
                            // the filter's own event id. The checked flag is left alone here;
                            // TagLayout.clearSelections resets both flags.
                            filter.getList().get(pos).setSelect(isChecked);
                            Analytics.onEvent(getContext(), filter.getMtjeventId());
                        }
                    });
                    // 组外间距
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    // Each group gets a 25dp top margin. The extra 30dp bottom margin goes only to
                    // the last list index, so if the last filter is unavailable, no group receives
                    // it.
                    params.topMargin = DensityUtils.dip2px(getContext(), 25);
                    if (i == size - 1) {
                        params.bottomMargin = DensityUtils.dip2px(getContext(), 30);
                    }
                    tagLayouts[i] = tagLayout;
                    container.addView(tagLayout, params);
                }
            }
        }
    }

    public void clearSelections() {
        // Does nothing before setData has built any groups.
        if (!ArrayUtil.isEmpty(tagLayouts)) {
            // 删除条件：tagLayout中的所有check的tag都设置成false
            for (TagLayout tagLayout : tagLayouts) {
                if (tagLayout != null) {
                    tagLayout.clearSelections();
                }
            }
        }
    }
}
