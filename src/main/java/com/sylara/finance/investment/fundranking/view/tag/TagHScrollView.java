/*
 * Shows a list of tags as a horizontally scrolling strip, each tag inflated from a small layout
 * that holds its text. Clicking a tag removes its view from the strip, clears the tag's checked
 * flag and then calls the delete listener, so the listener sees the model already updated. setData
 * rebuilds the strip from scratch, and the fund type it receives only affects the text color.
 */
package com.sylara.finance.investment.fundranking.view.tag;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.finance.R;
import com.sylara.finance.app.model.fund.FundRankInit;

import home.cards.CollectionUtils;
import home.cards.DensityUtils;

import java.util.List;

public class TagHScrollView extends HorizontalScrollView {

    /**
     * Optional; a click still removes the tag and unchecks it when no listener is set.
     */
    private OnDelClickListener delListener;
    private LinearLayout container;

    public interface OnDelClickListener {
        void onDelClick(FundRankInit.Data.FilterList.Tag tag, View view);
    }

    public TagHScrollView(Context context) {
        super(context);
        initView(context);
    }

    public TagHScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public TagHScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    public void setOnDelClickListener(OnDelClickListener listener) {
        this.delListener = listener;
    }

    private void initView(Context context) {
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.HORIZONTAL);
        // The padding is on the inner row, so it scrolls together with the tags.
        container.setPadding(
                DensityUtils.dp2px(getContext(), 15.0F),
                DensityUtils.dp2px(getContext(), 11.0F),
                DensityUtils.dp2px(getContext(), 15.0F),
                DensityUtils.dp2px(getContext(), 11.0F)
        );
        addView(container);
    }

    public void setData(List<FundRankInit.Data.FilterList.Tag> data, String fundType) {
        // A null or empty list returns before the old views are cleared, so the previous tags stay
        // visible.
        if (CollectionUtils.isEmpty(data)) {
            return;
        }
        int size = data.size();
        container.removeAllViews();

        for (int i = 0; i < size; ++i) {
            final FundRankInit.Data.FilterList.Tag tag = data.get(i);
            final LinearLayout view = (LinearLayout) LayoutInflater.from(getContext())
                    .inflate(R.layout.layout_hscroll_tag, null);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            // The margin only separates tags, leaving no gap after the last one.
            if (i != size - 1) {
                lp.rightMargin = DensityUtils.dp2px(getContext(), 10.0F);
            }
            TextView tv = (TextView) view.findViewById(R.id.tag_name);
            tv.setText(data.get(i).getDesc());
            // The first color is used only when a fund type is given and it appears in the tag's
            // unsupported list; with no fund type, or no such list, the second color applies.
            if (!TextUtils.isEmpty(fundType) && !CollectionUtils.isEmpty(tag.getNotSupportFundType())
                    && tag.getNotSupportFundType().contains(fundType)) {
                tv.setTextColor(Color.parseColor("#bec2cc"));
            } else {
                tv.setTextColor(Color.parseColor("#323a4d"));
            }
            // The lambda captures this iteration's view and tag, so each click removes exactly its
            // own entry.
            view.setOnClickListener(v -> removeTag(view, tag, v));
            container.addView(view, lp);
        }
    }

    /**
     * Clears only the tag's checked flag; its select flag is left as it was.
     */
    private void removeTag(LinearLayout view, FundRankInit.Data.FilterList.Tag tag, View v) {
        container.removeView(view);
        tag.setChecked(false);
        if (null != delListener) {
            delListener.onDelClick(tag, v);
        }
    }


}
