/*
 * Measures and draws four text groups in one row, the front text, two fixed masks and the back
 * text or a mask, separated by a gap. Setters that change the text, size or gap request a new
 * layout as well as a redraw, because onMeasure sizes the view from the same groups that onDraw
 * draws.
 */
package com.sylara.finance.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * Draws a bank card number as four groups: the leading digits, two masked groups and the trailing
 * digits, for example "6222 **** **** 1234". The trailing group can be masked too.
 */
public class BankCardTextView extends View {
    private static final String MASK = "****";

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Setters turn null into an empty string, so measuring never sees null.
     */
    private String frontText = "";
    private String backText = "";
    private boolean hideBack;
    /**
     * 8dp by default, in pixels.
     */
    private float itemSpace;

    public BankCardTextView(Context context) {
        this(context, null);
    }

    public BankCardTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.BLACK);
        // 18sp by default, in pixels.
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18,
                getResources().getDisplayMetrics()));
        itemSpace = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8,
                getResources().getDisplayMetrics());
    }

    public void setFrontText(String frontText) {
        this.frontText = frontText == null ? "" : frontText;
        // The measured width depends on the text, so a new layout is needed besides a redraw.
        requestLayout();
        invalidate();
    }

    public void setBackText(String backText) {
        setBackText(backText, false);
    }

    /**
     * @param hide true shows the trailing group masked
     */
    public void setBackText(String backText, boolean hide) {
        this.backText = backText == null ? "" : backText;
        this.hideBack = hide;
        requestLayout();
        invalidate();
    }

    public void setTextColor(int color) {
        paint.setColor(color);
        // Colour does not change size, so only a redraw is needed.
        invalidate();
    }

    /**
     * @param size text size in pixels
     */
    public void setTextSize(float size) {
        paint.setTextSize(size);
        requestLayout();
        invalidate();
    }

    /**
     * @param space gap between the groups in pixels
     */
    public void setTextItemSpace(float space) {
        itemSpace = space;
        requestLayout();
        invalidate();
    }

    private String[] groups() {
        // The middle two groups are always masked; with hideBack the back text is kept but not
        // shown.
        return new String[]{frontText, MASK, MASK, hideBack ? MASK : backText};
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Four groups have three gaps between them.
        float width = getPaddingLeft() + getPaddingRight() + itemSpace * 3;
        for (String group : groups()) {
            width += paint.measureText(group);
        }
        Paint.FontMetrics metrics = paint.getFontMetrics();
        // ascent is negative, so e.g. ascent -20 and descent 5 give a text height of 25 plus
        // padding.
        float height = getPaddingTop() + getPaddingBottom() + metrics.descent - metrics.ascent;
        // Rounded up so the text is not clipped, then fitted to the parent's measure spec.
        setMeasuredDimension(resolveSize((int) Math.ceil(width), widthMeasureSpec),
                resolveSize((int) Math.ceil(height), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Paint.FontMetrics metrics = paint.getFontMetrics();
        // The text is centred vertically in the space inside the padding.
        float contentHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        // For a content height of 40, ascent -20 and descent 5, the baseline is (40 - 5 + 20) / 2
        // = 27.5 below the top padding, so the text spans 7.5 to 32.5, centred.
        float baseline = getPaddingTop() + (contentHeight - metrics.descent - metrics.ascent) / 2;
        float x = getPaddingLeft();
        for (String group : groups()) {
            canvas.drawText(group, x, baseline, paint);
            // Each group advances x by its own width plus the gap, matching the width onMeasure
            // added up.
            x += paint.measureText(group) + itemSpace;
        }
    }
}
