/*
 * Builds a tag with a single text. The tag layout is inflated into this LinearLayout, and the text
 * view found in it gets the text and a background picked by a numeric type.
 */
package com.baidu.finance.widget.template;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.finance.ui.UiResources;

public class TemplateTag extends LinearLayout {

    private TextView tagText;

    /**
     * When text is null or empty nothing is inflated and tagText stays null, which leaves an empty
     * container.
     */
    public TemplateTag(Context context, int type, String text) {
        super(context);
        if (!TextUtils.isEmpty(text)) {
            setupView(context, type, text);
        }
    }

    private void setupView(Context context, int type, String text) {
        LayoutInflater.from(context).inflate(UiResources.LayoutRes.template_tag, this);
        tagText = (TextView) findViewById(UiResources.Id.template_tag_text);
        tagText.setText(text);
        // types 2 and 7 use the rhomb background, all others the square one
        if (type == 2 || type == 7) {
            tagText.setBackgroundResource(UiResources.DrawableRes2.img_rhomb);
        } else {
            tagText.setBackgroundResource(UiResources.DrawableRes2.template_tag_square_bg);
        }
    }
}
