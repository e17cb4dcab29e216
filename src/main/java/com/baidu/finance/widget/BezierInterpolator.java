package com.baidu.finance.widget;

import android.view.animation.Interpolator;

/**
 * Cubic Bezier easing from (0, 0) to (1, 1) through the control points (x1, y1) and (x2, y2), as
 * CSS's cubic-bezier(): for a time fraction x it finds the curve point with that x and gives its y.
 */
public class BezierInterpolator implements Interpolator {

    private final double x1;
    private final double y1;
    private final double x2;
    private final double y2;

    public BezierInterpolator(double x1, double y1, double x2, double y2) {
        this.x1 = x1;
        this.y1 = y1;
        this.x2 = x2;
        this.y2 = y2;
    }

    private static double bezier(double t, double p1, double p2) {
        double u = 1 - t;
        return 3 * u * u * t * p1 + 3 * u * t * t * p2 + t * t * t;
    }

    /**
     * The curve's x grows with t, so halving the interval finds t for x to well under a pixel.
     */
    @Override
    public float getInterpolation(float input) {
        double low = 0;
        double high = 1;
        double t = input;
        for (int i = 0; i < 30; i++) {
            t = (low + high) / 2;
            if (bezier(t, x1, x2) < input) {
                low = t;
            } else {
                high = t;
            }
        }
        return (float) bezier(t, y1, y2);
    }
}
