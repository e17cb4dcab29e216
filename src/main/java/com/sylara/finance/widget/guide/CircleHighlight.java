/*
 * Describes a circular cut-out centred on a view's screen centre, with radius half the view's
 * larger side plus the extra amount. Example: a 100x60 view with radius 8 gives 50+8=58.
 */
package com.sylara.finance.widget.guide;

import android.view.View;

public class CircleHighlight extends Highlight{

    private int radius;

    public CircleHighlight(View view, int radius){
        super(view);
        this.radius = radius;
    }

    public float getCenterX(){
        int[] loc = new int[2];
        view.getLocationOnScreen(loc);
        return loc[0] + (view.getWidth()/2.0f);
    }

    public float getCenterY(){
        int[] loc = new int[2];
        view.getLocationOnScreen(loc);
        return loc[1] + (view.getHeight()/2.0f);
    }

    public float getRadius(){
        return Math.max(view.getWidth(), view.getHeight())/2.0f + radius;
    }
}
