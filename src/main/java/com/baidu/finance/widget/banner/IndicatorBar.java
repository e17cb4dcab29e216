package com.baidu.finance.widget.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.baidu.finance.ui.UiResources;

import gpt.DensityUtils;

/**
 * Description: Banner指示器，用以标记当前图片位置
 */
public class IndicatorBar extends LinearLayout {

  /**
   * A selector drawable whose look changes with each dot's enabled state; selection is shown by
   * enabling one dot.
   */
  private int indicatorRes = UiResources.DrawableRes2.selector_banner_point;
  /**
   * The default of 6 is replaced in init with 8dp.
   */
  private int indicatorMargin = 6;
  private float uncheckedScale = 0.7f;
  private int currentIndex = 0;
  /**
   * Starts false and has no setter here, so animatePoint makes no change until this flag is true.
   */
  private boolean animationEnabled = false;
  private int pointNum = 0;


  public IndicatorBar(Context context) {
    super(context);
    init();
  }

  public IndicatorBar(Context context, AttributeSet attrs) {
    super(context, attrs);
    init();
  }

  public IndicatorBar(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    init();
  }

  private void init() {
    setOrientation(HORIZONTAL);
    setGravity(Gravity.CENTER);
    // 6dp padding on the left, right and bottom, none on top.
    int pad = DensityUtils.dip2px(getContext(), 6f);
    setPadding(pad, 0, pad, pad);
    this.indicatorRes = UiResources.DrawableRes2.selector_banner_point;
    this.indicatorMargin = DensityUtils.dip2px(getContext(), 8f);
  }

  public int getPointNum() {
    return pointNum;
  }

  public void setPointNum(int pointNum) {
    this.pointNum = pointNum;
  }

  /**
   * Row of dots marking the banner's current page. setData builds count dots, all disabled but the
   * first, and selectPoint moves the enabled state, optionally with a scale animation. A count
   * below 1 leaves the bar empty with pointNum 0.
   */
  public void setData(int count) {
    this.removeAllViews();
    this.pointNum = 0;
    if (count >= 1) {
      pointNum = count;
      for (int i = 0; i < count; i++) {
        LayoutParams indicatorLayoutParam = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);

        indicatorLayoutParam.gravity = Gravity.CENTER;
        ImageView indicator = new ImageView(getContext());

        // Only dots after the first get a left margin, so spacing appears only between dots and
        // the row stays centred.
        if (i == 0) {
          indicatorLayoutParam.setMargins(0, 0, 0, 0);
        } else {
          indicatorLayoutParam.setMargins(indicatorMargin, 0, 0, 0);
        }
        indicator.setLayoutParams(indicatorLayoutParam);
        indicator.setImageResource(indicatorRes);
        indicator.setEnabled(false);
        addView(indicator);
        animatePoint(indicator, 0, 0);
      }

      // Keeps currentIndex in line with the dot enabled below, so the next selectPoint compares
      // against the right dot.
      currentIndex = 0;
      View selectItem = getChildAt(0);
      if (selectItem != null) {
        selectItem.setEnabled(true);
        animatePoint(selectItem, 1, 0);
      }
    }
  }


  /**
   * Takes effect on the next setData, since existing dots keep their image.
   */
  public void setIndicatorRes(int res) {
    this.indicatorRes = res;
  }


  public void setIndicatorMargin(int margin) {
    this.indicatorMargin = margin;
  }

  public void setUncheckIndScale(float scale) {
    this.uncheckedScale = scale;
  }


  public void selectPoint(int index) {
    // Selecting the current index does nothing. An index outside the dots leaves every dot
    // disabled and currentIndex unchanged, because getChildAt returns null.
    if (currentIndex != index) {
      for (int i = 0; i < getChildCount(); i++) {
        getChildAt(i).setEnabled(false);
      }

      View lastItem = getChildAt(currentIndex);

      if (lastItem != null) {
        // The old dot shrinks before currentIndex moves, while it still points at the previous
        // dot.
        animatePoint(lastItem, 0, 250);
      }

      View currentItem = getChildAt(index);
      if (currentItem != null) {
        currentItem.setEnabled(true);
        currentIndex = index;
        animatePoint(currentItem, 1, 250);
      }


    }
  }

  /**
   * State 0 shrinks a dot from 1 to uncheckedScale and state 1 grows it back; any other state
   * scales from 0 to 0. Scaling pivots on the dot's centre, fillAfter keeps the final size, and
   * duration 0 (as in setData) applies it at once.
   */
  private void animatePoint(View v, int state, int duration) {
    if (animationEnabled) {
      v.clearAnimation();

      float fromScaleX = 0;
      float fromScaleY = 0;
      float toScaleX = 0;
      float toScaleY = 0;

      if (state == 0) {
        fromScaleX = 1;
        fromScaleY = 1;
        toScaleX = uncheckedScale;
        toScaleY = uncheckedScale;
      } else if (state == 1) {
        fromScaleX = uncheckedScale;
        fromScaleY = uncheckedScale;
        toScaleX = 1;
        toScaleY = 1;
      }
      ScaleAnimation animation = new ScaleAnimation(fromScaleX, toScaleX, fromScaleY, toScaleY,
              Animation.RELATIVE_TO_SELF, 0.5f,
              Animation.RELATIVE_TO_SELF, 0.5f);

      animation.setFillAfter(true);
      animation.setDuration(duration);
      v.startAnimation(animation);
    }
  }

}
