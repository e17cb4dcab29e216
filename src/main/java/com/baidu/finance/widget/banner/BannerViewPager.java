/*
 * A ViewPager for the banner that can ignore user touches and uses a fixed page-change duration.
 * init reads the touch slop and, through reflection, swaps in a scroller that always runs 800 ms.
 * onInterceptTouchEvent records the down point; on a move, a mostly horizontal drag past the slop
 * asks the parent not to intercept, and anything else lets it. While allowUserScroll is false,
 * both touch methods return false.
 */
package com.baidu.finance.widget.banner;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.widget.Scroller;

import gpt.ExceptionLogger;

import java.lang.reflect.Field;

/**
 * Description: 轮播使用的ViewPager，可设置翻页时长
 */
public class BannerViewPager extends ViewPager {

  private boolean allowUserScroll = true;
  private int scrollDuration = 0;
  private boolean interceptEnabled = true;
  private float downX;
  private float downY;
  private int touchSlop;
  private float moveX;
  private float moveY;

  public BannerViewPager(Context context) {
    super(context);
    init(context);
  }

  public BannerViewPager(Context context, AttributeSet attrs) {
    super(context, attrs);
    init(context);
  }


  /**
   * 是否允许手动滚动
   */
  public void setAllowUserScrollable(boolean allowUserScrollable) {
    this.allowUserScroll = allowUserScrollable;
  }


  private void init(Context context) {
    touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    setPageChangeDuration(800);
  }



  @Override
  public boolean onInterceptTouchEvent(MotionEvent ev) {
    ViewParent parent = null;
    switch (ev.getAction()) {
      case MotionEvent.ACTION_DOWN:
        downX = ev.getX();
        downY = ev.getY();
        break;
      case MotionEvent.ACTION_MOVE:
        moveX = ev.getX();
        moveY = ev.getY();
        float deltaX = moveX - downX;
        float deltaY = moveY - downY;
        // Example with slop 24: dx 30, dy 10 counts as a horizontal swipe and keeps the parent
        // out; dx 30, dy 30 hands control back to the parent.
        if (Math.abs(deltaX) > touchSlop && Math.abs(deltaY) < touchSlop) {
          //父类不拦截执行子类的事件
          parent = getParent();
          if (parent != null) {
            parent.requestDisallowInterceptTouchEvent(true);
          }
          break;
        }
        //父类拦截，不执行子类的事件
        parent = getParent();
        if (parent != null) {
          parent.requestDisallowInterceptTouchEvent(false);
        }
        break;
      default:
        break;
    }
    // While the user may scroll, the return value is the ViewPager's own decision.
    return allowUserScroll && super.onInterceptTouchEvent(ev);
  }

  @Override
  public boolean onTouchEvent(MotionEvent ev) {
    return allowUserScroll && super.onTouchEvent(ev);
  }


  public void setPageChangeDuration(int duration) {
    // Replaces the scroller object held in a private ViewPager field, so every later page
    // animation uses ScrollerWithDuration.
    try {
      // 通过反射替换ViewPager内部的Scroller
      Field scroller = ViewPager.class.getDeclaredField("m");
      scroller.setAccessible(true);

      ScrollerWithDuration scrollerWithDuration = new ScrollerWithDuration(
        getContext(), duration);
      scroller.set(BannerViewPager.this, scrollerWithDuration);
    } catch (Exception e) {
      // If the field lookup or assignment throws, the error is logged and the pager keeps the
      // scroller it already had.
      ExceptionLogger.log(e);
    }
  }

  public class ScrollerWithDuration extends Scroller {

    /**
     * The default of 1000 is always replaced by the constructor argument.
     */
    private int duration = 1000;


    public ScrollerWithDuration(Context context, int duration) {
      super(context);
      this.duration = duration;
    }


    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
      // The duration ViewPager asks for is dropped; every scroll, smooth setCurrentItem included,
      // takes the stored duration.
      super.startScroll(startX, startY, dx, dy, this.duration);
    }

  }
}
