/*
 * Variant of FloatTextView whose applyStyle override is what the inherited constructors run. It
 * swaps in a different background drawable and 4dp side padding instead of 3.5dp, keeping the same
 * 9sp white single-line centered text.
 */
package com.sylara.finance.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;

import com.baidu.finance.R;
import home.cards.DensityUtils;

public class FloatNewTextView extends FloatTextView {
    public FloatNewTextView(Context context) {
        super(context);
    }

    public FloatNewTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public FloatNewTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Runs from the superclass constructor before this class's constructor body, so it must not
     * depend on fields declared here.
     */
    @Override
    protected void applyStyle() {
        setIncludeFontPadding(false);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 9);
        setTextColor(0xffffffff);
        setBackgroundResource(R.drawable.float_text_bg);
        setMaxLines(1);
        setSingleLine(true);
        setIncludeFontPadding(false);
        setGravity(Gravity.CENTER);

        int padding = DensityUtils.dp2px(getContext(), 4);
        setPadding(padding, 0, padding, 0);
    }
}
