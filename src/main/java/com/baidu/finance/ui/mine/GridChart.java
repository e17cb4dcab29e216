/*
 * Draws horizontal grid lines across a plot area worked out at each draw from the view's size less
 * four margins. The margins start at 0 and change through the setters; onDraw reads them on every
 * draw, so a new value shows at the next redraw, which the setters don't request themselves.
 */
package com.baidu.finance.ui.mine;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * The frame of a chart: the plot area inside the axis margins, with its bottom axis and four
 * evenly spaced grid lines.
 */
public class GridChart extends View {

    private float axisMarginLeft;
    private float axisMarginRight;
    private float axisMarginTop;
    private float axisMarginBottom;
    /**
     * One pixel wide and light gray, set up in init by every constructor.
     */
    private final Paint gridPaint = new Paint();

    public GridChart(Context context) {
        super(context);
        init();
    }

    public GridChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public GridChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        gridPaint.setColor(Color.LTGRAY);
        gridPaint.setStrokeWidth(1);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float left = axisMarginLeft;
        float right = getWidth() - axisMarginRight;
        float top = axisMarginTop;
        float bottom = getHeight() - axisMarginBottom;
        // Five lines, i from 0 to 4, at the top edge, the bottom edge and three between, cutting
        // the area into four equal bands: with height 400, top margin 20 and bottom margin 40, y
        // is 20, 105, 190, 275 and 360.
        for (int i = 0; i <= 4; i++) {
            float y = top + (bottom - top) * i / 4;
            canvas.drawLine(left, y, right, y, gridPaint);
        }
    }

    public float getAxisMarginLeft() {
        return axisMarginLeft;
    }

    public void setAxisMarginLeft(float axisMarginLeft) {
        this.axisMarginLeft = axisMarginLeft;
    }

    public float getAxisMarginRight() {
        return axisMarginRight;
    }

    public void setAxisMarginRight(float axisMarginRight) {
        this.axisMarginRight = axisMarginRight;
    }

    public float getAxisMarginTop() {
        return axisMarginTop;
    }

    public void setAxisMarginTop(float axisMarginTop) {
        this.axisMarginTop = axisMarginTop;
    }

    public float getAxisMarginBottom() {
        return axisMarginBottom;
    }

    public void setAxisMarginBottom(float axisMarginBottom) {
        this.axisMarginBottom = axisMarginBottom;
    }
}
