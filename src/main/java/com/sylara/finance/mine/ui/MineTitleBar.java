/*
 * Title bar variant whose left image is a CircleImageView forced to 30dp square when added, with a
 * helper to put a sized drawable right of the second left text.
 */
package com.sylara.finance.mine.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.sylara.finance.widget.CircleImageView;
import com.sylara.finance.widget.titlebar.TitleBar;

import home.cards.DensityUtils;

public class MineTitleBar extends TitleBar {

    public MineTitleBar(Context context) {
        super(context);
    }

    public MineTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Only the attribute-set constructor applies this opaque text color.
        setLeftTextColor2(0xFF373F52);
    }

    public ImageView getLeftImageView() {
        return mLeftImg;
    }

    public void setLeftImg2(Drawable drawable) {
        if (drawable != null && getContext() != null && mLeftText2 != null) {
            // Fixes the drawable at 30x14dp with 8dp padding; with no context, the drawable is
            // still attached, but these sizes are not applied.
            drawable.setBounds(0, 0, DensityUtils.dp2px(getContext(), 30.0F), DensityUtils.dp2px(getContext(), 14.0F));
            mLeftText2.setCompoundDrawablePadding(DensityUtils.dp2px(getContext(), 8.0F));
        }
        if (mLeftText2 != null) {
            mLeftText2.setCompoundDrawables(null, null, drawable, null);
        }
    }

    @Override
    public void addView(View child, ViewGroup.LayoutParams params) {
        // Overwrites the caller's params in place, so the left image is always 30x30dp.
        if (child == getLeftImageView()) {
            params.height = DensityUtils.dp2px(getContext(), 30.0F);
            params.width = DensityUtils.dp2px(getContext(), 30.0F);
        }
        super.addView(child, params);
    }

    @Override
    protected ImageView createLeftImageView(Context context) {
        return new CircleImageView(context);
    }
}
