/*
 * LinearLayout that, before each normal measure, measures every child at its unconstrained size
 * and sets a child GONE once the running total of widths passes the available width.
 */
package com.baidu.finance.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class MeasureLinearLayout extends LinearLayout {
    public MeasureLinearLayout(Context context) {
        super(context);
    }

    public MeasureLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MeasureLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int sumWidth = 0; //当前已有子View的累计宽度
        int width = MeasureSpec.getSize(widthMeasureSpec); //获取控件的宽度
        int childCount = getChildCount(); //获取当前ViewGroup中的子View的总个数
        for (int i = 0; i < childCount; i++) {
            //获取当前的子view
            View childView = getChildAt(i);
            int childWidth = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED); //childView的宽度测量规格
            int childHeight = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED); //childView的高度测量规格
            //测量子view的宽度和高度
            childView.measure(childWidth, childHeight);
            //更新累计宽度
            sumWidth += childView.getMeasuredWidth();

            // The sum keeps counting hidden children, so once one is hidden every later one is
            // too, while the first child always stays visible. Example: width 300 and children
            // 120, 150, 80 give sums 120, 270, 350, hiding only the third.
            if (sumWidth > width && i != 0) { //累计宽度超过了控件宽度时隐藏。第0个位置除外
                childView.setVisibility(GONE);
            } else {
                childView.setVisibility(VISIBLE);
            }
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

}
