/*
 * Draws a centred row of equal dots, one per pager page, and repaints when the pager reports a new
 * page. setUpWithViewPager stores the count and the current page, adds a page listener that
 * updates the selected index, then asks for layout and drawing. onMeasure and onDraw use the same
 * row-width formula, so when the view is wider than the row the dots sit in its middle.
 */
package com.sylara.finance.widget.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * A row of dots under a ViewPager, one per page; the dot of the current page is dark.
 */
public class BottomIndicator extends View {
    private static final int SELECTED_COLOR = 0xFF5D667A;
    private static final int NORMAL_COLOR = 0xFFD8DBE2;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius;
    private final float spacing;
    private int count;
    private int selected;

    public BottomIndicator(Context context) {
        this(context, null);
    }

    public BottomIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Dot radius 3 dp and gap 8 dp are turned into pixels; at density 2 that is a 6 px radius
        // and a 16 px gap.
        float density = getResources().getDisplayMetrics().density;
        radius = 3 * density;
        spacing = 8 * density;
    }

    /**
     * Shows count dots and follows the pager's page.
     */
    public void setUpWithViewPager(ViewPager viewPager, int count) {
        this.count = count;
        this.selected = viewPager.getCurrentItem();
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Only the selected index changes on a page event; the dot count stays what
                // setUpWithViewPager was given.
                selected = position;
                invalidate();
            }
        });
        // Layout is requested because the measured width depends on count.
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Example at density 2 with four dots: 4 * 12 + 3 * 16 = 96 px plus padding; max(0, count
        // - 1) keeps the gap term at 0 when count is 0.
        int width = (int) Math.ceil(getPaddingLeft() + getPaddingRight()
                + count * 2 * radius + Math.max(0, count - 1) * spacing);
        int height = (int) Math.ceil(getPaddingTop() + getPaddingBottom() + 2 * radius);
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float rowWidth = count * 2 * radius + Math.max(0, count - 1) * spacing;
        // Starts at the centre of the first dot: half the spare width on the left, plus one
        // radius.
        float x = (getWidth() - rowWidth) / 2 + radius;
        float y = getHeight() / 2f;
        for (int i = 0; i < count; i++) {
            // A selected index outside 0..count-1 leaves every dot light.
            paint.setColor(i == selected ? SELECTED_COLOR : NORMAL_COLOR);
            canvas.drawCircle(x, y, radius, paint);
            x += 2 * radius + spacing;
        }
    }
}
