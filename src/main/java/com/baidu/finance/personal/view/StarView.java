/*
 * A fixed row of four star bitmaps where the first starCount stars are drawn yellow and the rest
 * gray. Every constructor loads both bitmaps and the spacing once; setStarCount stores a count and
 * requests a redraw, and onMeasure fixes the height to one star.
 */
package com.baidu.finance.personal.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.baidu.finance.R;

import toast.DensityUtils;

public class StarView extends View {
    private Bitmap starOn;
    private Bitmap starOff;
    private int starWidth;
    private int starSpacing;

    private int starCount = 4;  //四颗星，默认4颗全亮

    public StarView(Context context) {
        super(context);
        initResources(context);
    }

    public StarView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initResources(context);
    }

    public StarView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initResources(context);
    }

    private void initResources(Context ctx) {
        starOn = BitmapFactory.decodeResource(getResources(), R.drawable.star_yellow);
        starOff = BitmapFactory.decodeResource(getResources(), R.drawable.star_gray);
        starWidth = starOn.getWidth();
        starSpacing = DensityUtils.dpToPx(ctx, 5f);
    }

    public StarView setStarCount(int count) {
        starCount = count;
        // Values outside 0 to 4 fall back to all four lit, so 7 and -1 both become 4.
        if(starCount < 0 || starCount > 4) {
            starCount = 4;
        }

        invalidate();
        return this;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if(starCount < 0) return;

        for(int i = 0; i < 4; i++){
            if(i < starCount) {
                // Each star's left edge is i times star width plus spacing; with 30 px stars and
                // 10 px spacing the stars start at 0, 40, 80 and 120.
                canvas.drawBitmap(starOn,i * starWidth + i *starSpacing,0,null);
            } else {
                canvas.drawBitmap(starOff,i * starWidth + i * starSpacing,0,null);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height is forced to exactly the bitmap height while the parent's width spec passes
        // through unchanged.
        super.onMeasure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(starOn.getHeight(), View.MeasureSpec.EXACTLY));
    }
}
