package com.baidu.finance.ad.active;

import android.view.animation.Interpolator;

/**
 * The prize reveal's motion: it overshoots a little and settles, like a spring.
 */
public class PrizeInterpolator implements Interpolator {

    @Override
    public float getInterpolation(float input) {
        return (float) (1 - Math.pow(2, -10 * input) * Math.cos(input * Math.PI * 3));
    }
}
