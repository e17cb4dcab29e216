/*
 * Inflates a layout holding a label text and a content text into this view; XML attributes set
 * whether the label starts visible and the initial content text, and init applies both through the
 * public setters that callers use later.
 */
package com.sylara.finance.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import home.cards.R;

/**
 * 描述: 可选的标签文字 + 标签内容
 */
public class CommonItemTagView extends LinearLayout {

    private TextView labelView;
    private TextView contentView;
    /**
     * False when the attribute or the whole attribute set is absent, so the label starts hidden.
     */
    private boolean showLabel;
    /**
     * Holds the content view's text, not the label's, and is read from the tagContent attribute.
     */
    private String labelContent;
    private String tagLabel;

    public CommonItemTagView(Context context) {
        super(context);
        init(null);
    }

    public CommonItemTagView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public CommonItemTagView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        if (attrs != null) {
            TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.CommonItemTagView);
            showLabel = ta.getBoolean(R.styleable.CommonItemTagView_showLabel,false);
            labelContent = ta.getString(R.styleable.CommonItemTagView_tagContent);
            ta.recycle();

        }

        LayoutInflater.from(getContext()).inflate(R.layout.common_item_tag_view, this, true);
        labelView =  findViewById(R.id.item_tag_label);
        contentView = findViewById(R.id.item_tag_content);
        // Runs only after the views are found, so the attribute values reach them.
        setShowLabel(showLabel);
        setLabelContent(labelContent);
    }

    public void setItemTagContentBg(int color){
        contentView.setBackgroundColor(color);
    }

    public void setItemTagContentColor(int color){
        contentView.setTextColor(color);
    }


    public void setShowLabel(boolean showLabel) {
        this.showLabel = showLabel;
        if(labelView != null){
            // GONE rather than INVISIBLE, so a hidden label takes no room in the layout.
            labelView.setVisibility(this.showLabel ? VISIBLE : GONE);
        }
    }

    /**
     * Sets the content view's text; a null value, as when no tagContent attribute is given, leaves
     * it empty.
     */
    public void setLabelContent(String labelContent) {
        if(contentView != null){
            contentView.setText(labelContent);
        }
        this.labelContent = labelContent;
    }
    /**
     * Sets the label view's text; whether the label shows is decided separately by setShowLabel.
     */
    public  void setTagLable(String lable){
        if(labelView != null){
            labelView.setText(lable);
        }
        this.tagLabel = lable;
    }
}
