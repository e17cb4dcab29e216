/*
 * Builds a number tag from template_number_tag and exposes its text view through a public field.
 */
package com.sylara.finance.adapters.templates.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.finance.R;

/**
 * 数字标签
 */
public class TemplateNumberTag extends LinearLayout {
    public TextView textView;

    /**
     * Used when the tag is created in code; the text is set right after inflation.
     */
    public TemplateNumberTag(Context context, String text) {
        super(context);
        init(context, text);
    }

    /**
     * Used when inflating from XML; it inflates the same layout but sets no text, so the layout's
     * own text stays until a caller writes to textView.
     */
    public TemplateNumberTag(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater inflate = LayoutInflater.from(context);

        inflate.inflate(R.layout.template_number_tag, this);
        textView = (TextView)this.findViewById(R.id.number_text);
    }

    private void init(Context context, String text) {

        LayoutInflater inflate = LayoutInflater.from(context);

        inflate.inflate(R.layout.template_number_tag, this);
        textView = (TextView)this.findViewById(R.id.number_text);
        textView.setText(text);

    }
}
