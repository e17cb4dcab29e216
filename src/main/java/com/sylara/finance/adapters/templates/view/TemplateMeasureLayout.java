/*
 * Lays tags out in a row and hides any that would overflow. Before the normal LinearLayout measure
 * pass, it measures each child at its natural size and marks it GONE once the running width passes
 * the width the parent offers.
 */
package com.sylara.finance.adapters.templates.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class TemplateMeasureLayout extends LinearLayout {
    public TemplateMeasureLayout(Context context) {
        super(context);
    }

    public TemplateMeasureLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TemplateMeasureLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec);
        int totalWidth = 0;
        int childCount = this.getChildCount();
        // 子view超出可用宽度后隐藏
        for (int i = 0; i < childCount; i++) {
            View childView = this.getChildAt(i);
            int childMeasureSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);

            childView.measure(childMeasureSpec, childMeasureSpec);
            // The running total also counts hidden children, so once one child overflows, every
            // later child is hidden too. Example: with 100 px available and children of 40, 50 and
            // 30 px, the totals are 40, 90 and 120, so only the third is hidden. Margins are not
            // counted, and a spec whose size is 0 hides every child of positive width.
            totalWidth += childView.getMeasuredWidth();
            if (totalWidth > maxWidth) {
                childView.setVisibility(GONE);
            } else {
                childView.setVisibility(VISIBLE);
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
