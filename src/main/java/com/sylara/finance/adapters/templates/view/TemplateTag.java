/*
 * Builds a small label from the inflated template_tag layout, setting its text and picking one of
 * two color and background styles by tag type.
 */
package com.sylara.finance.adapters.templates.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.finance.R;

/**
 * 标签
 */
public class TemplateTag extends LinearLayout {
    private TextView tagText;

    public TemplateTag(Context context, int tagType,String tag) {
        super(context);
        // A null or empty tag inflates nothing, leaving an empty layout and tagText null.
        if (!TextUtils.isEmpty(tag)) {
            init(context, tagType, tag);
        }
    }
    private void init(Context context, int tagType, String tag){
        LayoutInflater.from(context).inflate(R.layout.template_tag,this);
        tagText = (TextView) findViewById(R.id.template_tag_text);
        tagText.setText(tag);
        // Tag types 2, 7 and 18 share the first style; every other type gets the second.
        if (tagType == 2 ||tagType == 7||tagType == 18) {
            tagText.setTextColor(context.getResources().getColor(R.color.color_cc974e));
            tagText.setBackgroundResource(R.drawable.tag_top_right_corner);
        } else {
            tagText.setTextColor(context.getResources().getColor(R.color.color_f29f17));
            tagText.setBackgroundResource(R.drawable.template_tag_bg);
        }

    }
}
