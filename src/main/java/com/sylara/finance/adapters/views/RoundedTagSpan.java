/*
 * Replaces a text range with the same text drawn in textColor and centered inside a rounded
 * outline rectangle. getSize measures the text at textSize and stores the result in textWidth.
 * draw then uses textWidth for both the outline width and the text center, so it relies on getSize
 * having run first for the same text.
 */
package com.sylara.finance.adapters.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.NonNull;
import android.text.style.ReplacementSpan;

import home.cards.DensityUtils;

/**
 * 圆角标签
 */
public class RoundedTagSpan extends ReplacementSpan {
    private Context context;
    private int textColor;
    private int textSize;
    private int cornerRadius;
    private int padding;
    private int textWidth;

    /**
     * 圆角标签
     */
    public RoundedTagSpan(Context context, int textColor, int textSize, int cornerRadius, int padding) {
        this.context = context;
        this.textColor = textColor;
        this.textSize = textSize;
        this.cornerRadius = cornerRadius;
        this.padding = padding;
    }

    /**
     * 计算文本长度
     *
     * @return padding + textWidth
     */
    @Override
    public int getSize(@NonNull Paint paint, CharSequence charSequence,
                       int start, int end, Paint.FontMetricsInt fontMetricsInt) {
        paint.setTextSize(textSize);
        // The stored width is the measured text plus 8 dp; padding is added only to the returned
        // advance, so it appears as space after the outline.
        textWidth = (int) paint.measureText(charSequence, start, end) + DensityUtils.dp2px(context, 8);
        return textWidth + padding;
    }


    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end,
                     float x, int top, int y, int bottom, Paint paint) {
        paint.setColor(textColor);
        // The size is set before drawBorder reads the font metrics, so the outline's height
        // follows textSize.
        paint.setTextSize(textSize);
        paint.setAntiAlias(true);
        drawBorder(canvas, x, y, paint);
        drawText(canvas, text, x, start, end, y, paint);

    }

    private void drawBorder(Canvas canvas, float x, int y, Paint paint) {
        Paint.FontMetricsInt fontMetrics = paint.getFontMetricsInt();
        float strokeWidth = paint.getStrokeWidth();
        // The outline runs from the baseline plus ascent, less 2 dp, down to the baseline plus
        // descent; it is textWidth wide and shifted right by the stroke width plus half a pixel.
        RectF rectF = new RectF(x + strokeWidth + 0.5f, fontMetrics.ascent + y - DensityUtils.dp2px(context, 2), x + textWidth + strokeWidth + 0.5f, y + fontMetrics.descent + DensityUtils.dp2px(context, 0));
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawRoundRect(rectF, cornerRadius, cornerRadius, paint);
    }

    private void drawText(Canvas canvas, CharSequence text, float x, int start, int end, int y, Paint paint) {
        paint.setStyle(Paint.Style.FILL);
        paint.setTextAlign(Paint.Align.CENTER);
        // The border is built around baseline y, so the text keeps y as its baseline.
        int baseline = y;
        int originxy = (int) x + textWidth / 2;
        canvas.drawText(text.subSequence(start, end).toString(), originxy, baseline, paint);
    }
}
