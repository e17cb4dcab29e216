/*
 * One filter group: a title, a description and a TagView of checkable text chips, one per Tag. The
 * chained setters return this and pass spacing, column and strategy settings to the inner TagView.
 * setData builds the chips and aligns each tag's select flag with its checked flag. Each tap
 * toggles a chip and reports its index, new state, tag and view to the OnCheckedListener.
 * clearSelections resets both flags on every tag and unchecks the chips. checkViews and tags share
 * indexes.
 */
package com.baidu.finance.module.investment.fundranking.view.tag;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.baidu.finance.model.fund.FundRankInit;

import gpt.R;
import gpt.ListUtil;

import java.util.List;

public class TagLayout extends FrameLayout {

    private TextView titleView, descView;
    private TagView tagView;

    /**
     * With no listener set, a tap only toggles the chip.
     */
    private OnCheckedListener checkedListener = null;
    private CheckedTextView[] checkViews;
    private List<FundRankInit.Data.FilterList.Tag> tags;

    public TagLayout(Context context) {
        super(context);
        init(context);
    }

    public TagLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TagLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public void setOnCheckedListener(OnCheckedListener listener) {
        this.checkedListener = listener;
    }

    private void init(Context context) {
        // The group layout is inflated without a parent and added as this frame's only child.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_tag, null);
        titleView = view.findViewById(R.id.tag_title);
        descView = view.findViewById(R.id.tag_desc);
        tagView = view.findViewById(R.id.tag_view);
        addView(view);
    }

    // 一个组的所有Tag
    public void setData(List<FundRankInit.Data.FilterList.Tag> tags) {
        // A null or empty list keeps the previous chips and tags.
        if (!ListUtil.isEmpty(tags)) {
            this.tags = tags;
            int size = tags.size();
            checkViews = new CheckedTextView[size];
            tagView.removeAllViews();
            for (int pos = 0; pos < size; pos++) {
                checkViews[pos] = (CheckedTextView) LayoutInflater.from(getContext())
                        .inflate(R.layout.layout_tag_textview, null);
                checkViews[pos].setText(tags.get(pos).getDesc());
                // Select is copied from checked, so both flags start equal; a tag that arrives
                // checked shows as checked and also counts as selected.
                tags.get(pos).setSelect(tags.get(pos).isChecked());
                setCheckedState(checkViews[pos], tags.get(pos).isChecked());

                // The loop index is copied to a final local so each click handler keeps its own
                // position.
                final int index = pos;
                checkViews[pos].setOnClickListener(view -> {
                    // The chip flips state first, so the listener receives the state after the
                    // tap.
                    if (checkViews[index].isChecked()) {
                        setCheckedState(checkViews[index], false);
                    } else {
                        setCheckedState(checkViews[index], true);
                    }
                    // The listener field is read at click time, so a listener set after setData,
                    // as FilterContainer does, still receives every tap.
                    if (null != checkedListener) {
                        checkedListener.onChecked(index, checkViews[index].isChecked(), tags.get(index), view);
                    }
                });
                tagView.addView(checkViews[pos]);
            }
        }
    }

    /**
     * Does nothing until setData has built chips. checkViews and tags are built from the same list
     * in setData, so the loop over checkViews indexes tags at matching positions.
     */
    public void clearSelections() {
        if (null != checkViews && checkViews.length > 0) {
            if (!ListUtil.isEmpty(tags)) {
                for (int i = 0; i < checkViews.length; i++) {
                    tags.get(i).setSelect(false);
                    tags.get(i).setChecked(false);
                    // Only chips that are currently checked are changed; the model flags are
                    // cleared on every tag.
                    if (checkViews[i].isChecked()) {
                        setCheckedState(checkViews[i], false);
                    }
                }
            }
        }
    }

    private void setCheckedState(CheckedTextView checkedView, boolean checked) {
        if (checked) {
            checkedView.setChecked(true);
        } else {
            checkedView.setChecked(false);
        }
    }

    /**
     * index is the tag's position in the list given to setData.
     */
    public interface OnCheckedListener {
        void onChecked(int index, boolean isChecked, FundRankInit.Data.FilterList.Tag tag, View view);
    }

    /**
     * A null or empty title keeps the text from the layout.
     */
    public TagLayout setTitle(String title) {
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }
        return this;
    }

    /**
     * A null or empty description keeps the text from the layout.
     */
    public TagLayout setDesc(String desc) {
        if (!TextUtils.isEmpty(desc)) {
            descView.setText(desc);
        }
        return this;
    }

    public TagLayout setHorizontalSpacing(int space) {
        tagView.setHorizontalSpacing(space);
        return this;
    }

    public TagLayout setVerticalSpacing(int space) {
        tagView.setVerticalSpacing(space);
        return this;
    }

    public TagLayout setNumColumns(int num) {
        tagView.setNumColumns(num);
        return this;
    }

    /**
     * 0 means flow by width, 1 means flow with a column cap, and 2 means equal-width columns, as
     * handled in TagView.
     */
    public TagLayout setTagStrategy(int strategy) {
        tagView.setTagStrategy(strategy);
        return this;
    }

}
