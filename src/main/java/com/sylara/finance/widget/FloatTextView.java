/*
 * Small badge text view that styles itself in each constructor by calling applyStyle, which
 * subclasses override to change the look.
 */
package com.sylara.finance.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import com.baidu.finance.R;
import home.cards.DensityUtils;

/**
 * 卡片浮层
 */
public class FloatTextView extends TextView {
    public FloatTextView(Context context) {
        super(context);
        applyStyle();
    }

    public FloatTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        applyStyle();
    }

    public FloatTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyStyle();
    }

    /**
     * Sets fixed 9sp opaque white single-line centered text with no font padding on a background
     * drawable. Horizontal padding is 3.5dp converted to pixels and vertical padding is zero, so
     * the height follows the text.
     */
    protected void applyStyle() {
        setIncludeFontPadding(false);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 9);
        setTextColor(0xffffffff);
        setBackgroundResource(R.drawable.float_red_bg);
        setMaxLines(1);
        setSingleLine(true);
        setIncludeFontPadding(false);
        setGravity(Gravity.CENTER);

        int padding = DensityUtils.dp2px(getContext(), 3.5f);
        setPadding(padding, 0, padding, 0);
    }
}
