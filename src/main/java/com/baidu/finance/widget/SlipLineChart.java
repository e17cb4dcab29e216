/*
 * Setters only store values and never call invalidate(), so a caller must request a redraw after
 * changing them. onDraw works out a plot box from the margins and spaces the slots evenly across
 * it, with the first slot on the left edge and the last on the right. It draws the x titles, then
 * finds the smallest and largest value across the visible part of every line. It maps each value
 * linearly into the box, so the extremes touch its top and bottom. One shared Paint is reset for
 * each text, dot and stroke.
 */
package com.baidu.finance.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Line chart of the legacy product and asset screens: draws each line of its data, scaled between
 * the smallest and largest value shown, with a point on every value and the x titles below. The
 * other settings the screens make (bubble, crosshair, shading) are kept but not drawn.
 */
public class SlipLineChart extends View {

    private List<LineEntity> linesData = new ArrayList<LineEntity>();
    private List<String> axisXTitles = new ArrayList<String>();
    private List<String> axisYTitles = new ArrayList<String>();
    /**
     * The four axis margins are pixel insets of the plot box from the view's edges; the bottom one
     * is measured below the title band.
     */
    private float axisMarginLeft;
    private float axisMarginRight;
    private float axisMarginTop;
    private float axisMarginBottom;
    private float bubbleTextPadding;
    private float axisXLineWidth;
    private int bubbleColor;
    private int chartStyle;
    private float clickPostX;
    private int decimalPointNum;
    private boolean displayAxisXTitle;
    private boolean displayBubbleTopLine;
    private boolean displayCrossCircleOnTouch;
    private boolean displayCrossXOnTouch;
    private boolean displayLatitude;
    private boolean displayLeftLineToMargin;
    private boolean displayLongitude;
    /**
     * Count of slots across the width, and therefore how many values per line and titles are read.
     * onDraw treats anything below 2 as 2.
     */
    private int displayNumber = 7;
    private boolean displayPointInLongitudeBottom;
    private boolean displayRightLineToMargin;
    private boolean displayTextTopLine;
    private boolean displayTitleText;
    private boolean displayXAxis;
    private boolean displayYAxis;
    private double heightRatioInWholeChart;
    private double heightRatioInWholeChartForEnlargeGap;
    private int leftLineToMarginStyle;
    private int lineDownShadingColor;
    private int longitudeBottomPointColor;
    private float longitudeBottomPointRadius;
    private int longitudeColor = Color.LTGRAY;
    private int longitudeFontColor = Color.GRAY;
    /**
     * Text size of the x titles. onDraw also reserves this much height under the plot for them.
     */
    private float longitudeFontSize = 24;
    private float longitudeLineWidth;
    private int longitudePeriodToDraw;
    private int longitudeStyle;
    private double maxValue;
    private double minValue;
    /**
     * Step between drawn x titles. Values below 1 are treated as 1 so the title loop always
     * advances.
     */
    private int periodToShowXTitle = 1;
    private int pointInBottomOfLongitudePeriodToDraw;
    private int pointInnerColor;
    private float pointInnerRadius;
    private int pointOutColor = Color.RED;
    /**
     * Radius of the filled dot drawn on every value, in the line's colour.
     */
    private float pointOutRadius = 4;
    private double ratioForChange;
    private boolean recFTextDynamic;
    private String recFTextNoteContent;
    private int recFTextNoteColor;
    private float recFTextSize;
    private int recFTextUnitSize;
    private boolean showAllPoints;
    private boolean showTrapezoid;
    private double titleRatioInWholeChart;
    /**
     * Index of the first x title drawn. Titles before it are skipped, but each drawn title still
     * sits under the value with the same index.
     */
    private int titleStartIndex;
    /**
     * Stroke width of each line's path.
     */
    private float lineWidth = 3;

    /**
     * Shared by every draw call so that onDraw allocates no Paint. Colour, size and style are set
     * again before each use.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public SlipLineChart(Context context) {
        super(context);
    }

    public SlipLineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public float getAxisMarginLeft() {
        return axisMarginLeft;
    }

    public void setAxisMarginLeft(float axisMarginLeft) {
        this.axisMarginLeft = axisMarginLeft;
    }

    public void setAxisMarginRight(float axisMarginRight) {
        this.axisMarginRight = axisMarginRight;
    }

    public void setAxisMarginTop(float axisMarginTop) {
        this.axisMarginTop = axisMarginTop;
    }

    public void setAxisMarginBottom(float axisMarginBottom) {
        this.axisMarginBottom = axisMarginBottom;
    }

    public void setLinesData(List<LineEntity> linesData) {
        this.linesData = linesData;
    }

    public void setAxisXTitles(List<String> axisXTitles) {
        this.axisXTitles = axisXTitles;
    }

    public void setAxisYTitles(List<String> axisYTitles) {
        this.axisYTitles = axisYTitles;
    }

    /**
     * Only paddingX is stored; the other six arguments are dropped.
     */
    public void setBubbleExtraValue(float paddingX, float paddingY, float margin, float triangleLength,
                                    float cornerX, float cornerY, float height) {
        this.bubbleTextPadding = paddingX;
    }

    public void setAxisXLineWidth(float axisXLineWidth) {
        this.axisXLineWidth = axisXLineWidth;
    }

    public void setBubbleColor(int bubbleColor) {
        this.bubbleColor = bubbleColor;
    }

    public void setChartStyle(int chartStyle) {
        this.chartStyle = chartStyle;
    }

    public void setClickPostX(float clickPostX) {
        this.clickPostX = clickPostX;
    }

    public void setDecimalPointNum(int decimalPointNum) {
        this.decimalPointNum = decimalPointNum;
    }

    public void setDisplayAxisXTitle(boolean displayAxisXTitle) {
        this.displayAxisXTitle = displayAxisXTitle;
    }

    public void setDisplayBubbleTopLine(boolean displayBubbleTopLine) {
        this.displayBubbleTopLine = displayBubbleTopLine;
    }

    public void setDisplayCrossCircleOnTouch(boolean displayCrossCircleOnTouch) {
        this.displayCrossCircleOnTouch = displayCrossCircleOnTouch;
    }

    public void setDisplayCrossXOnTouch(boolean displayCrossXOnTouch) {
        this.displayCrossXOnTouch = displayCrossXOnTouch;
    }

    public void setDisplayLatitude(boolean displayLatitude) {
        this.displayLatitude = displayLatitude;
    }

    public void setDisplayLeftLineToMargin(boolean displayLeftLineToMargin) {
        this.displayLeftLineToMargin = displayLeftLineToMargin;
    }

    public void setDisplayLongitude(boolean displayLongitude) {
        this.displayLongitude = displayLongitude;
    }

    public void setDisplayNumber(int displayNumber) {
        this.displayNumber = displayNumber;
    }

    public void setDisplayPointInLongitudeBottom(boolean displayPointInLongitudeBottom) {
        this.displayPointInLongitudeBottom = displayPointInLongitudeBottom;
    }

    public void setDisplayRightLineToMargin(boolean displayRightLineToMargin) {
        this.displayRightLineToMargin = displayRightLineToMargin;
    }

    public void setDisplayTextTopLine(boolean displayTextTopLine) {
        this.displayTextTopLine = displayTextTopLine;
    }

    public void setDisplayTitleText(boolean displayTitleText) {
        this.displayTitleText = displayTitleText;
    }

    public void setDisplayXAxis(boolean displayXAxis) {
        this.displayXAxis = displayXAxis;
    }

    public void setDisplayYAxis(boolean displayYAxis) {
        this.displayYAxis = displayYAxis;
    }

    public void setHeightRatioInWholeChart(double heightRatioInWholeChart) {
        this.heightRatioInWholeChart = heightRatioInWholeChart;
    }

    public void setHeightRatioInWholeChartForEnlargeGap(double heightRatioInWholeChartForEnlargeGap) {
        this.heightRatioInWholeChartForEnlargeGap = heightRatioInWholeChartForEnlargeGap;
    }

    public void setLeftLineToMarginStyle(int leftLineToMarginStyle) {
        this.leftLineToMarginStyle = leftLineToMarginStyle;
    }

    public void setLineDownShadingColor(int lineDownShadingColor) {
        this.lineDownShadingColor = lineDownShadingColor;
    }

    public void setLongitudeBottomPointColor(int longitudeBottomPointColor) {
        this.longitudeBottomPointColor = longitudeBottomPointColor;
    }

    public void setLongitudeBottomPointRadius(float longitudeBottomPointRadius) {
        this.longitudeBottomPointRadius = longitudeBottomPointRadius;
    }

    public void setLongitudeColor(int longitudeColor) {
        this.longitudeColor = longitudeColor;
    }

    public void setLongitudeFontColor(int longitudeFontColor) {
        this.longitudeFontColor = longitudeFontColor;
    }

    public void setLongitudeFontSize(float longitudeFontSize) {
        this.longitudeFontSize = longitudeFontSize;
    }

    public void setLongitudeLineWidth(float longitudeLineWidth) {
        this.longitudeLineWidth = longitudeLineWidth;
    }

    public void setLongitudePeriodToDraw(int longitudePeriodToDraw) {
        this.longitudePeriodToDraw = longitudePeriodToDraw;
    }

    public void setLongitudeStyle(int longitudeStyle) {
        this.longitudeStyle = longitudeStyle;
    }

    public void setMaxValue(double maxValue) {
        this.maxValue = maxValue;
    }

    public void setMinValue(double minValue) {
        this.minValue = minValue;
    }

    public void setPeriodToShowXTitle(int periodToShowXTitle) {
        this.periodToShowXTitle = periodToShowXTitle;
    }

    public void setPointInBottomOfLongitudePeriodToDraw(int pointInBottomOfLongitudePeriodToDraw) {
        this.pointInBottomOfLongitudePeriodToDraw = pointInBottomOfLongitudePeriodToDraw;
    }

    public void setPointInnerColor(int pointInnerColor) {
        this.pointInnerColor = pointInnerColor;
    }

    public void setPointInnerRadius(float pointInnerRadius) {
        this.pointInnerRadius = pointInnerRadius;
    }

    public void setPointOutColor(int pointOutColor) {
        this.pointOutColor = pointOutColor;
    }

    public void setPointOutRadius(float pointOutRadius) {
        this.pointOutRadius = pointOutRadius;
    }

    public void setRatioForChange(double ratioForChange) {
        this.ratioForChange = ratioForChange;
    }

    public void setRecFTextDynamic(boolean recFTextDynamic) {
        this.recFTextDynamic = recFTextDynamic;
    }

    public void setRecFTextNoteContent(String recFTextNoteContent) {
        this.recFTextNoteContent = recFTextNoteContent;
    }

    public void setRecFTextNoteColor(int recFTextNoteColor) {
        this.recFTextNoteColor = recFTextNoteColor;
    }

    public void setRecFTextSize(float recFTextSize) {
        this.recFTextSize = recFTextSize;
    }

    public void setRecFTextUnitSize(int recFTextUnitSize) {
        this.recFTextUnitSize = recFTextUnitSize;
    }

    public void setShowAllPoints(boolean showAllPoints) {
        this.showAllPoints = showAllPoints;
    }

    public void setShowTrapezoid(boolean showTrapezoid) {
        this.showTrapezoid = showTrapezoid;
    }

    public void setTitleRatioInWholeChart(double titleRatioInWholeChart) {
        this.titleRatioInWholeChart = titleRatioInWholeChart;
    }

    public void setTitleStartIndex(int titleStartIndex) {
        this.titleStartIndex = titleStartIndex;
    }

    public void setLineWidth(float lineWidth) {
        this.lineWidth = lineWidth;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The plot box in view pixels. The bottom edge is raised by the title text size so the
        // lowest point stays clear of the titles drawn below it.
        float left = axisMarginLeft;
        float right = getWidth() - axisMarginRight;
        float top = axisMarginTop;
        float bottom = getHeight() - axisMarginBottom - longitudeFontSize;
        // Clamping to 2 keeps slots - 1 from being zero in the step division. With width 700, no
        // margins and displayNumber 7, step is 700 / 6 ≈ 116.7.
        int slots = Math.max(displayNumber, 2);
        float step = (right - left) / (slots - 1);

        paint.setTextSize(longitudeFontSize);
        paint.setColor(longitudeFontColor);
        // The null and size checks are part of the loop condition, so a null or short title list
        // ends the loop instead of throwing. Titles past the last slot are never drawn.
        for (int i = titleStartIndex; axisXTitles != null && i < axisXTitles.size() && i < slots; i += Math.max(periodToShowXTitle, 1)) {
            // Centres title i under point i by moving left half its measured width. The baseline
            // is the top of the bottom margin.
            canvas.drawText(axisXTitles.get(i), left + i * step - paint.measureText(axisXTitles.get(i)) / 2,
                    getHeight() - axisMarginBottom, paint);
        }

        // Starting from the widest possible values means the first visible value sets both min and
        // max. The lines list itself must be non-null here.
        double min = Double.MAX_VALUE;
        double max = -Double.MAX_VALUE;
        for (LineEntity line : linesData) {
            // Only the first slots values of each line count, the same ones drawn below, so
            // off-screen values cannot stretch the scale.
            for (int i = 0; line.getLineData() != null && i < line.getLineData().size() && i < slots; i++) {
                min = Math.min(min, line.getLineData().get(i));
                max = Math.max(max, line.getLineData().get(i));
            }
        }
        // When no line has any value (no lines, null lists or empty lists), min is still above
        // max. The method stops after the titles and draws no lines.
        if (min > max) {
            return;
        }
        // A flat set of values gives a zero range. Using 1 avoids a division by zero and puts
        // every point on the bottom edge, because value - min is 0.
        double range = max - min == 0 ? 1 : max - min;
        for (LineEntity line : linesData) {
            List<Double> data = line.getLineData();
            if (data == null) {
                continue;
            }
            // A new Path for each line, so the lines are not joined to each other.
            Path path = new Path();
            paint.setColor(line.getLineColor());
            paint.setStrokeWidth(lineWidth);
            // Each point is added to the path and also dotted straight away, so dots appear even
            // for a line with a single value, which gives a path with no segment.
            for (int i = 0; i < data.size() && i < slots; i++) {
                float x = left + i * step;
                // Linear map with min on the bottom edge and max on the top. With values 2, 5 and
                // 8 the range is 6, so 5 lands halfway up the box.
                float y = (float) (bottom - (data.get(i) - min) / range * (bottom - top));
                if (i == 0) {
                    path.moveTo(x, y);
                } else {
                    path.lineTo(x, y);
                }
                // FILL is needed for solid dots, and it must be switched back to STROKE before
                // drawPath. Otherwise the path would be filled as a closed shape.
                paint.setStyle(Paint.Style.FILL);
                canvas.drawCircle(x, y, pointOutRadius, paint);
            }
            paint.setStyle(Paint.Style.STROKE);
            canvas.drawPath(path, paint);
        }
    }
}
