/*
 * Builds a vertically scrolling form of filter groups from a list of filter entries, with one
 * TagLayout for each available entry stacked in an inner vertical LinearLayout. setData creates
 * each TagLayout and wires its check listener to write the new state into that entry's tag model
 * and log the entry's event id. It keeps the layouts in an array indexed like the input list.
 * clearSelection walks that array and resets each built group, so it has work to do only after
 * setData has run with a non-empty list.
 */
package com.sylara.finance.investment.fundranking.view.tag;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.sylara.finance.app.model.fund.FundRankInit;

import home.cards.ArrayUtils;
import home.cards.CollectionUtils;
import home.cards.DensityUtils;
import home.cards.StatTracker;

import java.util.List;

public class FilterContainer extends ScrollView {

    /**
     * A ScrollView hosts a single direct child, so every filter group is added to this vertical
     * layout instead of to the scroll view itself.
     */
    private LinearLayout tagContainer;
    /**
     * Same length and order as the last non-empty list passed to setData, with null wherever that
     * entry was not available.
     */
    private TagLayout[] tagLayouts;

    public FilterContainer(Context context) {
        super(context);
        initView(context);
    }

    public FilterContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public FilterContainer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {
        setOverScrollMode(OVER_SCROLL_NEVER);
        tagContainer = new LinearLayout(context);
        tagContainer.setOrientation(LinearLayout.VERTICAL);
        addView(tagContainer);
    }


    public void setData(final List<FundRankInit.Data.FilterList> filterList) {
        // A null or empty list returns before removeAllViews, so the previously built groups stay
        // on screen.
        if (CollectionUtils.isEmpty(filterList)) {
            return;
        }
        tagContainer.removeAllViews();
        int size = filterList.size();
        tagLayouts = new TagLayout[size];
        for (int i = 0; i < size; ++i) {
            final FundRankInit.Data.FilterList filter = filterList.get(i);
            if (filter.isAvailable()) {
                // A show type of 0 wraps tags by width; any other value arranges them in a grid
                // with that many columns, so 3 gives rows of at most three equal-width tags.
                TagLayout tagLayout = new TagLayout(getContext())
                        .setTagStrategy(filter.getShowType() == 0 ? TagView.TAG_STRATEGY_WRAP : TagView.TAG_STRATEGY_ARRANGE)
                        .setNumColumns(filter.getShowType())
                        .setDesc(filter.getDesc())
                        .setTitle(filter.getTitle())
                        .setHorizontalSpacing(DensityUtils.dp2px(getContext(), 11.0F))
                        .setVerticalSpacing(DensityUtils.dp2px(getContext(), 11.0F));
                tagLayout.setData(filter.getList());
                tagLayout.setOnCheckedListener(new TagLayout.OnCheckedListener() {
                    @Override
                    public void onChecked(int position, boolean isChecked, FundRankInit.Data.FilterList.Tag tag, View view) {
                        // Writes through the entry's own list by position, which lines up because
                        // the TagLayout was handed that same list in setData.
                        filter.getList().get(position).setSelect(isChecked);

                        StatTracker.trackEvent(getContext(), filter.getMtjeventId());
                    }
                });
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                layoutParams.topMargin = DensityUtils.dp2px(getContext(), 25.0F);
                // The extra bottom margin goes only to the last input entry, and only when that
                // entry is available.
                if (i == size - 1) {
                    layoutParams.bottomMargin = DensityUtils.dp2px(getContext(), 30.0F);
                }
                tagLayouts[i] = tagLayout;
                tagContainer.addView(tagLayout, layoutParams);
            }
        }
    }

    /**
     * 清除所有筛选项的选择状态
     */
    public void clearSelection() {
        if (ArrayUtils.isEmptyArray(tagLayouts)) {
            return;
        }
        for (TagLayout tagLayout : tagLayouts) {
            // 不可用的筛选项没有对应的 TagLayout
            if (tagLayout != null) {
                tagLayout.clearSelection();
            }
        }
    }

}
