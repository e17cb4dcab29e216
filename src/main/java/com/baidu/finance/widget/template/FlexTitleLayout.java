/*
 * A horizontal row whose measuring works in one of two modes, chosen by setTagFlexMode or
 * setTitleFlexMode before layout. In title mode, the flexible text child gets exactly the width
 * left over after the natural widths of the other visible children. In tag mode, children are
 * measured in order and those that would overflow the row are hidden. The first child and any
 * flexible text child are not hidden this way.
 */
package com.baidu.finance.widget.template;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * 
 * Title:FlexTitleLayout <br>
 */
public class FlexTitleLayout extends LinearLayout {
    public FlexTitleLayout(Context context) {
        super(context);
    }

    public FlexTitleLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }
    
    /**
     * 1 is tag mode, the default; 2 is title mode.
     */
    private int flexMode = 1;

    public void setTagFlexMode() {
        this.flexMode = 1;
    }

    public void setTitleFlexMode() {
        this.flexMode = 2;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int parentWidth = View.MeasureSpec.getSize(widthMeasureSpec);
        if (this.flexMode == 2) {
            int parentPadding = 0;
            FlexTextView flexView = null;
            ViewGroup.LayoutParams flexParams = null;
            for (int i = 0; i < getChildCount(); i++) {
                View childView = getChildAt(i);
                // The flexible child is picked up whatever its visibility, and its width is not
                // counted in the space used by the others.
                if (childView instanceof FlexTextView) {
                    flexView = (FlexTextView) childView;
                    flexParams = childView.getLayoutParams();
                } else if (childView.getVisibility() != View.GONE) {
                    int measureSpec = View.MeasureSpec.makeMeasureSpec(0,
                            View.MeasureSpec.UNSPECIFIED);
                    childView.measure(measureSpec, measureSpec);
                    parentPadding += childView.getMeasuredWidth();
                }
            }
            if (flexParams != null && flexView != null) {
                ViewGroup.LayoutParams params = flexParams;
                // Unlike FlexLayout, the width is not capped at the text's natural size, so the
                // text view fills the whole gap. Example: a 320px parent with 100px of other
                // children gives it 220px.
                params.width = parentWidth - parentPadding;
                flexView.setLayoutParams(params);
            }
        } else {
            int parentPadding = 0;
            int childCount = getChildCount();
            for (int i = 0; i < childCount; i++) {
                View childView = getChildAt(i);
                int measureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                childView.measure(measureSpec, measureSpec);
                parentPadding += childView.getMeasuredWidth();
                // The running sum also counts children already hidden, so once one child
                // overflows, every later non-flexible child is hidden too. Every child is first
                // reset to visible on each pass, so children come back when the row gets wider.
                if (parentPadding > parentWidth && i != 0) {
                    if (!(childView instanceof FlexTextView)) {
                        childView.setVisibility(View.GONE);
                    } else {
                        childView.setVisibility(View.VISIBLE);
                    }
                } else {
                    childView.setVisibility(View.VISIBLE);
                }
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }


}
