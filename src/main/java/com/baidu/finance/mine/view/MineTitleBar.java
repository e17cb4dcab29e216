/*
 * Title bar whose left image is a CircleImageView sized to 30 by 30 dp whenever it is added. The
 * two-argument constructor also sets the left text color, which the one-argument constructor does
 * not.
 */
package com.baidu.finance.mine.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.baidu.finance.utils.Utils;
import com.baidu.finance.widget.CircleImageView;
import com.baidu.finance.widget.titlebar.TitleBar;

public class MineTitleBar extends TitleBar {

    public MineTitleBar(Context context) {
        super(context);
    }

    public MineTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // An opaque ARGB color value.
        setLeftTextColor2(0xff373f52);
    }

    public ImageView getLeftImageView() {
        return mLeftImg;
    }

    @Override
    public void addView(View child, ViewGroup.LayoutParams params) {
        // Matches by identity, so only the exact object returned by getLeftImageView is resized;
        // the passed params are changed in place.
        if (child == getLeftImageView()) {
            params.height = Utils.dip2px(getContext(), 30);
            params.width = Utils.dip2px(getContext(), 30);
        }
        super.addView(child, params);
    }

    @Override
    protected ImageView createLeftImageView(Context context) {
        return new CircleImageView(context);
    }
}
