/*
 * A row that, on each measure, measures its children at natural size in order and hides every
 * child from the first one whose running total width exceeds the parent width, making the others
 * visible again.
 */
package com.baidu.finance.widget.template;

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
        int parentWidth = MeasureSpec.getSize(widthMeasureSpec);
        int parentPadding = 0;
        int childCount = getChildCount();
        for(int i=0;i<childCount;i++) {
            View childView = getChildAt(i);
            int measureSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            childView.measure(measureSpec, measureSpec);
            parentPadding += childView.getMeasuredWidth();
            // Example: a 200px parent with children of 80, 80 and 60 gives sums of 80, 160 and
            // 220, so the third child is hidden. Unlike tag mode in FlexTitleLayout, even the
            // first child is hidden if it alone is wider than the parent.
            if (parentPadding > parentWidth) {
                childView.setVisibility(GONE);
            } else {
                childView.setVisibility(VISIBLE);
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
