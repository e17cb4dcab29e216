package com.sylara.finance.mycard.util;

import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/**
 * Horizontal slides for switching between the steps of a ViewAnimator: the next step comes in
 * from the right, the previous one from the left.
 */
public class ViewSwitchAnimations {

    public static Animation nextIn(long duration) {
        return slide(1f, 0f, duration);
    }

    public static Animation nextOut(long duration) {
        return slide(0f, -1f, duration);
    }

    public static Animation previousIn(long duration) {
        return slide(-1f, 0f, duration);
    }

    public static Animation previousOut(long duration) {
        return slide(0f, 1f, duration);
    }

    /**
     * Moves by fractions of the parent's width.
     */
    private static Animation slide(float fromX, float toX, long duration) {
        Animation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_PARENT, fromX, Animation.RELATIVE_TO_PARENT, toX,
                Animation.RELATIVE_TO_PARENT, 0f, Animation.RELATIVE_TO_PARENT, 0f);
        animation.setDuration(duration);
        return animation;
    }
}
