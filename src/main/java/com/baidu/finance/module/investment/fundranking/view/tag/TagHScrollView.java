/*
 * Horizontal strip that shows chosen tags as removable chips. setData replaces the chips from a
 * tag list and colours each one according to whether it supports the given fund type. Tapping a
 * chip removes it, clears the tag's checked flag and reports the tag to the delete listener.
 */
package com.baidu.finance.module.investment.fundranking.view.tag;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.finance.model.fund.FundRankInit;

import gpt.R;
import gpt.ListUtil;
import gpt.DensityUtils;

import java.util.List;

public class TagHScrollView extends HorizontalScrollView {
    /**
     * The listener is read when a chip is clicked, so it may be set before or after setData.
     */
    public void setOnDelClickListener(OnDelClickListener onDelClickListener) {
        delListener = onDelClickListener;
    }

    private OnDelClickListener delListener;
    private LinearLayout tagContainer;

    public TagHScrollView(Context context) {
        super(context);
        init(context);
    }

    public TagHScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TagHScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        tagContainer = new LinearLayout(context);
        tagContainer.setOrientation(LinearLayout.HORIZONTAL);
        // Padding is 15dp left and right and 11dp top and bottom, around the whole row of chips.
        tagContainer.setPadding(DensityUtils.dip2px(getContext(), 15),
                DensityUtils.dip2px(getContext(), 11),
                DensityUtils.dip2px(getContext(), 15),
                DensityUtils.dip2px(getContext(), 11));
        addView(tagContainer);
    }

    public void setData(List<FundRankInit.Data.FilterList.Tag> tagList, final String fundTypeCode) {
        // A null or empty list leaves the existing chips in place rather than clearing them.
        if (!ListUtil.isEmpty(tagList)) {
            int size = tagList.size();
            tagContainer.removeAllViews();

            for (int j = 0; j < size; j++) {
                final FundRankInit.Data.FilterList.Tag tag = tagList.get(j);
                // 设置tag
                final LinearLayout item = (LinearLayout) LayoutInflater.from(getContext())
                        .inflate(R.layout.layout_hscroll_tag, null);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                // Chips are separated by a 10dp right margin; the last one has none, so the row
                // ends flush with the padding.
                if (j != size - 1) {
                    params.rightMargin = DensityUtils.dip2px(getContext(), 10);
                }

                TextView textView = item.findViewById(R.id.tag_name);
                textView.setText(tagList.get(j).getDesc());

                // A tag is muted only when a fund type code is given and the tag's not-supported
                // list contains it. For example, if the tag lists code A and the code passed is A,
                // the chip is muted; with no code, every chip gets the normal dark colour.
                if (!TextUtils.isEmpty(fundTypeCode)) {
                    if (!ListUtil.isEmpty(tag.getNotSupportFundType()) && tag.getNotSupportFundType().contains(fundTypeCode)) {
                        textView.setTextColor(Color.parseColor("#bec2cc"));
                    } else {
                        textView.setTextColor(Color.parseColor("#323a4d"));
                    }
                } else {
                    textView.setTextColor(Color.parseColor("#323a4d"));
                }

                // The chip is removed and the tag unchecked before the listener runs, so the
                // listener sees the updated state. The remaining chips keep their margins.
                item.setOnClickListener(v -> {
                    tagContainer.removeView(item);
                    tag.setChecked(false);
                    if (null != delListener) {
                        delListener.onDelClick(tag, v);
                    }
                });
                tagContainer.addView(item, params);
            }
        }
    }

    /**
     * Receives the removed tag and the clicked chip view.
     */
    public interface OnDelClickListener {
        void onDelClick(
                FundRankInit.Data.FilterList.Tag tag,
                View view);
    }
}
