/*
 * Forces single-line white 9sp text on a fixed background drawable in every constructor, after the
 * superclass has read the XML attributes, so these values replace any set in layout XML.
 */
package com.baidu.finance.widget;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import com.baidu.finance.ui.UiResources;

/**
 * 单行小号白字、带背景的悬浮文字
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
     * Turning off font padding keeps the text tight to the background; sp units scale with the
     * user's font size setting.
     */
    private void applyStyle() {
        setIncludeFontPadding(false);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 9);
        setTextColor(Color.WHITE);
        setBackgroundResource(UiResources.DrawableRes.float_textview_bkg);
        setMaxLines(1);
        setSingleLine(true);
        setIncludeFontPadding(false);

    }
}
