/*
 * A LinearLayout that measures its width as exactly the display width in pixels, whatever width
 * its parent offers, and passes the height spec through unchanged.
 */
package com.baidu.finance.widget.refreshbase.components;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class FooterContainer extends LinearLayout {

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
        try {
            // If reading the display metrics throws, the parent's width spec is used as given.
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(
                    getResources().getDisplayMetrics().widthPixels, MeasureSpec.EXACTLY);
        } catch (Exception e) {
            e.toString();
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
