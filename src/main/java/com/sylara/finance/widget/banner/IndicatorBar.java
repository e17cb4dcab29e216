/*
 * Draws a horizontal row of dot ImageViews, one per banner page, where the enabled flag marks the
 * selected dot. setData rebuilds the row and selects the first dot. setSelectedPoint moves the
 * selection and skips repeated indexes. Both route through animatePoint for a scale effect, which
 * returns at once while animateEnabled is false.
 */
package com.sylara.finance.widget.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.baidu.finance.R;
import home.cards.DensityUtils;

public class IndicatorBar extends LinearLayout {

    private int indicatorRes = R.drawable.selector_banner_point;
    private int indicatorMargin = 6;
    /**
     * Scale of an unselected dot when animation runs; 0.7 draws it at 70% of full size.
     */
    private float uncheckIndScale = 0.7f;
    private int selectedIndex = 0;
    /**
     * No setter exists here, so animatePoint leaves the dots unscaled and selection shows only
     * through the enabled state.
     */
    private boolean animateEnabled = false; // 默认禁用缩放动画

    private int pointNum = 0;

    public IndicatorBar(Context context) {
        super(context);
        init();
    }

    public IndicatorBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public IndicatorBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setOrientation(LinearLayout.HORIZONTAL);
        setGravity(Gravity.CENTER);
        int dp_6 = DensityUtils.dp2px(getContext(),6);
        // Padding of 6 dp at left, right and bottom keeps the dots off the banner's bottom edge.
        setPadding(dp_6, 0, dp_6, dp_6);
        indicatorRes = R.drawable.selector_banner_point;
        // Replaces the initial value of 6 with 8 dp converted to pixels for the current screen
        // density.
        indicatorMargin = DensityUtils.dp2px(getContext(),8);
    }

    public int getPointNum() {
        return pointNum;
    }

    public void setPointNum(int pointNum) {
        this.pointNum = pointNum;
    }

    /**
     * Clears any existing dots first. A count below 1 leaves an empty bar with pointNum 0.
     */
    public void setData(int number) {

        removeAllViews();
        pointNum = 0;

        if (number < 1) {
            return;
        }
        pointNum = number;

        LayoutParams layoutParams = null;
        ImageView indicator;
        for (int i = 0; i < number; i++) {
            layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.CENTER;

            indicator = new ImageView(getContext());

            // Only the gap before each dot after the first is set, so the row stays centred
            // without a trailing space.
            if (i == 0) {
                layoutParams.setMargins(0, 0, 0, 0);
            } else {
                layoutParams.setMargins(indicatorMargin, 0, 0, 0);
            }
            indicator.setLayoutParams(layoutParams);
            indicator.setImageResource(indicatorRes);
            // Every dot starts disabled, meaning unselected; the drawable can style that state.
            indicator.setEnabled(false);

            addView(indicator);

            // A duration of 0 applies the unselected scale at once, with no visible animation.
            animatePoint(indicator, 0, 0);

        }
        // The first dot is selected after a rebuild, so an immediate setSelectedPoint(0) returns
        // without doing anything.
        selectedIndex = 0;
        View view = getChildAt(0);
        if (view != null) {
            view.setEnabled(true);
            animatePoint(view, 1, 0);
        }
    }

    public void setIndicatorRes(int indicatorRes) {
        this.indicatorRes = indicatorRes;
    }

    public void setIndicatorMargin(int margin) {
        this.indicatorMargin = margin;
    }

    public void setUncheckIndScale(float scaleFactor) {
        this.uncheckIndScale = scaleFactor;
    }

    /**
     * 当前页面index
     */
    public void setSelectedPoint(int index) {

        if (selectedIndex == index) {
            return;
        }

        // All dots are disabled, not just the old one, so no other dot is left marked as selected.
        for (int i = 0, count = this.getChildCount(); i < count; i++) {
            this.getChildAt(i).setEnabled(false);
        }
        View oldView = this.getChildAt(selectedIndex);
        if (oldView != null) {
            animatePoint(oldView, 0, 250);
        }

        View newView = this.getChildAt(index);
        // For an index with no child, every dot stays disabled and selectedIndex keeps its old
        // value.
        if (newView != null) {
            newView.setEnabled(true);
            selectedIndex = index;
            animatePoint(newView, 1, 250);
        }
    }


    /**
     * 动画
     *
     * @param state 0 未选中 1 选中
     */
    private void animatePoint(View view, int state, int duration) {

        if (!animateEnabled) {
            return;
        }

        view.clearAnimation();

        float toX = 0, toY = 0;
        float fromX = 0, fromY = 0;

        // With uncheckIndScale 0.7, a dot losing selection shrinks from 1.0 to 0.7 around its
        // centre, and a newly selected dot grows from 0.7 back to 1.0.
        if (state == 0) {   //表示没选中的
            toX = uncheckIndScale;
            toY = uncheckIndScale;
            fromX = 1;
            fromY = 1;
        } else if (state == 1) { // 选中
            toX = 1;
            toY = 1;
            fromX = uncheckIndScale;
            fromY = uncheckIndScale;
        }

        ScaleAnimation anim = new ScaleAnimation(fromX, toX, fromY, toY,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        // Keeps the final scale after the animation ends; without it the dot would jump back to
        // full size.
        anim.setFillAfter(true);
        anim.setDuration(duration);
        view.startAnimation(anim);
    }
}
