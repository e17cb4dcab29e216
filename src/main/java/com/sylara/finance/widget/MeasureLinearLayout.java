/*
 * Hides trailing children that do not fit the available width, then runs the normal horizontal
 * layout. Each child is first measured at its natural size, and the first child always stays
 * visible.
 */
package com.sylara.finance.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * 根据子View的宽度动态显示子View, 放不下的子View(第一个除外)被隐藏 <br/>
 */
public class MeasureLinearLayout extends LinearLayout {

    public MeasureLinearLayout(Context context) {
        super(context);
    }

    public MeasureLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MeasureLinearLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec);

        int count = getChildCount();
        int totalWidth = 0;

        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);

            int childWidthMeasureSpec =
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED); // 不限制子视图的宽度
            int childHeightMeasureSpec =
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);

            child.measure(childWidthMeasureSpec, childHeightMeasureSpec);// 对子视图进行预测量

            // Only measured widths are summed, with no margins or padding. Hidden children's
            // widths stay in the total, so once one child overflows, every later child is hidden
            // too. Example: available 300 and widths 120, 150, 80 give totals 120, 270 and 350, so
            // only the third is hidden.
            totalWidth += child.getMeasuredWidth();
            if (totalWidth > maxWidth && i != 0) {
                child.setVisibility(View.GONE);
            } else {
                child.setVisibility(View.VISIBLE);
            }
        }
        // Visibility has to be settled before this call so that LinearLayout skips the GONE
        // children.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
