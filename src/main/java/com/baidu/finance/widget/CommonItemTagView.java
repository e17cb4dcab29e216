/*
 * Shows a label text view and a content text view from an inflated layout. The XML attributes
 * showLabel and tagContent are read first, then pushed through setShowLabel and setLabelContent
 * once the views exist, so XML and code share one path.
 */
package com.baidu.finance.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.finance.ui.UiResources;

public class CommonItemTagView extends LinearLayout {

    private String tagLabel, labelContent;
    private boolean showLabel;
    private TextView labelView;
    private TextView contentView;

    public CommonItemTagView(Context context) {
        super(context);
        initView(null);
    }

    public CommonItemTagView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(attrs);
    }

    public CommonItemTagView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(attrs);
    }

    private void initView(AttributeSet attrs) {
        // Without attributes, showLabel stays false and labelContent null, so the label starts
        // hidden and the content empty.
        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, UiResources.Styleable.CommonItemTagView);
            showLabel = a.getBoolean(UiResources.Styleable.CommonItemTagView_showLabel, false);
            labelContent = a.getString(UiResources.Styleable.CommonItemTagView_tagContent);
            a.recycle();
        }
        LayoutInflater.from(getContext()).inflate(UiResources.LayoutRes.common_item_tag_view, this, true);
        labelView = (TextView) findViewById(UiResources.Id.item_tag_label);
        contentView = (TextView) findViewById(UiResources.Id.item_tag_content);
        setShowLabel(showLabel);
        setLabelContent(labelContent);
    }


    /**
     * Takes a color value, not a resource id.
     */
    public void setItemTagContentBg(int bg) {
        contentView.setBackgroundColor(bg);
    }

    public void setItemTagContentColor(int color) {
        contentView.setTextColor(color);
    }

    /**
     * GONE rather than INVISIBLE, so a hidden label takes no space.
     */
    public void setShowLabel(boolean showLabel) {
        this.showLabel = showLabel;
        if (labelView != null) {
            labelView.setVisibility(this.showLabel ? VISIBLE : GONE);
        }
    }

    public void setLabelContent(String content) {
        if (contentView != null) {
            contentView.setText(content);
        }
        this.labelContent = content;
    }

    /**
     * Sets only the label text; whether it shows is still up to setShowLabel.
     */
    public void setTagLable(String label) {
        if (labelView != null) {
            labelView.setText(label);
        }
        this.tagLabel = label;
    }

}
