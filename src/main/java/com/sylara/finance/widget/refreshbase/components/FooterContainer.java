/*
 * Horizontal LinearLayout that always measures itself at the full display width, replacing the
 * parent's width spec with an EXACTLY spec of the screen's width in pixels. The height spec is
 * passed through unchanged.
 */
package com.sylara.finance.widget.refreshbase.components;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class FooterContainer extends LinearLayout{
    public FooterContainer(Context context) {
        super(context);
    }

    public FooterContainer(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public FooterContainer(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Falls back to the parent's width spec if reading the display metrics throws.
        int exactlyWidth = widthMeasureSpec;
        try {
            exactlyWidth = MeasureSpec.makeMeasureSpec(getResources().getDisplayMetrics().widthPixels,
                    MeasureSpec.EXACTLY);
        } catch (Exception e){
            e.toString();
        }

        super.onMeasure(exactlyWidth, heightMeasureSpec);
    }
}
