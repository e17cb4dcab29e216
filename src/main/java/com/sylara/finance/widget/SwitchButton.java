package com.sylara.finance.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.CompoundButton;

import com.baidu.finance.R;

/**
 * On/off switch drawn as a rounded track with a round thumb, on the right while checked. A tap
 * flips it.
 */
public class SwitchButton extends CompoundButton {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF track = new RectF();
    private final float defaultWidth;
    private final float defaultHeight;

    public SwitchButton(Context context) {
        this(context, null);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        defaultWidth = 51 * density;
        defaultHeight = 31 * density;
        setClickable(true);
    }

    /**
     * Sets the state without an animation; this switch never animates.
     */
    public void setCheckedImmediately(boolean checked) {
        setChecked(checked);
    }

    /**
     * The thumb cannot be dragged here, only tapped, so there is no drag to turn off.
     */
    public void setEnableDragSwitch(boolean enableDragSwitch) {
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(resolveSize((int) defaultWidth, widthMeasureSpec),
                resolveSize((int) defaultHeight, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float height = getHeight();
        float radius = height / 2;
        track.set(0, 0, getWidth(), height);
        paint.setColor(isChecked() ? getResources().getColor(R.color.color_brand_red) : 0xFFE1E4EB);
        canvas.drawRoundRect(track, radius, radius, paint);
        float inset = height / 16;
        float cx = isChecked() ? getWidth() - radius : radius;
        paint.setColor(0xFFFFFFFF);
        canvas.drawCircle(cx, radius, radius - inset, paint);
    }
}
