/*
 * A horizontal row that narrows one flexible text child to the width its siblings leave free.
 * While measuring, each visible child is measured at its natural size. The widths of ordinary
 * children add up to the space they take, and nested MeasureLinearLayout children are left out of
 * that sum. The flexible child's layout width is then set to the smaller of its natural width and
 * the remaining width, and after that the normal linear layout measuring runs with the new width.
 */
package com.baidu.finance.widget.template;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.baidu.finance.widget.MeasureLinearLayout;

/**
 * 
 * Title:FlexLayout <br>
 */
public class FlexLayout extends LinearLayout  {
    public FlexLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = 0;
        int parentWidth = MeasureSpec.getSize(widthMeasureSpec);
        // An unspecified spec lets each child report its natural, unconstrained size.
        int measureSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        int parentPadding = 0;
        FlexTextView flexView = null;
        ViewGroup.LayoutParams flexParams = null;
        for (int i = 0; i < getChildCount(); i++) {
            View childView = getChildAt(i);
            if (childView.getVisibility() != GONE) {
                if (childView instanceof FlexTextView) {
                    // If several flexible children are visible, the last one found is the one that
                    // gets resized.
                    flexView = (FlexTextView) childView;
                    flexParams = childView.getLayoutParams();
                    childView.measure(measureSpec, measureSpec);
                    width = childView.getMeasuredWidth();
                } else if (!(childView instanceof MeasureLinearLayout)) {
                    childView.measure(measureSpec, measureSpec);
                    parentPadding += childView.getMeasuredWidth();
                }
            }
        }
        if (flexParams != null && flexView != null) {
            // Example: a parent of 300px with siblings taking 120px and text needing 200px leaves
            // 180px available, so the width becomes 180.
            int availableWidth = parentWidth - parentPadding;
            flexParams.width = (width >= availableWidth) ? availableWidth : width;
            if (flexParams.width < width) {
                try {
                    // shorten the text with an ellipsis until it fits the available width
                    TextPaint textPaint = new TextPaint(flexView.getPaint());
                    CharSequence charSequence = flexView.getText();
                    if (!TextUtils.isEmpty(charSequence)) {
                        int len = charSequence.length();
                        StringBuilder buf = new StringBuilder();
                        // Each pass drops one more character and measures the shorter prefix plus
                        // an ellipsis, padding included. The first prefix that fits sets the final
                        // width, which can be a little under the available width. If even one
                        // character with the ellipsis is too wide, the width stays at the
                        // available width. Only the layout width changes here, and the view's text
                        // is left as it is.
                        while (len > 1) {
                            buf.delete(0, buf.length());
                            buf.append(charSequence.subSequence(0, len - 1)).append('\u2026');
                            int newWidth = (int) Math.ceil(textPaint.measureText(buf.toString()))
                                    + flexView.getPaddingLeft() + flexView.getPaddingRight();
                            if (newWidth > flexParams.width) {
                                len--;
                            } else {
                                flexParams.width = newWidth;
                                break;
                            }
                        }
                    }
                } catch (Exception ex) {
                    
                }
            }
            // The superclass measure below then reads this adjusted width for the flexible child.
            flexView.setLayoutParams(flexParams);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
