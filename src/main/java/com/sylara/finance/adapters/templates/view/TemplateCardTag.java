/*
 * A tag built from code with a left and a right text, inflated from a layout resource. The left
 * text is always set, and the right view is shown only when its string is not empty.
 */
package com.sylara.finance.adapters.templates.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.finance.R;

public class TemplateCardTag extends LinearLayout {
    private TextView leftText;
    private TextView rightText;
    public TemplateCardTag(Context context, String leftValue, String rightValue) {
        super(context);
        initView(context, leftValue, rightValue);
    }

    private void initView(Context context, String left, String right) {
        LayoutInflater.from(context).inflate(R.layout.template_card_tag, this);
        this.leftText = (TextView)findViewById(R.id.template_card_left);
        this.rightText = (TextView) findViewById(R.id.template_card_right);
        this.leftText.setText(left);
        // An empty or null right value hides the right view with GONE, so it takes no space in the
        // row.
        if(TextUtils.isEmpty(right)) {
            rightText.setVisibility(GONE);
        } else {
            rightText.setText(right);
            rightText.setVisibility(VISIBLE);
        }
    }
}
