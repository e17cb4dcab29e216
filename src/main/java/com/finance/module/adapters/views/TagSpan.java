/*
 * A replacement span that draws its text inside a rounded outline in a single colour. getSize sets
 * the text size, measures the text, adds 8 dp of horizontal padding and stores the result in
 * mTagWidth. draw reuses that stored width for both the outline and the centred text, so it
 * depends on getSize having run for the same text. The right margin is added to the reported size
 * but only leaves blank space after the tag.
 */
package com.finance.module.adapters.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.NonNull;
import android.text.style.ReplacementSpan;

import home.cards.DensityUtils;

public class TagSpan extends ReplacementSpan {

    private int mColor;
    /**
     * Text size and radius are in pixels, as Paint.setTextSize and drawRoundRect take them.
     */
    private int mTextSize;
    private int mRadius;
    private int mRightMargin;
    private int mTagWidth;
    private int mTagHeight;
    private Context mContext;

    public TagSpan(Context context, int color, int textSize, int radius, int marginRight) {
        mContext = context;
        mColor = color;
        mTextSize = textSize;
        mRadius = radius;
        mRightMargin = marginRight;
    }

    /**
     * For example, text measuring 60 px with 8 dp equal to 24 px gives an mTagWidth of 84, and the
     * method returns 84 plus the margin.
     */
    @Override
    public int getSize(@NonNull Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        paint.setTextSize(mTextSize);
        mTagWidth = (int) paint.measureText(text, start, end);
        mTagWidth += DensityUtils.dp2px(mContext, 8); // 加上文本水平内边距
        return mTagWidth + mRightMargin;
    }

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        paint.setColor(mColor);
        paint.setTextSize(mTextSize);
        paint.setAntiAlias(true);
        drawTagRect(canvas, x, y, paint);
        drawTagText(canvas, text, x, start, end, y, paint);
    }

    /** 画标签背景 */
    private void drawTagRect(Canvas canvas, float x, int y, Paint paint) {
        // The outline runs from ascent, raised a further 2 dp, down to descent around baseline y.
        // Both edges are shifted right by the stroke width plus 0.5 px.
        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        float stroke = paint.getStrokeWidth();
        RectF rect = new RectF(
                x+stroke+0.5f, y + fm.ascent - DensityUtils.dp2px(mContext, 2),
                x + mTagWidth+stroke+0.5f, y + fm.descent + DensityUtils.dp2px(mContext, 0));
        // STROKE draws only the outline. drawTagText then switches the paint to FILL and centre
        // alignment, and the paint keeps that state after draw returns.
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawRoundRect(rect, mRadius, mRadius, paint);
    }

    /** 画标签文本 */
    private void drawTagText(Canvas canvas, CharSequence text, float x, int start, int end, int y, Paint paint) {
        paint.setStyle(Paint.Style.FILL);
        paint.setTextAlign(Paint.Align.CENTER); // 文字水平居中
        // With centre alignment, drawing at x plus half the padded width puts the text in the
        // middle of the outline.
        int xPos = (int) x + mTagWidth / 2 ; // 水平中线位置
        // The rectangle is built around baseline y, so the text keeps y as its baseline.
        int yPos = y;
        canvas.drawText(text.subSequence(start, end).toString(), xPos, yPos, paint);
    }
}
