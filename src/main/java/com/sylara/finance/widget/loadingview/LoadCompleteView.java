/*
 * Custom view that draws a stroked animation frame by frame: a looping arc while loading, and a
 * check mark followed by a ring on success. The state field picks what onDraw paints (0 nothing, 1
 * loading, 2 success), and startTime marks when the current animation began. Each frame derives
 * its shapes from the elapsed time and calls invalidate to request the next frame. The success
 * animation stops requesting frames after 900 ms and reports once to the OnCompleteListener.
 */
package com.sylara.finance.widget.loadingview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;

import com.baidu.finance.R;
import home.cards.DensityUtils;

/**
 * 进度加载控件
 */
public class LoadCompleteView extends View {

    private static final float ANGLE_RING = 315f; // 加载弧的最大扫过角度
    /**
     * Android measures arc angles in degrees clockwise from the 3 o'clock direction, so the -90
     * used in onDraw is the top of the circle.
     */
    private static final int ANGLE_ROTATE = 225; // 加载弧的起始角度
    /**
     * Used only for the dp conversion in onMeasure.
     */
    private Context appContext;
    private Paint paint;
    private float strokeWidth;
    private RectF arcRect;
    private Interpolator interpolator;
    private OnCompleteListener callback;

    private int state;
    private long startTime;
    /**
     * Guards the success callback so that it fires at most once per startSuccess; it is cleared on
     * the first success frame past 900 ms.
     */
    private boolean callbackPending;

    public LoadCompleteView(Context context) {
        super(context);
        init(context, null);
    }


    public LoadCompleteView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public LoadCompleteView(Context context, @Nullable AttributeSet attrs,
                            int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        this.appContext = context.getApplicationContext();

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);

        arcRect = new RectF();
        interpolator = new AccelerateDecelerateInterpolator();

        // Colour defaults to black and stroke width to 4 dp when the attributes are absent; the
        // setters apply them to the paint created above.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.LoadCompleteView);
        setColor(a.getColor(R.styleable.LoadCompleteView_color, Color.BLACK));
        setStrokeWidth(a.getDimension(R.styleable.LoadCompleteView_strokeWidth,
                DensityUtils.dp2px(context, 4)));
        a.recycle();
    }

    /**
     * Takes effect on the next draw, since the setter does not request a redraw.
     */
    public void setColor(int color) {
        if (paint != null) {
            paint.setColor(color);
        }
    }

    /**
     * Also kept in the field because updateArcRect and the second check-mark segment inset by half
     * of it.
     */
    public void setStrokeWidth(float strokeWidth) {
        if (paint != null) {
            this.strokeWidth = strokeWidth;
            paint.setStrokeWidth(this.strokeWidth);
        }
    }

    public void setCallback(OnCompleteListener callback) {
        this.callback = callback;
    }

    /**
     * 开始加载状态
     */
    public void startLoading() {
        // Resetting startTime restarts the loop from an empty arc, even if a loop was already
        // running.
        state = 1;
        startTime = System.currentTimeMillis();
        callbackPending = true;
        invalidate();
    }

    /**
     * 成功状态
     */
    public void startSuccess() {
        state = 2;
        startTime = System.currentTimeMillis();
        callbackPending = true;
        invalidate();
    }

    /**
     * 恢复状态
     */
    public void reset() {
        // startTime is left as is; with state 0, onDraw returns at once and issues no further
        // invalidate, so the animation stops.
        state = 0;
        callbackPending = true;
        invalidate();
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int measureWidth;
        int measureHeight;
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSpec = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSpec = MeasureSpec.getSize(heightMeasureSpec);

        // 默认为74dp
        int wrapW = DensityUtils.dp2px(appContext, 74);
        int wrapH = wrapW;

        // 计算绘制的长宽
        if (widthMode == MeasureSpec.AT_MOST && heightMode == MeasureSpec.AT_MOST) {
            measureHeight = wrapH;
            measureWidth = wrapW;
        } else if (widthMode == MeasureSpec.AT_MOST) {
            measureHeight = heightSpec;
            measureWidth = wrapW;
        } else if (heightMode == MeasureSpec.AT_MOST) {
            measureHeight = wrapH;
            measureWidth = widthSpec;
        } else {
            // 其他情况保留默认测量结果
            return;
        }

        setMeasuredDimension(measureWidth, measureHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // 未加载状态不绘制
        if (state == 0) {
            return;
        }
        // The radius is half the shorter side, so the drawing stays a circle centred in a
        // non-square view.
        int cx = getMeasuredWidth() / 2;
        int cy = getMeasuredHeight() / 2;
        float radius = Math.min(cx, cy);
        long totalTime = System.currentTimeMillis() - startTime;

        switch (state) {
            case 1://加载中
                updateArcRect(cx, cy, radius);
                // Phase one, 0–750 ms: the sweep grows to 315° while the arc's end stays at 225°.
                // At 375 ms the interpolation of 0.5 gives 0.5, so the arc is 157.5° from 67.5° to
                // 225°; at 750 ms the start reaches -90°.
                if (totalTime < 750) {
                    float angle = ANGLE_RING * interpolator.getInterpolation(totalTime / 750f);
                    canvas.drawArc(arcRect, ANGLE_ROTATE - angle, angle, false, paint);
                } else if (totalTime < 1500) {
                    // Phase two, 750–1500 ms: the arc starts at the top and its sweep shrinks from
                    // 315° to 0. At 750 ms it matches phase one's final arc, so there is no jump.
                    float angle = ANGLE_RING * interpolator.getInterpolation((totalTime - 750f) /
                            750f);
                    canvas.drawArc(arcRect, -90f, ANGLE_RING - angle, false, paint);
                } else if (totalTime < 1700) {//停留200ms
                    //nothing todo
                } else {
                    // After the 200 ms gap the cycle restarts. This frame draws nothing, and the
                    // loop repeats for as long as state stays 1.
                    startTime = System.currentTimeMillis();
                }
                break;
            case 2://成功状态
                //第一个小线段
                float lineLength1;
                // The first segment runs down and right at 45° from (cx - r/2, cy - r/6), growing
                // linearly to r/2 over 225 ms, so it ends at (cx, cy + r/3).
                if (totalTime < 225) {
                    float lineHeight = radius / 2.f;
                    lineLength1 = lineHeight * totalTime / 225f;
                } else {
                    float lineHeight1 = radius / 2.f;
                    lineLength1 = lineHeight1;
                }
                canvas.drawLine(cx - radius / 2.f, cy - radius / 6.f, cx - radius
                        / 2.f + lineLength1, cy - radius / 6.f + lineLength1, paint);
                //第二个小线段
                if (totalTime > 225) {
                    float lineLength2;
                    if (totalTime < 450) {
                        float lineHeight2 = (float) ((Math.sqrt(158) + 3) / 18 * (radius -
                                strokeWidth / 2));
                        lineLength2 = lineHeight2 * (totalTime - 225) / 225;
                    } else {
                        float lineHeight2 = (float) ((Math.sqrt(158) + 3) / 18 * (radius - strokeWidth / 2));
                        lineLength2 = lineHeight2;
                    }
                    canvas.drawLine(cx, cy + radius / 3.f, cx + lineLength2, cy + radius / 3.f -
                            lineLength2, paint);
                }
                //第三段大圆弧
                if (totalTime > 450) {
                    float angle;
                    // The ring's end stays at 328° while its sweep grows to 328° over 450–900 ms,
                    // so the finished ring runs from 0° to 328°.
                    if (totalTime < 900) {
                        float offsetAngle = 328f;
                        angle = offsetAngle * interpolator.getInterpolation((totalTime - 450f) /
                                450f);
                    } else {
                        angle = 328f;
                    }
                    updateArcRect(cx, cy, radius);
                    canvas.drawArc(arcRect, 328 - angle, angle, false, paint);
                }
                // Fires on the first frame after 900 ms; callbackPending stops later redraws of
                // the finished frame from firing it again.
                if (totalTime > 900 && callback != null && callbackPending) {
                    callbackPending = false;
                    callback.onComplete();
                }

                // Returning skips invalidate, so the finished check mark stays drawn without
                // further frames.
                if (totalTime > 900) {
                    return;
                }
                break;
        }
        // Requesting another draw keeps the animation running; the loading state never returns
        // before this point, so it animates until the state changes.
        invalidate();
    }

    /**
     * Insets by half the stroke width on every side because a stroke is centred on its path;
     * without this, the outer half of the arc would fall outside the view.
     */
    private void updateArcRect(int cx, int cy, float radius) {
        arcRect.left = cx - radius + strokeWidth / 2;
        arcRect.top = cy - radius + strokeWidth / 2;
        arcRect.right = cx + radius - strokeWidth / 2;
        arcRect.bottom = cy + radius - strokeWidth / 2;
    }

    public interface OnCompleteListener {
        void onComplete();
    }
}
