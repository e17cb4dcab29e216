/*
 * Adapts a shared title bar for the profile screen by overriding hooks of its TitleBar base class.
 * The left image is created as a round image view and forced to 30 by 30 dp when it is added, and
 * the second left text can carry a drawable on its right side.
 */
package com.baidu.finance.mine.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.baidu.finance.widget.CircleImageView;
import com.baidu.finance.widget.titlebar.TitleBar;

import toast.DensityUtils;

public class MineTitleBar extends TitleBar {

    public MineTitleBar(Context context) {
        super(context);
    }

    public MineTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLeftTextColor2(0xFF373F52);
    }

    public ImageView getLeftImageView() {
        return mLeftImg;
    }

    public void setLeftImg2(Drawable left2Img) {
        // Bounds of 30 by 14 dp are set first because setCompoundDrawables draws with whatever
        // bounds the drawable already has.
        if (left2Img != null && getContext() != null) {
            left2Img.setBounds(0, 0, DensityUtils.dp2px(getContext(), 30), DensityUtils.dp2px(getContext(), 14));
            mLeftText2.setCompoundDrawablePadding(DensityUtils.dp2px(getContext(), 8));
        }
        if (mLeftText2 != null) {
            // Passing null removes any right-side drawable from the text.
            mLeftText2.setCompoundDrawables(null, null, left2Img, null);
        }
    }

    @Override
    public void addView(View child, ViewGroup.LayoutParams params) {
        // Identity check: only the left image is resized, and the params object passed in is
        // changed in place.
        if (child == getLeftImageView()) {
            params.height = DensityUtils.dp2px(getContext(), 30);
            params.width = DensityUtils.dp2px(getContext(), 30);
        }
        super.addView(child, params);
    }

    @Override
    protected ImageView createLeftImageView(Context context) {
        return new CircleImageView(context);
    }
}
