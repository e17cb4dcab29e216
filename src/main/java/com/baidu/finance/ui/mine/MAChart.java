/*
 * Draws one or more line series over the GridChart grid, puts a dot on each value and shows a
 * floating tip for one selected value. onDraw calls drawLines. drawLines maps each visible series
 * to pixel positions, draws the dots and the gapped segments between them, and appends every dot
 * to the shared points list in series order. drawTextTipAndCircle reads that list to place the
 * tip. onTouchEvent hit-tests the same list, turns the hit into an index within its series, stores
 * it in selectedIndex and redraws. Scaling depends on minValue, maxValue and maxPointNum, which
 * are set through the setters.
 */
package com.baidu.finance.ui.mine;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.baidu.finance.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import unnamed.MoneyUtils;
import unnamed.LineSeries;

public class MAChart extends GridChart {
    /**
     * Series to draw. While this is null, onDraw draws only the grid.
     */
    private List<LineSeries> lineData;
    /**
     * Number of x slots across the plot width. Dot spacing is the plot width divided by
     * maxPointNum - 1, so a series with fewer values stops short of the right edge.
     */
    private int maxPointNum;

    private int pointTextSize;
    private int pointRadius;
    /**
     * Screen positions of the dots from the last drawLines pass, with all visible series joined in
     * series order. It is rebuilt on every draw and read by the tip and by the touch hit test.
     */
    private List<PointF> points;
    /**
     * Index within a series of the value whose tip is shown. -1 means nothing is chosen yet, and
     * drawLines then picks the last value of the first series it draws.
     */
    private int selectedIndex = -1;
    /**
     * These sizes are static, so every MAChart shares them, and each run of the two-argument
     * constructor overwrites them for all instances.
     */
    private static int rectExtraWidth;
    private static int rectExtraHeight;
    private static int textOffsetX;
    private static int textOffsetY = rectExtraHeight;
    private static int rectMargin;
    private static int triangleLineLength;
    private static int largeGapBetweenDotAndLine;
    private static int smallGapBetweenDotAndLine;
    private static int outerCircleRadius;
    private static int outerCircleBiggerFactor;

    /**
     * minValue maps to the bottom of the plot area and maxValue to its top.
     */
    private int minValue;
    private int maxValue;

    public MAChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        Resources resources = getResources();

        pointTextSize = resources.getDimensionPixelSize(R.dimen.finance_ma_char_point_text_size);
        pointRadius = resources.getDimensionPixelSize(R.dimen.finance_ma_char_point_radius);

        outerCircleBiggerFactor = resources.getDimensionPixelSize(R.dimen.chart_outer_circle_bigger_factor);
        // The red ring around the selected dot is larger than the dot by the resource amount.
        outerCircleRadius = pointRadius + outerCircleBiggerFactor;

        rectExtraWidth = resources.getDimensionPixelSize(R.dimen.chart_extra_width_of_rect);
        // Text starts one pixel short of half the extra width from the rect's left edge. For
        // example, rectExtraWidth 20 gives an offset of 9.
        textOffsetX = rectExtraWidth / 2-1;
        rectExtraHeight = resources.getDimensionPixelSize(R.dimen.chart_extra_height_of_rect);
        textOffsetY = rectExtraHeight;
        rectMargin = resources.getDimensionPixelSize(R.dimen.chart_rect_margin);
        triangleLineLength = resources.getDimensionPixelSize(R.dimen.chart_triangle_line_len);
        largeGapBetweenDotAndLine = resources.getDimensionPixelSize(R.dimen.chart_large_gap_between_dot_and_line);
        // Gap kept at dots that are not selected. It is three pixels smaller than the gap next to
        // the selected dot.
        smallGapBetweenDotAndLine = largeGapBetweenDotAndLine - 3;
    }
    /**
     * Reads only the text size and dot radius. The shared static tip sizes keep whatever values
     * they already hold.
     */
    public MAChart(Context context) {
        super(context);
        pointTextSize = getResources().getDimensionPixelSize(R.dimen.finance_ma_char_point_text_size);
        pointRadius = getResources().getDimensionPixelSize(R.dimen.finance_ma_char_point_radius);
    }

    public MAChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        pointTextSize = getResources().getDimensionPixelSize(R.dimen.finance_ma_char_point_text_size);
        pointRadius = getResources().getDimensionPixelSize(R.dimen.finance_ma_char_point_radius);
    }
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (lineData != null) {
            drawLines(canvas);
        }
    }

    protected void drawLines(Canvas canvas) {
        float num;  //two points x-interval
        float y;    //drawing height of the chart
        float ax, ay;       //register for absolute x and y
        int i, j;           //register for loop
        double slope;       //slope of the line between two points, positive when rising
        double sine;        //sine of the angle between that line and the horizon (sin=k/sqrt(1+k^2))

        // Clearing the list keeps old positions out of the tip lookup and the hit test.
        if (points == null) {
            points = new ArrayList<>();
        } else {
            points.clear();
        }

        // Horizontal step between neighbouring dots. For example, width 600, side margins 50 and
        // 50, and maxPointNum 6 give 500 / 5 = 100 px.
        num = (this.getWidth() - getAxisMarginLeft() - getAxisMarginRight())
                / (getMaxPointNum() - 1);


        Paint dotPaint = new Paint();
        dotPaint.setAntiAlias(true);
        dotPaint.setStyle(Paint.Style.FILL);
        float strokewidth = getResources().getDimensionPixelSize(R.dimen.dimen_3dp);
        dotPaint.setStrokeWidth(strokewidth);

        for (i = 0; i < lineData.size(); i++) {
            LineSeries lineSeries = lineData.get(i);
            dotPaint.setColor(lineSeries.getColor());

            if (lineSeries.isVisible()) {
                List<Float> values = lineData.get(i).getValues();
                ax = super.getAxisMarginLeft();
                // Height of the plot area between the top and bottom margins.
                y = (float) (getHeight() - getAxisMarginBottom()
                        - getAxisMarginTop()) + 0;

                float valueRange = maxValue - minValue;

                if (values != null) {

                    int valueNums = values.size();
                    // With no selection yet, the last value of this series becomes the selection.
                    if (selectedIndex == -1) {
                        selectedIndex = valueNums-1;
                    }
                    PointF leftPoint = null;
                    int horizontalOffsetFromLeftPoint = 0;
                    int verticalOffsetFromLeftPoint = 0;
                    int horizontalOffsetFromRightPoint = 0;
                    int verticalOffsetFromRightPoint = 0;

                    for (j = 0; j < valueNums; j++) {
                        // Linear map from value to screen y. For example, with min 0, max 10,
                        // value 2.5, height 400 and top margin 20: (1 - 0.25) * 400 + 20 = 320.
                        ay = (1.0F - (values.get(j) - minValue)
                                / valueRange)
                                * y + getAxisMarginTop() + 0;

                        if (j > 0) {
                            // leave a gap between the line and both dots, a larger one next to the selected dot
                            int focusedRadius;
                            // Slope is positive when the line rises, because screen y grows
                            // downward. sine/slope equals the cosine. For example, slope 0.75
                            // gives sine 0.6 and cosine 0.8, so a gap of 10 moves the end by 8 px
                            // in x and 6 px in y.
                            slope = (leftPoint.y - ay) / num;
                            sine = slope / Math.sqrt(1.0 + Math.pow(slope, 2.0));
                            // The segment's left end is dot j-1, so it gets the large gap when
                            // that dot is the selected one.
                            if(j==selectedIndex+1){
                                focusedRadius = largeGapBetweenDotAndLine;
                            }else{
                                focusedRadius = smallGapBetweenDotAndLine;
                            }
                            // For a flat segment the whole gap goes to x, which also avoids
                            // dividing by a zero slope.
                            horizontalOffsetFromLeftPoint = MoneyUtils.isZero(ay - leftPoint.y)?0:
                                    (int)(focusedRadius*sine);
                            verticalOffsetFromLeftPoint = MoneyUtils.isZero(ay - leftPoint.y)?focusedRadius:
                                    (int) (focusedRadius*sine/slope);
                            // The segment's right end is dot j.
                            if(j==selectedIndex){
                                focusedRadius = largeGapBetweenDotAndLine;
                            }else{
                                focusedRadius = smallGapBetweenDotAndLine;
                            }
                            horizontalOffsetFromRightPoint = MoneyUtils.isZero(ay - leftPoint.y)?0: (int)(focusedRadius*sine);
                            verticalOffsetFromRightPoint = MoneyUtils.isZero(ay - leftPoint.y)?focusedRadius: (int) (sine*focusedRadius/slope);

                            // The segment is shortened at both ends along its own direction, so it
                            // stops short of the dots instead of running through them.
                            canvas.drawLine(leftPoint.x + verticalOffsetFromLeftPoint, leftPoint.y
                                    - horizontalOffsetFromLeftPoint, ax - verticalOffsetFromRightPoint, ay + horizontalOffsetFromRightPoint, dotPaint);

                        }

                        canvas.drawCircle(ax, (float) (ay), (float) (pointRadius), dotPaint);

                        // The current dot becomes the left end of the next segment.
                        leftPoint = new PointF(ax, ay);
                        points.add(leftPoint);
                        ax = ax + num;
                    }

                    // Called after each series that has values.
                    drawTextTipAndCircle(canvas, dotPaint);
                }

            }
        }
    }

    protected void drawTextTipAndCircle(Canvas canvas, Paint dotPaint){
        // Nothing is drawn until a selection exists and the points list reaches that index.
        if(points==null ||selectedIndex==-1 || points.size()<=selectedIndex){
            return;
        }
        // The shown value comes from the first visible series, whose points come first.
        List<Float> shownValues = getFirstShownValues();
        if (shownValues == null || shownValues.size() <= selectedIndex) {
            return;
        }
        // The first visible series' dots start at index 0 of points, so selectedIndex indexes them
        // directly.
        PointF pointF = points.get(selectedIndex);
        float value = shownValues.get(selectedIndex);

        //rect and text
        Paint textPaint = new Paint();
        textPaint.setColor(Color.WHITE);
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(pointTextSize);
        // Two decimal places. For example, 3.14159 is shown as "3.14".
        String text = String.format(Locale.CHINESE, "%.02f", value);
        int textWidth = (int) textPaint.measureText(text);

        // The tip is centred above the dot. It is the text width plus rectExtraWidth wide, and its
        // bottom sits the dot radius plus rectMargin above the dot's centre.
        float rectLeft = pointF.x - textWidth/2 -rectExtraWidth/2;
        float rectRight = pointF.x +textWidth/2 +rectExtraWidth/2;
        float rectBottom = pointF.y - pointRadius - rectMargin;
        float rectTop = rectBottom - pointTextSize - rectExtraHeight;

        // The tip is shifted sideways to stay inside the view. For example, left -10 and right 70
        // become 0 and 80.
        if(rectLeft<0){
            rectRight = rectRight-rectLeft;
            rectLeft = 0;
        }
        if(rectRight>this.getWidth()){
            rectLeft= rectLeft- (rectRight-this.getWidth());
            rectRight = this.getWidth();
        }
        //no room above the point, draw the tip below it
        if(rectTop<0){
            // The flipped tip has the same height and sits the same distance below the dot.
            rectTop = pointF.y+pointRadius + rectMargin;
            rectBottom = rectTop+pointTextSize+rectExtraHeight;
        }
        // Filled with the series paint, so the tip takes the line colour.
        canvas.drawRect(rectLeft, rectTop, rectRight, rectBottom, dotPaint);
        canvas.drawText(text, rectLeft + textOffsetX, rectBottom-textOffsetY, textPaint);
        Paint circlePaint = new Paint();
        circlePaint.setAntiAlias(true);
        circlePaint.setStyle(Paint.Style.STROKE);
        int defaultColor = getResources().getColor(R.color.main_red_color);
        circlePaint.setColor(defaultColor);

        canvas.save();
        // Stroked ring in main_red_color around the dot.
        canvas.drawCircle(pointF.x,pointF.y,outerCircleRadius,circlePaint);
        canvas.restore();

        //draw triangle
        PointF trianglePoint1;
        PointF trianglePoint2;
        // This check uses rectTop after any flip, so the triangle always joins the dot to the
        // nearer edge of the tip.
        if(rectTop<pointF.y){
            //tip drawn above the point, triangle points down
                    trianglePoint1 = new PointF(rectLeft + (rectRight - rectLeft) / 2-triangleLineLength/2,
                    rectBottom-1);
            trianglePoint2 = new PointF(rectLeft + (rectRight - rectLeft) / 2+triangleLineLength/2,
                    rectBottom-1);
        }else{
                //tip drawn below the point, triangle points up
            trianglePoint1 = new PointF(rectLeft + (rectRight - rectLeft) / 2-triangleLineLength/2,
                    rectTop+1);
            trianglePoint2 = new PointF(rectLeft + (rectRight - rectLeft) / 2+triangleLineLength/2,
                    rectTop+1);
        }

        Path path = new Path();
        path.moveTo(pointF.x, pointF.y);
        path.lineTo(trianglePoint1.x, trianglePoint1.y);
        path.lineTo(trianglePoint2.x, trianglePoint2.y);
        //back to start point
        path.lineTo(pointF.x, pointF.y);
        path.close();
        canvas.save();
        // dotPaint uses FILL style, so the triangle is drawn solid in the series colour.
        canvas.drawPath(path, dotPaint);
        canvas.restore();
    }

    /**
     * Applies the same skip rule as drawLines: the first series that is visible and has values.
     */
    private List<Float> getFirstShownValues() {
        for (LineSeries series : lineData) {
            if (series.isVisible() && series.getValues() != null) {
                return series.getValues();
            }
        }
        return null;
    }

    /**
     * Turns an index into the joined points list into an index within its series by subtracting
     * the sizes of earlier visible series. For example, sizes 5 and 5 with index 7 give 2.
     */
    private int toValueIndex(int pointIndex) {
        if (lineData == null) {
            return pointIndex;
        }
        for (LineSeries series : lineData) {
            if (series.isVisible() && series.getValues() != null) {
                int size = series.getValues().size();
                if (pointIndex < size) {
                    return pointIndex;
                }
                pointIndex -= size;
            }
        }
        return pointIndex;
    }

    /*
  监听触摸事件，可以根据用户点击的点，动态更新显示的数值
   */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if(event.getAction()== MotionEvent.ACTION_DOWN){
            float rawX = event.getX();
            float rawY = event.getY();
            float xRange = rawX;
            float yRange = rawY;
            // A tap counts when it falls inside a square reaching twice the dot radius from a
            // dot's centre on each axis.
            float maxRange = 2* pointRadius;

            if(points==null){
                return false;
            }
            // Dots are checked in series order, so where dots overlap, the earliest series wins.
            for(PointF point:points){
                if(Math.abs(point.x-xRange)<maxRange
                        && Math.abs(point.y-yRange)<maxRange){
                    selectedIndex = toValueIndex(points.indexOf(point));
                    invalidate();
                    break;
                }
            }
        }
        // Returning false, even for ACTION_DOWN, tells Android this view does not take the rest of
        // the gesture.
        return false;
    }

    public List<LineSeries> getLineData() {
        return lineData;
    }

    public void setLineData(List<LineSeries> lineData) {
        this.lineData = lineData;
    }

    public int getMaxPointNum() {
        return maxPointNum;
    }

    public void setMaxPointNum(int maxPointNum) {
        this.maxPointNum = maxPointNum;
    }

    public int getMinValue() {
        return minValue;
    }

    public void setMinValue(int minValue) {
        this.minValue = minValue;
    }

    public int getMaxValue() {
        return maxValue;
    }

    public void setMaxValue(int maxValue) {
        this.maxValue = maxValue;
    }
}
