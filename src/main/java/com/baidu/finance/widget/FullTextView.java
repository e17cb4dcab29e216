/*
 * Custom view that draws one string with its own Paint and sizes itself to the ink box of the
 * glyphs rather than to a TextView line box. The constructor reads colour, size, text, fit mode
 * and a height placeholder string from styled attributes into the paint and fields. In fit mode 0,
 * onMeasure takes the width from the text's bounds and the height from the taller of the text and
 * placeholder bounds. onDraw centres the ink vertically with its left edge at 0, and the setters
 * update the paint and request layout or redraw.
 */
package com.baidu.finance.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.baidu.finance.ui.UiResources;

/**
 * 测量高度时，会使用文案和measureHeightText中，较高的高度来当做高度的测量
 */
public class FullTextView extends View {
    private int textColor;
    private float textSize;
    /**
     * Scratch rectangle shared by onMeasure and onDraw; each pass overwrites it before reading it.
     */
    private Rect textBounds = new Rect();
    /**
     * 0 selects the glyph-bound measuring in onMeasure; any other value falls back to the standard
     * View measuring.
     */
    private int fitMode = 0;

    private Paint paint = new Paint();

    private String text;
    private String measureHeightText;

    public FullTextView(Context context) {
        this(context, null);
    }

    public FullTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FullTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray a = context.obtainStyledAttributes(attrs, UiResources.Styleable.FullTextView, defStyleAttr, 0);
        textColor = a.getColor(UiResources.Styleable.FullTextView_textColor, 0xff000000);
        // Defaults to 26 pixels when the attribute is absent.
        textSize = a.getDimensionPixelSize(UiResources.Styleable.FullTextView_textSize, 26);
        text = a.getString(UiResources.Styleable.FullTextView_text);
        fitMode = a.getInt(UiResources.Styleable.FullTextView_fitMode, 0);
        measureHeightText = a.getString(UiResources.Styleable.FullTextView_placeMeasureHeight);
        a.recycle();

        paint.setAntiAlias(true);
        paint.setTextSize(textSize);
        paint.setColor(textColor);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // In mode 0 the measure specs are ignored, so parent limits do not clip the size. Example:
        // text bounds 80×20 and placeholder bounds 60×28 give 80×28; empty text with no
        // placeholder gives 0×0.
        switch (fitMode) {
            case 0:
                if (!TextUtils.isEmpty(text)) {
                    paint.getTextBounds(text, 0, text.length(), textBounds);
                } else {
                    textBounds.setEmpty();
                }
                Rect heightPlacerBounds = new Rect();
                if (!TextUtils.isEmpty(measureHeightText)) {
                    paint.getTextBounds(measureHeightText, 0, measureHeightText.length(), heightPlacerBounds);
                }
                int height = textBounds.height() < heightPlacerBounds.height() ? heightPlacerBounds.height() : textBounds
                        .height();

                setMeasuredDimension(textBounds.width(), height);
                break;
            default:
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!TextUtils.isEmpty(text)) {
            // Measures the glyph box of text into textBounds and centres it. Example: height 40,
            // bounds top -20 and bottom 4 give centerY -8, so y = 20 + 8 = 28. x = -left puts the
            // leftmost ink at 0.
            paint.getTextBounds(text, 0, text.length(), textBounds);
            float y = getHeight() / 2 - textBounds.centerY();
            float x = -textBounds.left;
            canvas.drawText(text, x, y, paint);
        }
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
        // Text changes the measured width in mode 0, so a layout pass is requested as well as a
        // redraw.
        requestLayout();
        invalidate();
    }

    public void setText(int resid) {
        setText(getResources().getString(resid));
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
        // Colour does not affect size, so only a redraw is requested.
        paint.setColor(textColor);
        invalidate();
    }

    public float getTextSize() {
        return textSize;
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
        paint.setTextSize(textSize);
        requestLayout();
    }

    public void setTypeface(Typeface typeface) {
        // Compares references, so passing the current typeface again triggers no layout.
        if (paint.getTypeface() != typeface) {
            paint.setTypeface(typeface);
            requestLayout();
            invalidate();
        }
    }
}
