/*
 * Fits a row of children into the parent's width in one of two modes, chosen with setTagFlexMode
 * (1, the default) or setTitleFlexMode (2). In title mode the FlexTextView gets whatever width the
 * other visible children leave. In tag mode children are measured left to right with a running
 * total, and those that would overflow are hidden, except the first child and any FlexTextView.
 * Either way, the params or visibility are adjusted before LinearLayout's own measuring runs.
 */
package com.sylara.finance.adapters.views;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * 动态适配的比如 <title>xxxxx</title>  tag-title
 * 根据 title + 内部其他view（而不是flexTextView）的宽和整个flexLayout的宽 决定 "xxxxx"区域的具体宽度
 * title : "xxxxx"区域的宽度
 * tag: 其他在窗口的宽度
 */

public class FlexTitleLayout extends LinearLayout {

    private int flexMode = 1;

    public FlexTitleLayout(Context context) {
        super(context);
    }

    public FlexTitleLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * A mode change takes effect on the next measure pass; neither setter requests a layout.
     */
    public void setTagFlexMode() {
        flexMode = 1;
    }

    public void setTitleFlexMode() {
        flexMode = 2;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        //父容器给出的宽度
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        // Title mode: the FlexTextView width becomes the parent width minus the natural widths of
        // all other children that are not GONE.
        if (flexMode == 2) {
            int childXNoFlex = 0;
            View flexView = null;
            ViewGroup.LayoutParams layoutParams = null;

            for (int i = 0; i < this.getChildCount(); i++) {
                View v = this.getChildAt(i);
                if (v instanceof FlexTextView) {
                    layoutParams = v.getLayoutParams();
                    flexView = v;
                } else if (v.getVisibility() != View.GONE) {
                    int spec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
                    v.measure(spec, spec);
                    childXNoFlex += v.getMeasuredWidth();
                }
            }


            if (layoutParams != null && flexView != null) {
                // Example: a parent of 300px with other children totalling 90px gives the title
                // 210px.
                layoutParams.width = widthSize - childXNoFlex;
                flexView.setLayoutParams(layoutParams);
            }
        } else {

            int childX = 0;
            int childCnt = this.getChildCount();

            // Widths of hidden children still count toward the total, so once one child overflows,
            // every later non-flex child is hidden too; children that fit are set VISIBLE again,
            // so a wider parent restores them on a later pass.
            for (int i = 0; i < childCnt; i++) {
                View v = this.getChildAt(i);
                int spec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
                v.measure(spec, spec);
                childX += v.getMeasuredWidth();
                // Example: width 200 and three 80px children give totals 80, 160 and 240, so only
                // the third is hidden.
                if (childX > widthSize && i != 0 && !(v instanceof FlexTextView)) {
                    v.setVisibility(View.GONE);
                } else {
                    v.setVisibility(View.VISIBLE);
                }
            }

        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
