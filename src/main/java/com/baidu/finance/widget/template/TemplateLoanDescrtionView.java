/*
 * A four-cell text block of two rows, each with a left and a right text, inflated from a layout
 * resource. setTexts fills the cells, turning empty or null strings into empty text, and applies
 * the given typeface to the left column. getMaxWidth reports the drawn text width of the wider
 * row. Only the constructors that take attributes inflate the layout.
 */
package com.baidu.finance.widget.template;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.finance.R;

public class TemplateLoanDescrtionView extends RelativeLayout {
    private TextView topLeftText;
    private TextView topRightText;
    private TextView bottomLeftText;
    private TextView bottomRightText;

    /**
     * This constructor does not inflate the layout, so the text fields stay null and the null
     * guards in setTexts and getMaxWidth apply.
     */
    public TemplateLoanDescrtionView(Context context) {
        super(context);
    }

    public TemplateLoanDescrtionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public TemplateLoanDescrtionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        if (null != context) {
            View bgView = LayoutInflater.from(context).inflate(R.layout.template_loan_description, this);
            topLeftText = (TextView) bgView.findViewById(R.id.temp_top_left);
            topRightText = (TextView) bgView.findViewById(R.id.temp_top_right);
            bottomLeftText = (TextView) bgView.findViewById(R.id.temp_bottom_left);
            bottomRightText = (TextView) bgView.findViewById(R.id.temp_bottom_right);
        }
    }


    public void setTexts(String topLeftStr, String topRightStr, String bottomLeftStr, String bottomRightStr, Typeface typeface) {
        // Checking one field stands for all four, since initView assigns them together.
        if (null != topLeftText) {
            topLeftText.setTypeface(typeface);
            bottomLeftText.setTypeface(typeface);
            topLeftText.setText(TextUtils.isEmpty(topLeftStr) ? "" : topLeftStr);
            topRightText.setText(TextUtils.isEmpty(topRightStr) ? "" : topRightStr);
            bottomLeftText.setText(TextUtils.isEmpty(bottomLeftStr) ? "" : bottomLeftStr);
            bottomRightText.setText(TextUtils.isEmpty(bottomRightStr) ? "" : bottomRightStr);
        }
    }

    public float getMaxWidth() {
        if (null == topLeftText) {
            return 0;
        }
        // A row's width is its left text plus its right text, each measured with its own view's
        // paint, ignoring padding and any gap between them. Example: a top row of 40 + 60 and a
        // bottom row of 70 + 50 give 120.
        return Math.max(topLeftText.getPaint().measureText(topLeftText.getText().toString())
                + topRightText.getPaint().measureText(topRightText.getText().toString()),
                bottomLeftText.getPaint().measureText(bottomLeftText.getText().toString())
                + bottomRightText.getPaint().measureText(bottomRightText.getText().toString()));
    }
}
