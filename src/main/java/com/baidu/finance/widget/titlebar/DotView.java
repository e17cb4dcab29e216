/*
 * Draws a small single-line badge as two stacked TextViews that show the same text with different
 * text colors, cross-faded by setRedAlpha. It starts with whiteView fully visible and redView
 * fully transparent. Each view's background is set on its own, and setting one adds 4 dp of
 * horizontal padding to that view.
 */
package com.baidu.finance.widget.titlebar;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import gpt.DensityUtils;

public class DotView extends FrameLayout {

    private TextView whiteView;
    private TextView redView;
    /**
     * 4 dp in pixels, used as left and right padding once a background is set.
     */
    private int paddingPx;

    public DotView(@NonNull Context context) {
        super(context);
        initViews(context);
    }

    public DotView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public DotView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        paddingPx = DensityUtils.dip2px(context, 4);
        whiteView = new TextView(context);
        redView = new TextView(context);
        whiteView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);
        redView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);
        // The two views differ only in text color and starting alpha, so the cross-fade changes
        // only their look.
        whiteView.setTextColor(0xFFFA6450);
        redView.setTextColor(0xFFFFFFFF);
        whiteView.setMaxLines(1);
        whiteView.setSingleLine();
        redView.setMaxLines(1);
        redView.setSingleLine();
        whiteView.getPaint().setFakeBoldText(true);
        redView.getPaint().setFakeBoldText(true);
        whiteView.setAlpha(1.0f);
        redView.setAlpha(0.0f);
        whiteView.setGravity(Gravity.CENTER);
        redView.setGravity(Gravity.CENTER);
        // Both views share WRAP_CONTENT params with no gravity, so they stack at the frame's
        // top-left, and redView, added last, is drawn on top.
        FrameLayout.LayoutParams mParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        addView(whiteView, mParams);
        addView(redView, mParams);
    }

    public void setWhiteBackgroundResource(@DrawableRes int resid) {
        if (whiteView != null) {
            whiteView.setBackgroundResource(resid);
            whiteView.setPadding(paddingPx, 0, paddingPx, 0);
        }
    }

    public void setRedBackgroundResource(@DrawableRes int resid) {
        if (redView != null) {
            redView.setBackgroundResource(resid);
            redView.setPadding(paddingPx, 0, paddingPx, 0);
        }
    }

    /**
     * Both views always get the same text, so fading between them changes only the colors.
     */
    public void setText(CharSequence text) {
        if (whiteView != null) {
            whiteView.setText(text);
        }
        if (redView != null) {
            redView.setText(text);
        }
    }

    /**
     * The two alphas always sum to 1: 0.25 gives red 0.25 and white 0.75. The value is not clamped
     * here.
     */
    public void setRedAlpha(float redTab) {
        if (redView != null) {
            redView.setAlpha(redTab);
        }
        if (whiteView != null) {
            whiteView.setAlpha(1.0f - redTab);
        }
    }
}
