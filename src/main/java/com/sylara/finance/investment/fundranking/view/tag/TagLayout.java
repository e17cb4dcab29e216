/*
 * Renders one filter group: a title, a description and a TagView holding one checkable text view
 * per tag. setData keeps the tag list, builds the views and copies each tag's checked flag into
 * its select flag, so both start equal. A click toggles only the view and reports position, new
 * state and tag to the listener, where the caller updates the model. clearSelection resets both
 * model flags and every view, and the chainable setters forward spacing, column count and strategy
 * to the TagView.
 */
package com.sylara.finance.investment.fundranking.view.tag;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.baidu.finance.R;
import com.sylara.finance.app.model.fund.FundRankInit;

import home.cards.CollectionUtils;

import java.util.List;

public class TagLayout extends FrameLayout {

    public interface OnCheckedListener {
        void onChecked(int position, boolean isChecked, FundRankInit.Data.FilterList.Tag tag, View view);
    }

    /**
     * Null until set; clicks still toggle the view without it.
     */
    private OnCheckedListener checkedListener = null;

    private TextView titleView;
    private TextView descView;
    private TagView tagView;

    /**
     * The very list given to setData, not a copy, so clearSelection changes the caller's tag
     * objects.
     */
    private List<FundRankInit.Data.FilterList.Tag> tags;
    /**
     * Parallel to tags: index i is the view shown for tags.get(i).
     */
    private CheckedTextView[] tagTextViews;

    public TagLayout(Context context) {
        super(context);
        initView(context);
    }

    public TagLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public TagLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    public void setOnCheckedListener(OnCheckedListener listener) {
        this.checkedListener = listener;
    }

    private void initView(Context context) {
        View root = LayoutInflater.from(context).inflate(R.layout.layout_tag, null);
        titleView = (TextView) root.findViewById(R.id.tag_title);
        descView = (TextView) root.findViewById(R.id.tag_desc);
        tagView = (TagView) root.findViewById(R.id.tag_view);
        addView(root);
    }

    /**
     * 设置详细标签内容
     */
    public void setData(List<FundRankInit.Data.FilterList.Tag> data) {
        // Empty or null data keeps the previous tags and views, so clearSelection still acts on
        // them.
        if (CollectionUtils.isEmpty(data)) {
            return;
        }
        tags = data;
        int size = data.size();
        tagTextViews = new CheckedTextView[size];
        tagView.removeAllViews();
        for (int i = 0; i < size; ++i) {
            tagTextViews[i] = (CheckedTextView) LayoutInflater.from(getContext())
                    .inflate(R.layout.layout_tag_textview, null);
            tagTextViews[i].setText(data.get(i).getDesc());
            // Overwrites whatever select held before, making it match checked.
            data.get(i).setSelect(data.get(i).isChecked());
            setTagChecked(tagTextViews[i], data.get(i).isChecked());
            final int position = i;
            // The per-iteration final copy makes each listener report its own index.
            tagTextViews[i].setOnClickListener(v -> onTagClick(position, data, v));
            tagView.addView(tagTextViews[i]);
        }
    }

    /**
     * Toggles from the view's current state rather than from the model, then reports the new
     * state; updating the tag object is left to the listener.
     */
    private void onTagClick(int position, List data, View v) {
        if (tagTextViews[position].isChecked()) {
            setTagChecked(tagTextViews[position], false);
        } else {
            setTagChecked(tagTextViews[position], true);
        }

        if (null != this.checkedListener) {
            checkedListener.onChecked(position, tagTextViews[position].isChecked(), (FundRankInit.Data.FilterList.Tag) data.get(position), v);
        }
    }

    /**
     * 清除所有tag选择状态
     */
    public void clearSelection() {
        // Loops over the views' length and indexes tags with it, relying on both having been built
        // from the same setData call.
        if (tagTextViews != null && tagTextViews.length > 0 && !CollectionUtils.isEmpty(tags)) {
            for (int i = 0; i < tagTextViews.length; ++i) {
                tags.get(i).setSelect(false);
                tags.get(i).setChecked(false);
                if (tagTextViews[i].isChecked()) {
                    setTagChecked(tagTextViews[i], false);
                }
            }
        }
    }

    private void setTagChecked(CheckedTextView tagView, boolean checked) {
        if (checked) {
            tagView.setChecked(true);
        } else {
            tagView.setChecked(false);
        }
    }

    /**
     * An empty title is ignored, so whatever text the inflated layout already holds stays.
     */
    public TagLayout setTitle(String title) {
        if (!TextUtils.isEmpty(title)) {
            this.titleView.setText(title);
        }
        return this;
    }

    public TagLayout setDesc(String desc) {
        if (!TextUtils.isEmpty(desc)) {
            this.descView.setText(desc);
        }
        return this;
    }

    /**
     * Returns this so FilterContainer can configure a whole group in one chained expression.
     */
    public TagLayout setHorizontalSpacing(int space) {
        tagView.setHorizontalSpacing(space);
        return this;
    }

    public TagLayout setVerticalSpacing(int space) {
        tagView.setVerticalSpacing(space);
        return this;
    }

    public TagLayout setNumColumns(int columns) {
        tagView.setNumColumns(columns);
        return this;
    }

    public TagLayout setTagStrategy(int strategy) {
        tagView.setTagStrategy(strategy);
        return this;
    }

}
