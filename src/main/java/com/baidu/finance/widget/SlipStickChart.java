/*
 * Builds a bar chart from a window of the stick list: shown() picks the window, and onDraw and
 * onTouchEvent both derive the same slot width from it. Touches store an index into that window in
 * selectedIndex and trigger a redraw. onDraw paints that stick in the clicked colour and puts its
 * formatted value in the bubble. A new data list resets the selection, so the last visible stick
 * is highlighted until the user touches one.
 */
package com.baidu.finance.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * Bar chart of a product's daily figures: one stick a day scaled to the largest value, the day
 * under each stick, and over the touched (at first the last) stick a bubble with its value and
 * the chart's note.
 */
public class SlipStickChart extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private List<StickEntity> stickData = new ArrayList<StickEntity>();
    private List<String> axisXTitles = new ArrayList<String>();
    private int chartStyle;
    private int axisMarginTop;
    private int axisMarginRight;
    private int axisMarginLeft;
    private int axisMarginBottom;
    private int stickClickedColor = Color.RED;
    private int stickFillColor = Color.LTGRAY;
    private int stickShadingColor = Color.GRAY;
    private int bubbleColor = Color.RED;
    private int longitudeColor = Color.GRAY;
    private int longitudeFontColor = Color.GRAY;
    /**
     * Size of the x titles. onDraw reserves 1.5 times this height under the sticks when titles are
     * displayed.
     */
    private int longitudeFontSize = 24;
    private int recFTextSize = 24;
    private int recFTextFrameColor;
    private String recFTextNoteContent = "";
    private int decimalPointNum = 2;
    private int displayFrom;
    private int displayNumber = 7;
    private int minDisplayNumber;
    private int periodToShowXTitle = 1;
    /**
     * Width of a stick against the gap beside it; onDraw computes the stick width as slot * ratio
     * / (ratio + 1).
     */
    private float ratio = 1f;
    private double ratioForChange;
    private double heightRatioInWholeChart;
    private double titleRatioInWholeChart;
    private boolean displayXAxis;
    private boolean displayYAxis;
    private boolean displayAxisXTitle = true;
    private boolean displayAxisYTitle;
    private boolean displayLatitude;
    private boolean displayLongitude;
    private boolean displayCrossXOnTouch;
    private boolean displayTitleText;
    private boolean displayBubbleTopStick = true;
    private boolean displayTextTopStick = true;
    private int bubblePadding = 8;
    /**
     * Index into the visible window, not into stickData. Any value outside the window, -1
     * included, makes onDraw select the last visible stick.
     */
    private int selectedIndex = -1;

    public SlipStickChart(Context context) {
        super(context);
    }

    public SlipStickChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setStickData(List<StickEntity> stickData) {
        // Null becomes an empty list so shown() can call size() and subList safely. The selection
        // is cleared because an old index may not fit the new data.
        this.stickData = stickData == null ? new ArrayList<StickEntity>() : stickData;
        selectedIndex = -1;
    }

    public void setAxisXTitles(List<String> axisXTitles) {
        this.axisXTitles = axisXTitles;
    }

    public int getAxisMarginLeft() {
        return axisMarginLeft;
    }

    public void setChartStyle(int chartStyle) {
        this.chartStyle = chartStyle;
    }

    public void setAxisMarginTop(int axisMarginTop) {
        this.axisMarginTop = axisMarginTop;
    }

    public void setAxisMarginRight(int axisMarginRight) {
        this.axisMarginRight = axisMarginRight;
    }

    public void setAxisMarginLeft(int axisMarginLeft) {
        this.axisMarginLeft = axisMarginLeft;
    }

    public void setAxisMarginBottom(int axisMarginBottom) {
        this.axisMarginBottom = axisMarginBottom;
    }

    public void setStickClickedColor(int color) {
        this.stickClickedColor = color;
    }

    public void setStickFillColor(int color) {
        this.stickFillColor = color;
    }

    public void setStickShadingColor(int color) {
        this.stickShadingColor = color;
    }

    public void setBubbleColor(int color) {
        this.bubbleColor = color;
    }

    public void setLongitudeColor(int color) {
        this.longitudeColor = color;
    }

    public void setLongitudeFontColor(int color) {
        this.longitudeFontColor = color;
    }

    public void setLongitudeFontSize(int size) {
        this.longitudeFontSize = size;
    }

    public void setRecFTextSize(int size) {
        this.recFTextSize = size;
    }

    public void setRecFTextFrameColor(int color) {
        this.recFTextFrameColor = color;
    }

    public void setRecFTextNoteContent(String content) {
        this.recFTextNoteContent = content;
    }

    public void setDecimalPointNum(int decimalPointNum) {
        this.decimalPointNum = decimalPointNum;
    }

    public void setDisplayFrom(int displayFrom) {
        this.displayFrom = displayFrom;
    }

    public void setDisplayNumber(int displayNumber) {
        this.displayNumber = displayNumber;
    }

    public void setMinDisplayNumber(int minDisplayNumber) {
        this.minDisplayNumber = minDisplayNumber;
    }

    public void setPeriodToShowXTitle(int period) {
        // Clamped to at least 1 because onDraw uses it as a modulus.
        this.periodToShowXTitle = Math.max(1, period);
    }

    /**
     * Width of a stick against the gap beside it.
     */
    public void setRatio(float ratio) {
        this.ratio = ratio;
    }

    public void setRatioForChange(double ratioForChange) {
        this.ratioForChange = ratioForChange;
    }

    public void setHeightRatioInWholeChart(double ratio) {
        this.heightRatioInWholeChart = ratio;
    }

    public void setTitleRatioInWholeChart(double ratio) {
        this.titleRatioInWholeChart = ratio;
    }

    public void setDisplayXAxis(boolean display) {
        this.displayXAxis = display;
    }

    public void setDisplayYAxis(boolean display) {
        this.displayYAxis = display;
    }

    public void setDisplayAxisXTitle(boolean display) {
        this.displayAxisXTitle = display;
    }

    public void setDisplayAxisYTitle(boolean display) {
        this.displayAxisYTitle = display;
    }

    public void setDisplayLatitude(boolean display) {
        this.displayLatitude = display;
    }

    public void setDisplayLongitude(boolean display) {
        this.displayLongitude = display;
    }

    public void setDisplayCrossXOnTouch(boolean display) {
        this.displayCrossXOnTouch = display;
    }

    public void setDisplayTitleText(boolean display) {
        this.displayTitleText = display;
    }

    public void setDisplayBubbleTopStick(boolean display) {
        this.displayBubbleTopStick = display;
    }

    public void setDisplayTextTopStick(boolean display) {
        this.displayTextTopStick = display;
    }

    /**
     * Extra room around the bubble's text; only the first, its padding, is used here.
     */
    public void setBubbleExtraValue(int padding, int paddingVertical, int margin, int triangle,
            int cornerX, int cornerY, int height) {
        this.bubblePadding = padding;
    }

    /**
     * The sticks shown: displayNumber of them from displayFrom, at least minDisplayNumber slots.
     */
    private List<StickEntity> shown() {
        // Clamping the start to the list size turns an over-large displayFrom into an empty window
        // instead of an exception. With 10 sticks, displayFrom 8 and displayNumber 7, the window
        // is subList(8, 10), which holds two sticks.
        int from = Math.min(displayFrom, stickData.size());
        return stickData.subList(from, Math.min(stickData.size(), from + displayNumber));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        List<StickEntity> sticks = shown();
        if (sticks.isEmpty()) {
            return;
        }
        // The slot count never falls below minDisplayNumber. With 3 sticks, a minimum of 7 and a
        // width of 700, each slot is 100 wide, and the sticks fill only the left 300 pixels.
        int slots = Math.max(sticks.size(), minDisplayNumber);
        float left = axisMarginLeft;
        float right = getWidth() - axisMarginRight;
        float titleHeight = displayAxisXTitle ? longitudeFontSize * 1.5f : 0;
        // The sticks stand on whichever is larger: the bottom margin or the title band.
        float bottom = getHeight() - Math.max(axisMarginBottom, titleHeight);
        float bubbleHeight = displayBubbleTopStick ? recFTextSize + 2 * bubblePadding : 0;
        // The bubble band (text size plus padding above and below) is taken off the top only when
        // the bubble is displayed.
        float top = axisMarginTop + bubbleHeight;
        float slot = (right - left) / slots;
        // Example: a 100-wide slot with ratio 1 gives a 50-wide stick; with ratio 3 it gives a
        // 75-wide stick.
        float stickWidth = slot * ratio / (ratio + 1);
        // Starting at 0 means zero or negative values never raise the scale. If no value is
        // positive, max stays 0 and every stick gets height 0.
        double max = 0;
        for (StickEntity stick : sticks) {
            max = Math.max(max, stick.getValue());
        }
        // Falls back to the last stick when the stored index lies outside the current window, for
        // example after the window shrank.
        int selected = selectedIndex >= 0 && selectedIndex < sticks.size() ? selectedIndex : sticks.size() - 1;
        paint.setTextAlign(Paint.Align.CENTER);
        for (int i = 0; i < sticks.size(); i++) {
            float centre = left + slot * i + slot / 2;
            float height = max <= 0 ? 0 : (float) (sticks.get(i).getValue() / max) * (bottom - top);
            paint.setColor(stickShadingColor);
            // A shading rectangle fills the stick's whole column first, and the value bar is drawn
            // over it from the bottom. A value of 30 against a max of 60, in a 400-high area,
            // gives a bar 200 high.
            canvas.drawRect(centre - stickWidth / 2, top, centre + stickWidth / 2, bottom, paint);
            paint.setColor(i == selected ? stickClickedColor : stickFillColor);
            canvas.drawRect(centre - stickWidth / 2, bottom - height, centre + stickWidth / 2, bottom, paint);
            // Titles are indexed from displayFrom so they stay aligned with the full data. The
            // period counts from the first visible stick, so stick 0 of the window always gets its
            // title.
            if (displayAxisXTitle && axisXTitles != null && displayFrom + i < axisXTitles.size() && i % periodToShowXTitle == 0
                    && axisXTitles.get(displayFrom + i) != null) {
                paint.setColor(longitudeFontColor);
                paint.setTextSize(longitudeFontSize);
                // Title baseline is a third of the font size above the view's bottom edge, centred
                // on the stick because the text alignment is CENTER.
                canvas.drawText(axisXTitles.get(displayFrom + i), centre, getHeight() - longitudeFontSize / 3f, paint);
            }
        }
        // Both flags must be set. With only displayBubbleTopStick set, the band is reserved at the
        // top but nothing is drawn in it.
        if (displayBubbleTopStick && displayTextTopStick) {
            float centre = left + slot * selected + slot / 2;
            String text = format(sticks.get(selected).getValue()) + " " + recFTextNoteContent;
            paint.setTextSize(recFTextSize);
            float half = paint.measureText(text) / 2 + bubblePadding;
            // Keeps the bubble inside the view's width. If the text is wider than the view, the
            // outer max wins, so the bubble starts at x = 0 and runs past the right edge.
            centre = Math.max(half, Math.min(getWidth() - half, centre));
            paint.setColor(bubbleColor);
            canvas.drawRoundRect(new RectF(centre - half, axisMarginTop, centre + half, axisMarginTop + bubbleHeight),
                    bubblePadding, bubblePadding, paint);
            paint.setColor(Color.WHITE);
            // White text centred in the bubble. The baseline sits about 0.85 of the text size
            // below the top padding.
            canvas.drawText(text, centre, axisMarginTop + bubblePadding + recFTextSize * 0.85f, paint);
        }
    }

    /**
     * The value rounded half up to the chart's decimals.
     */
    public String format(double value) {
        // BigDecimal.valueOf uses the double's shortest decimal form, so 2.675 with 2 decimals
        // rounds to 2.68 rather than drifting to 2.67.
        return BigDecimal.valueOf(value).setScale(decimalPointNum, BigDecimal.ROUND_HALF_UP).toString();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        List<StickEntity> sticks = shown();
        // Only CANCEL and an empty chart are passed to View. Every other action, moves included,
        // is consumed, so dragging sweeps the selection across the sticks.
        if (sticks.isEmpty() || event.getAction() == MotionEvent.ACTION_CANCEL) {
            return super.onTouchEvent(event);
        }
        int slots = Math.max(sticks.size(), minDisplayNumber);
        // Same slot width as onDraw, so a touch maps to the stick drawn under it.
        float slot = (getWidth() - axisMarginLeft - axisMarginRight) / (float) slots;
        // Example: with a 20 margin and 100-wide slots, x = 275 gives 255 / 100 → 2. Touches left
        // of the margin give a negative index or 0, and those past the last real stick go beyond
        // the window; the clamp below handles both.
        int index = (int) ((event.getX() - axisMarginLeft) / slot);
        selectedIndex = Math.max(0, Math.min(sticks.size() - 1, index));
        // Redraws so the new stick is highlighted and the bubble moves to it.
        invalidate();
        return true;
    }
}
