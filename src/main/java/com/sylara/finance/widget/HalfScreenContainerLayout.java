/*
 * LinearLayout that uses its clickable setting as a switch for whether its child views get touch
 * events.
 */
package com.sylara.finance.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

/**
 *此控件，属性配置
 *clickable=false
 *可以屏蔽内部子控件的点击 触摸等事件
 *
 *注意： 需要显示与屏蔽 时，修改 touchBlocked 字段 值
 *
 */
public class HalfScreenContainerLayout extends LinearLayout {

    private boolean touchBlocked=false;


    public HalfScreenContainerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning true while blocked takes every touch stream away from the children and sends
        // it to this layout's own onTouchEvent.
        return touchBlocked;
    }

    @Override
    public boolean isClickable() {
        return !touchBlocked;
    }

    @Override
    public void setClickable(boolean clickable) {
        // Inverted: setClickable(false) blocks touches to the children and setClickable(true) lets
        // them through; the View clickable flag itself is not changed.
        touchBlocked = !clickable;
    }
}
