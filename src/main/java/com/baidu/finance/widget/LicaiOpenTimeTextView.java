/*
 * TextView that draws two concentric rings behind its text and tilts the text by 30 degrees, in a
 * red or a grey scheme. initPaints loads stroke widths, gap and colours from resources and applies
 * the red scheme; setIsRed swaps ring colour, text colour and text size and refreshes the font
 * metrics. onDraw shifts the whole drawing by fixed dp offsets, draws both rings, then rotates and
 * lifts the canvas before letting TextView draw the text.
 */
package com.baidu.finance.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

import com.baidu.finance.ui.UiResources;

import gpt.DensityUtils;

public class LicaiOpenTimeTextView extends TextView{
    private Paint outerArcPaint = new Paint();
    private Paint innerArcPaint = new Paint();
    /**
     * Pixel distance between the two rings; the initial values of these three fields are replaced
     * from resources in initPaints.
     */
    private float arcGap = 6.f;
    private float outerArcWidth = 2.f;
    private float innerArcWidth = 1.f;
    private float offsetX, offsetY;
    private int redArcColor, redTextColor, greyArcColor, greyTextColor, redTextSize, greyTextSize;
    Paint.FontMetrics fontMetrics;
    private boolean isRed = true;

    public LicaiOpenTimeTextView(Context context) {
        super(context);
        initPaints();
    }

    public LicaiOpenTimeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    private void initPaints() {
        outerArcPaint.setAntiAlias(true);
        innerArcPaint.setAntiAlias(true);
        final Resources r = getContext().getResources();
        outerArcWidth = r.getDimensionPixelSize(UiResources.Dimen.ui_licai_open_arc_outer_width);
        innerArcWidth = r.getDimensionPixelSize(UiResources.Dimen.ui_licai_open_arc_inner_width);
        arcGap = r.getDimensionPixelSize(UiResources.Dimen.ui_licai_open_arc_space);
        redTextColor = r.getColor(UiResources.Color2.color_investment_red_dark);
        redArcColor = r.getColor(UiResources.Color2.color_investment_red_dark);
        greyTextColor = r.getColor(UiResources.Color2.color_investment_grey3_text);
        greyArcColor = r.getColor(UiResources.Color2.color_investment_grey3_line);
        offsetX = DensityUtils.dip2px(getContext(), 12.f);
        offsetY = DensityUtils.dip2px(getContext(), 20.f);
        // Passed to TextView.setTextSize(float), which treats them as sp.
        redTextSize = 10;
        greyTextSize = 11;
        outerArcPaint.setStrokeWidth(outerArcWidth);
        outerArcPaint.setStyle(Paint.Style.STROKE);
        innerArcPaint.setStrokeWidth(innerArcWidth);
        innerArcPaint.setStyle(Paint.Style.STROKE);
        setIsRed(true);

        setLayerType(LAYER_TYPE_SOFTWARE, null);

    }

    public void setIsRed(boolean isRed){
        this.isRed = isRed;
        int color = isRed ? redArcColor : greyArcColor;
        int textColor =  isRed ? redTextColor : greyTextColor;
        float textSize = isRed?redTextSize : greyTextSize;
        outerArcPaint.setColor(color);
        innerArcPaint.setColor(color);
        setTextColor(textColor);
        setTextSize(textSize);
        // Read after setTextSize so the lift in onDraw uses the metrics of the new size.
        fontMetrics = getPaint().getFontMetrics();
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.save();
        canvas.translate(offsetX, offsetY);
        final int width = getMeasuredWidth();
        final int height = getMeasuredHeight();

        // Each radius subtracts half the stroke width so the stroke stays inside the view width.
        // Example: width 100 and outer stroke 2 give radius 49; inner stroke 1 and gap 6 give
        // 43.5.
        canvas.drawCircle(width / 2.f, height / 2.f, (width - outerArcWidth) / 2.f, outerArcPaint);
        canvas.drawCircle(width / 2.f, height / 2.f, (width - innerArcWidth) / 2.f - arcGap, innerArcPaint);
        canvas.rotate(-30.f, width / 2, height / 2);
        // Red lifts the text by half of two line heights plus leading, as for two lines; grey
        // lifts it by half of one line height.
        if(isRed) {
            canvas.translate(0, -((fontMetrics.descent - fontMetrics.ascent) * 2 + fontMetrics.leading) / 2);
        }else {
            canvas.translate(0, -(fontMetrics.descent - fontMetrics.ascent) / 2);
        }
        super.onDraw(canvas);
        canvas.restore();
    }
}
