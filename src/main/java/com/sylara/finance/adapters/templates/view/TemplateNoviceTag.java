/*
 * Builds a tag that shows one text inflated from template_novice_tag.
 */
package com.sylara.finance.adapters.templates.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.finance.R;

/**
 * 新手标签
 */
public class TemplateNoviceTag extends LinearLayout {
    /**
     * With null or empty text nothing is inflated, and the tag stays an empty LinearLayout.
     */
    public TemplateNoviceTag(Context context, int width, String text) {
        super(context);
        if (!TextUtils.isEmpty(text)) {
            init(context, width, text);
        }
    }

    private void init(Context context, int width, String text) {
        LayoutInflater inflate = LayoutInflater.from(context);

        inflate.inflate(R.layout.template_novice_tag, this);
        TextView tv =(TextView) findViewById(R.id.template_tag_text);

        tv.setText(text);
    }
}
