/*
 * Gives the wrapped view's screen rectangle grown outward by per-side padding; GuideView draws an
 * oval inside it. Example: view at (10,20), 40x30, padding 5 gives 5,15,55,55.
 */
package com.sylara.finance.widget.guide;

import android.graphics.RectF;

public class OvalHighlight extends Highlight{

    private int paddingLeft;
    private int paddingTop;
    private int paddingRight;
    private int paddingBottom;

    public RectF getBounds(){
        RectF bounds = new RectF();
        int[] loc = new int[2];
        view.getLocationOnScreen(loc);
        bounds.left = loc[0] - paddingLeft;
        bounds.top = loc[1] - paddingTop;
        bounds.right = loc[0] + view.getWidth() + paddingRight;
        bounds.bottom = loc[1] + view.getHeight() + paddingBottom;
        return bounds;
    }

    protected OvalHighlight() {
        super(null);
    }
}
