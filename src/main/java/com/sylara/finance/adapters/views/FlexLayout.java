/*
 * Shrinks a FlexTextView child so it fits beside the other visible children, and narrows it to an
 * ellipsized prefix when space runs out. onMeasure measures each visible child at its natural
 * width and sums the widths of the ones that are neither FlexTextView nor MeasureLinearLayout. It
 * caps the flex view's width at what remains, then lets LinearLayout measure with the adjusted
 * layout params.
 */
package com.sylara.finance.adapters.views;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.sylara.finance.widget.MeasureLinearLayout;

/**
 * 动态适配的比如 <title>xxxxx</title>  tag-title
 * 根据 title + 内部其他view（而不是flexTextView）的宽和整个flexLayout的宽 决定 "xxxxx"区域的具体宽度
 * title : "xxxxx"区域的宽度
 * tag: 其他在窗口的宽度
 */

public class FlexLayout extends LinearLayout {
    public FlexLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        int widthSize = MeasureSpec.getSize(widthMeasureSpec);

        int unSpecMeasureSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);

        int childXNoFlex = 0;
        View flexView = null;
        ViewGroup.LayoutParams layoutParams = null;
        int childWidth = 0;

        for (int i = 0; i < getChildCount(); i++) {
            View v = this.getChildAt(i);
            // GONE children take no space and are skipped entirely.
            if(v.getVisibility() == GONE){
                continue;
            }
            // With several visible FlexTextViews, the last one is the one resized.
            if (v instanceof FlexTextView) {
                flexView = v;
                layoutParams = v.getLayoutParams();
                v.measure(unSpecMeasureSpec, unSpecMeasureSpec);
                childWidth = v.getMeasuredWidth();
            } else if(!(v instanceof MeasureLinearLayout)){
                v.measure(unSpecMeasureSpec, unSpecMeasureSpec);
                childXNoFlex += v.getMeasuredWidth();
            }
        }


        if (layoutParams != null && flexView != null) {
            int availableWidth = widthSize - childXNoFlex;
            // Example: 300px available, other children totalling 120px and natural text width
            // 220px give min(220, 180) = 180.
            availableWidth = Math.min(childWidth, availableWidth);
            layoutParams.width = availableWidth;

            if (layoutParams.width < childWidth) {
                try {
                    TextPaint textPaint = new TextPaint(((FlexTextView) flexView).getPaint());
                    CharSequence oriTxt = ((FlexTextView) flexView).getText();
                    if (!TextUtils.isEmpty(oriTxt)) {
                        StringBuilder stringBuilder = new StringBuilder();
                        // Tries ever shorter prefixes, each followed by an ellipsis, until one
                        // plus horizontal padding fits; the shortest tried is one character, and
                        // if none fits the width stays at the cap.
                        for (int i = oriTxt.length(); i > 1; i--) {
                            stringBuilder.delete(0, stringBuilder.length());
                            stringBuilder.append(oriTxt.subSequence(0, i - 1));
                            stringBuilder.append('…');
                            float len = textPaint.measureText(stringBuilder.toString());
                            int needed = (int) Math.ceil(len) + flexView.getPaddingLeft() + flexView.getPaddingRight();
                            if (needed > layoutParams.width) {
                                continue;
                            }
                            // Only the width changes; the view's text is not replaced.
                            layoutParams.width = needed;
                            break;
                        }
                    }
                } catch (Exception ignore) {
                }
            }
            flexView.setLayoutParams(layoutParams);
        }


        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
