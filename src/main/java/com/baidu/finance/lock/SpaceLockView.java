/*
 * Sizes a view whose height shrinks on narrow screens: the constructors compute a ratio from the
 * screen width once, and onMeasure applies that ratio to whatever height the parent offers.
 */
package com.baidu.finance.lock;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import home.cards.DensityUtils;
import home.cards.ScreenUtils;

public class SpaceLockView extends View {

    float lockOffset;
    float baseSize;

    public SpaceLockView(Context context) {
        super(context);
        initSizes();
    }

    public SpaceLockView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initSizes();
    }

    public SpaceLockView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initSizes();
    }

    private void initSizes() {

        baseSize = DensityUtils.dp2px(getContext(), 148);
        float offsetSizeMin = DensityUtils.dp2px(getContext(), 360);
        float offsetSizeMax = DensityUtils.dp2px(getContext(), 649);
        // With these dp values differ is 649 − 148 − 360 = 141 dp, so the narrow-screen branch
        // reduces to screenWidth − 501 dp, clamped at zero.
        float differ = Math.max(offsetSizeMax - baseSize - offsetSizeMin, 0);

        lockOffset = baseSize;

        int screenWidth = ScreenUtils.getScreenWidth(getContext());
        if (screenWidth < offsetSizeMax) {
            lockOffset = Math.max(screenWidth - offsetSizeMin - differ, 0);
        } else if (screenWidth < baseSize) {
            lockOffset = 0;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // scale the available height by lockOffset / baseSize
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // A 600 dp screen gives a lockOffset of 99 dp, so the height becomes about 0.67 of what
        // was offered; at 649 dp or wider lockOffset equals baseSize and the height is unchanged.
        height = (int) (height / baseSize * lockOffset);
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
