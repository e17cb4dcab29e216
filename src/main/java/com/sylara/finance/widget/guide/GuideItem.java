/*
 * One tip: anchor and tip views plus pixel offsets, which buildLayout uses to place the anchor
 * view.
 */
package com.sylara.finance.widget.guide;

import android.view.View;

public class GuideItem {
    private View anchorView;
    private View tipView;
    private int offsetX;
    private int offsetY;

    public View getAnchorView() {
        return anchorView;
    }

    public View getTipView() {
        return tipView;
    }

    public int getOffsetX() {
        return offsetX;
    }

    public int getOffsetY() {
        return offsetY;
    }
}
