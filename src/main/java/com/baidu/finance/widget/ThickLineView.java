package com.baidu.finance.widget;

import android.content.Context;
import android.view.View;

/**
 * A blank band of the given height in dp, used as a list's top and bottom margin.
 */
public class ThickLineView extends View {

    private final int heightPx;

    public ThickLineView(Context context, int heightDp) {
        super(context);
        heightPx = (int) (heightDp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), heightPx);
    }
}
