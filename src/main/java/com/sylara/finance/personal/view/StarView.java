/*
 * Draws a row of four star bitmaps: the first starCount are yellow and the rest gray. setRating
 * stores the count and calls invalidate so onDraw repaints. onMeasure fixes the height to the
 * yellow bitmap's height and leaves the width to the parent's measure spec. Both bitmaps are
 * decoded in every constructor, before the view is measured or drawn.
 */
package com.sylara.finance.personal.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.baidu.finance.R;
import com.baidu.xray.agent.instrument.Instrumented;
import com.baidu.xray.agent.instrument.XrayBitmapInstrument;

import home.cards.DensityUtils;

@Instrumented
public class StarView extends View {
    private Bitmap fullStarBitmap;
    private Bitmap emptyStarBitmap;
    private int starWidth;
    private int starSpacing;
    /**
     * Starts at 4, so a view whose rating is never set shows four yellow stars.
     */
    private int starCount = 4;

    public StarView(Context context) {
        super(context);
        initView(context);
    }

    public StarView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public StarView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // Both bitmaps are decoded once per view through the instrumented decode wrapper.
        fullStarBitmap = XrayBitmapInstrument.decodeResource(getResources(), R.drawable.star_yellow);
        emptyStarBitmap = XrayBitmapInstrument.decodeResource(getResources(), R.drawable.star_gray);
        // The slot width comes from the yellow bitmap only and is also used to place the gray
        // stars.
        starWidth = fullStarBitmap.getWidth();
        starSpacing = DensityUtils.dp2px(context, 5.0F);
    }


    /**
     * 设置星级，超出0到4时按4处理
     */
    public StarView setRating(int rating) {
        // Example: 2 gives two yellow and two gray stars, while 7 or -1 becomes 4. This keeps
        // starCount within 0 to 4 for onDraw.
        starCount = rating;
        if (starCount < 0 || starCount > 4) {
            starCount = 4;
        }
        invalidate();
        return this;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (starCount >= 0) {
            for (int i = 0; i < 4; i++) {
                if (i < starCount) {
                    // x is i × (starWidth + starSpacing): with 40px stars and 15px spacing, the
                    // third star (i = 2) starts at 110. Every star sits at y = 0.
                    canvas.drawBitmap(fullStarBitmap, i * starWidth + (i) * starSpacing, 0, null);
                } else {
                    canvas.drawBitmap(emptyStarBitmap, i * starWidth + (i) * starSpacing, 0, null);
                }
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height is forced to exactly one bitmap height, whatever the parent offers.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(fullStarBitmap.getHeight(), MeasureSpec.EXACTLY));
    }
}
