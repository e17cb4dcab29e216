/*
 * Gives a wrapped web view an elastic pull-down. When the page is at its top and the finger drags
 * down, this layout scrolls itself by a third of the movement, then springs back with a Scroller
 * on release. The two touch methods, computeScroll and onScrollChanged share the finger positions
 * and the isFinished and isPull flags. isFinished goes false when a spring-back starts and true
 * again only when the scroll reaches 0. The effect runs only if the user was logged in at
 * construction, the render-finished tag is true and no floating view is shown.
 */
package com.sylara.finance.common.webview.core;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.Scroller;

import com.baidu.finance.R;
import com.sylara.finance.app.FNApplication;
import com.sylara.finance.common.webview.util.WebUtils;

final class WebLayout extends RelativeLayout{
    /**
     * Spring-back time in milliseconds, the same for every pull depth.
     */
    private static final int SCROLL_DURATION = 600;
    private WebView webView;
    private int touchSlop;
    private Scroller mScroller;

    public WebLayout(@NonNull Context context) {
        super(context);
        init();
    }

    public WebLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public WebLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setBackgroundColor(Color.TRANSPARENT);
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        mScroller = new Scroller(getContext());

        FNApplication application = (FNApplication) FNApplication.app;
        if (application!= null) {
            // Read once here; a later login or logout does not change it for this instance.
            enabled = application.isLoggedIn();
        }
    }

    public void wrapWebView(WebView webView) {
        this.webView = webView;
        addView(webView, new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Raw screen Y values: yDown is where the gesture began, and yLastMove is where the last
     * applied pull step ended.
     */
    float yDown = 0.0F;
    float yMove;
    boolean isFinished = true;
    boolean isPull = false;
    float yLastMove = 0.0F;

    boolean enabled = false;


    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            // An unset tag leaves renferd null, so unboxing it throws and the catch falls back to
            // default handling.
            Boolean renferd = (Boolean)webView.getTag(R.id.webview_render_finished);
            if (enabled && renferd && !WebUtils.floatingShown) {
                switch (ev.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        yDown = ev.getRawY();
                        yLastMove = yDown;
                        break;
                    }
                    case MotionEvent.ACTION_MOVE: {
                        //must get, and set the last yMove
                        yMove = ev.getRawY();
                        int move = (int)(yMove - yDown);
                        float yDiff = Math.abs(yMove- yDown);
                        yLastMove = yMove;
                        // During a spring-back every move is intercepted, so the web view gets no
                        // drag until the layout is back at 0.
                        if (!isFinished) {
                            return true;
                        }
                        // Example: with touch slop 16 and the page at its top, a finger going from
                        // 200 to 220 gives move 20, so the layout takes the gesture; an upward
                        // drag, or one within the slop, stays with the web view.
                        if (webView.getScrollY() <= 0 && yDiff > touchSlop && move > 0 && isFinished) {
                            return true;
                        }
                        break;
                    }
                    default:
                        break;

                }
                return super.onInterceptTouchEvent(ev);
            } else {
                return super.onInterceptTouchEvent(ev);
            }
        } catch (Exception e) {
            return super.onInterceptTouchEvent(ev);
        }
    }


    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        try {
            Boolean renferd = (Boolean)webView.getTag(R.id.webview_render_finished);
            if (enabled && renferd && !WebUtils.floatingShown) {
                // While a spring-back runs, events are ignored but still consumed, because true is
                // returned below.
                if (isFinished) {
                    switch (event.getAction()) {
                        //记录按下的位置
                        case MotionEvent.ACTION_DOWN:
                            yDown = event.getRawY();
                            break;
                        //移动的时候
                        case MotionEvent.ACTION_MOVE:
                            yMove = event.getRawY();
                            //本次移动的距离
                            int dy = (int) (yLastMove - yMove);
                            //已经移动过的距离
                            int changeY = (int) (yMove - yDown);
                            // Example: yLastMove 100 and yMove 130 give dy -30, so the layout
                            // scrolls by -10 and the content shows 10 pixels lower.
                            if (getScrollY() <= 0 && changeY > 0) {
                                scrollBy(0, dy / 3);//只移动手指距离的三分之一
                                yLastMove = yMove;
                                isPull = true;
                            }
                            // Scrolling this layout upward is never kept; any positive offset
                            // snaps back to 0.
                            if(getScrollY() > 0){
                                scrollTo(0,0);
                            }
                            break;
                        //松开或取消的时候
                        default:
                            if (isPull) {
                                isPull = false;//结束下拉
                                isFinished = false;
                                // Example: releasing at -60 starts a scroll from -60 by +60 over
                                // 600 ms; computeScroll drives it, and onScrollChanged sets
                                // isFinished again when it lands on 0.
                                if (getScrollY() < 0) {
                                    //缓慢回弹
                                    mScroller.startScroll(0, getScrollY(), 0, Math.abs(getScrollY()), SCROLL_DURATION);
                                    invalidate();
                                } else {
                                    scrollTo(0, 0);
                                    isFinished = true;
                                }
                            }
                            break;
                    }
                }
                return true;
            } else {
                return super.onTouchEvent(event);
            }
        } catch (Exception e) {
            return super.onTouchEvent(event);
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Only landing exactly on 0 ends a bounce, which lets interception and touch handling run
        // normally again.
        if (t == 0) {
            isFinished = true;
        }
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        // Each frame applies the Scroller's current position and asks for another frame until
        // computeScrollOffset reports the animation done.
        if (mScroller.computeScrollOffset()) {
            //第一个时为getX，第二个时为getY
            scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
            postInvalidate();
        }
    }


}
