/*
 * Custom view that draws one string with its own Paint and, in fit mode 0, sizes itself to the ink
 * bounds of the glyphs rather than to the font's line height. The height can be raised to that of
 * a reference string, so texts without tall glyphs still line up with those that have them.
 * onMeasure and onDraw share the textBounds rectangle. The setters call requestLayout or
 * invalidate so that size and drawing follow changes.
 */
package com.sylara.finance.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.baidu.finance.R;

/**
 * 不受文字本身大小影响，始终保持整个高度的控件
 */
public class FullTextView extends View {
    private String text;
    private float textSize;
    private int textColor;

    /**
     * Reused by onMeasure and onDraw; each fills it again before reading it.
     */
    private Rect textBounds = new Rect();

    /**
     * 文本高度参照物: {0: M文本; 其他: 默认测量}
     */
    private int fitMode = 0;

    /**
     * M文本
     */
    private String placeMeasureHeight;

    private Paint textPaint = new Paint();

    public FullTextView(Context context) {
        this(context, null);
    }

    public FullTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FullTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.FullTextView, defStyleAttr, 0);
        textColor = a.getColor(R.styleable.FullTextView_textColor, 0xff000000);
        // The fallback of 26 is in pixels, not sp, since it goes straight to Paint.setTextSize.
        textSize = a.getDimensionPixelSize(R.styleable.FullTextView_textSize, 26);
        text = a.getString(R.styleable.FullTextView_text);

        fitMode = a.getInt(R.styleable.FullTextView_fitMode, 0);
        placeMeasureHeight = a.getString(R.styleable.FullTextView_placeMeasureHeight);

        a.recycle();

        textPaint.setAntiAlias(true);
        textPaint.setTextSize(textSize);
        textPaint.setColor(textColor);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Mode 0 sizes the view to the tight glyph bounds and ignores the parent's measure specs.
        switch (fitMode) {
            case 0:
                if (!TextUtils.isEmpty(text)) {
                    textPaint.getTextBounds(text, 0, text.length(), textBounds);

                } else {
                    textBounds.setEmpty();
                }

                // Stays empty, with height 0, when no reference string is set, so the height then
                // comes from the text alone.
                Rect m1 = new Rect();
                if (!TextUtils.isEmpty(placeMeasureHeight)) {
                    textPaint.getTextBounds(placeMeasureHeight, 0, placeMeasureHeight.length(), m1);
                }

                // Example: if the text's bounds are 30 px tall and the reference string's are 38
                // px, the view is measured 38 px tall. The width is the text's ink width, and 0
                // for empty text.
                setMeasuredDimension(textBounds.width(), textBounds.height() < m1.height() ? m1.height() : textBounds.height());
                break;
            // Mode 1 and any other value fall back to standard View measuring, which uses the
            // parent's specs and the minimum size instead of the text.
            case 1:
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                break;
            default:
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                break;
        }


    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!TextUtils.isEmpty(text)) {

            textPaint.getTextBounds(text, 0, text.length(), textBounds);
            // Bounds are relative to the baseline, so subtracting their center puts the middle of
            // the ink at half the height. Example: height 40 and bounds from -20 to 0 give centerY
            // -10 and baseline 30, so the ink spans 10 to 30; getHeight() / 2 is integer division.
            float baseLine = getHeight() / 2 - textBounds.centerY();
            // Shifting by -left puts the leftmost ink at x 0, matching the width measured from the
            // bounds.
            canvas.drawText(text, -textBounds.left, baseLine, textPaint);
        }
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
        // Measured size depends on the text, so a new layout pass is needed, and a redraw too
        // when the size stays the same.
        requestLayout();
        invalidate();
    }

    public void setText(int resId) {
        setText(getResources().getString(resId));
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
        textPaint.setColor(textColor);
        invalidate();
    }

    public float getTextSize() {
        return textSize;
    }

    /**
     * Requests a layout but, unlike setText, does not call invalidate itself.
     */
    public void setTextSize(float textSize) {
        this.textSize = textSize;
        textPaint.setTextSize(textSize);
        requestLayout();
    }

    /**
     * The identity check skips the layout and redraw when the same Typeface object is passed
     * again.
     */
    public void setTypeface(Typeface typeface) {
        if (textPaint.getTypeface() != typeface) {
            textPaint.setTypeface(typeface);

            requestLayout();
            invalidate();
        }
    }
}
