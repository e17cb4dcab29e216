/*
 * An android.graphics.Interpolator built with zero values per keyframe.
 */
package com.sylara.finance.mine.ui;

import android.graphics.Interpolator;

public class MineInterpolator extends Interpolator {
    public MineInterpolator() {
        super(0);
    }
}
