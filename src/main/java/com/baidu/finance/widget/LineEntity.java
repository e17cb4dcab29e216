/*
 * Mutable holder for one line that SlipLineChart.onDraw reads. setLineData keeps the caller's list
 * itself, so edits to that list show on the next redraw. Each value becomes one point from the
 * left, and lineColor paints both the points and the stroke.
 */
package com.baidu.finance.widget;

import java.util.List;

/**
 * One line of a line chart: its values, colour and title.
 */
public class LineEntity {

    /**
     * Values in x order. Index i is drawn in slot i of the chart, and the chart reads only as many
     * values as it has slots.
     */
    private List<Double> lineData;
    private int lineColor;
    private String title;

    public List<Double> getLineData() {
        return lineData;
    }

    public void setLineData(List<Double> lineData) {
        this.lineData = lineData;
    }

    public int getLineColor() {
        return lineColor;
    }

    public void setLineColor(int lineColor) {
        this.lineColor = lineColor;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
