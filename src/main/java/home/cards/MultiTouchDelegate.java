/*
 * Fans touch events out to several child delegates. The superclass gets an empty rectangle so its
 * own hit area never matches. On each press, the first added delegate that consumes the down event
 * becomes active, and later move, up and cancel events go only to it until the gesture ends or
 * clearDelegates runs.
 */
package home.cards;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.TouchDelegate;
import android.view.View;

import java.util.ArrayList;

/**
 * view.setTouchDelegate(delegate) 只能设置一个delegate, 我们可以继承后重写 onTouchEvent(event) 方法
 */
public class MultiTouchDelegate extends TouchDelegate {
  private static final Rect emptyRect = new Rect();
  private ArrayList<TouchDelegate> delegates;
  private TouchDelegate activeDelegate;

  public MultiTouchDelegate(View delegateView) {
    super(emptyRect, delegateView);
  }

  public void addDelegate(TouchDelegate delegate) {
    if (delegates == null) {
      delegates = new ArrayList<>();
    }
    delegates.add(delegate);
  }

  public void clearDelegates() {
    if (delegates != null) {
      delegates.clear();
    }
    activeDelegate = null;
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    TouchDelegate targetDelegate = null;
    // Actions other than down, move, up and cancel fall through and return false.
    int actionMasked = event.getAction();
    switch (actionMasked) {
      case MotionEvent.ACTION_DOWN:
        if (delegates != null) {
          for (TouchDelegate delegate : delegates) {
            if (delegate != null && delegate.onTouchEvent(event)) {
              activeDelegate = delegate;
              return true;
            }
          }
        }
        break;
      case MotionEvent.ACTION_MOVE:
        targetDelegate = activeDelegate;
        break;
      case MotionEvent.ACTION_CANCEL:
      case MotionEvent.ACTION_UP:
        targetDelegate = activeDelegate;
        // Cleared so the next gesture starts with no target.
        activeDelegate = null;
        break;
    }

    if (targetDelegate != null) {
      return targetDelegate.onTouchEvent(event);
    }

    return false;
  }
}
