/*
 * Draws a stroked circular arc inside the view's padded bounds and a bitmap rotated about the
 * view's center, with the integer field progress, in degrees, driving both. During a pull,
 * setProgress maps a 0..1 fraction onto that angle. startRefresh instead runs an endless linear
 * animator from 0 to 360 every second, whose updates write progress and redraw. Each repeat flips
 * clockwise, so one cycle grows the arc from 0 degrees and the next draws the shrinking remainder
 * of the circle. stopRefresh, which also runs on detach, cancels the animator and resets the
 * direction.
 */
package com.sylara.finance.widget.refreshbase;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.baidu.finance.R;

public class PullRefreshAnimView extends View {

    /**
     * Protected so subclasses can restyle the arc; setForegroundPaintColor changes its color at
     * run time.
     */
    protected Paint foregroundPaint;
    private Paint bitmapPaint;
    private RectF arcBounds;
    private Bitmap refreshBitmap;
    private boolean clockwise = true;
    private ValueAnimator animator = null;
    private int progress = 0;
    /**
     * Only init reads this; setRefreshDrawable loads a new bitmap without updating this field.
     */
    private int refreshDrawableId = R.drawable.icon_refresh_red;

    public PullRefreshAnimView(Context context) {
        super(context);
        init();
    }

    public PullRefreshAnimView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PullRefreshAnimView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        bitmapPaint = new Paint();
        bitmapPaint.setAntiAlias(true);

        foregroundPaint = new Paint();
        foregroundPaint.setAntiAlias(true);
        foregroundPaint.setColor(
                getContext().getResources().getColor(
                        R.color.color_brand_red));
        foregroundPaint.setStyle(Paint.Style.STROKE);
        foregroundPaint.setStrokeCap(Paint.Cap.ROUND);
        foregroundPaint.setStrokeWidth(dpToPx(1));
        // The resource must be a BitmapDrawable or this cast throws ClassCastException;
        // setRefreshDrawable has the same requirement.
        BitmapDrawable drawable = (BitmapDrawable) getContext().getResources().getDrawable(refreshDrawableId);
        refreshBitmap = drawable.getBitmap();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (arcBounds == null) {
            arcBounds = new RectF();
        }
        // The bounds follow the current size and padding at every draw.
        arcBounds.set(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
        float sweepAngle = (float) progress;

        // With progress 90, the clockwise pass draws 0 to 90 degrees and the other pass draws 90
        // to 360, so across repeats the arc grows and then shrinks.
        if (clockwise) {
            canvas.drawArc(arcBounds, 0, sweepAngle, false, foregroundPaint);
        } else {
            canvas.drawArc(arcBounds, sweepAngle, 360f - sweepAngle, false, foregroundPaint);
        }

        canvas.save();
        // After the origin moves to the center, the bitmap is drawn at minus half its size, so it
        // stays centered while it turns by the same angle as the arc end.
        canvas.translate(getWidth() / 2, getHeight() / 2);
        canvas.rotate(sweepAngle);
        // The bitmap is hidden only while progress is exactly 0.
        if (progress != 0) {
            canvas.drawBitmap(refreshBitmap, -refreshBitmap.getWidth() / 2, -refreshBitmap.getHeight() / 2, bitmapPaint);
        }
        canvas.restore();
    }

    private void startAnimator(int start, int end, long duration) {
        animator = ValueAnimator.ofInt(start, end);
        animator.setDuration(duration);
        animator.setInterpolator(new LinearInterpolator());
        // With INFINITE repeats and RESTART, the value jumps back to 0 each second, and each
        // restart fires onAnimationRepeat below.
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setRepeatMode(ValueAnimator.RESTART);
        animator.addUpdateListener(animator -> onAnimatorUpdate(animator));
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationRepeat(Animator animation) {
                super.onAnimationRepeat(animation);
                clockwise = !clockwise;
            }
        });

        if (!animator.isRunning()) {
            animator.start();
        }
    }

    private void onAnimatorUpdate(ValueAnimator valueAnimator) {
        progress = (Integer) valueAnimator.getAnimatedValue();
        invalidate();
    }

    /**
     * Rounds to the nearest pixel: 1 dp at density 2.75 gives 2.75 + 0.5 = 3.25, truncated to 3.
     */
    public int dpToPx(float dp) {
        return (int)(dp * getContext().getResources().getDisplayMetrics().density + 0.5f);
    }

    public void startRefresh() {
        // Stopping first leaves at most one animator writing progress and makes every run start
        // clockwise.
        stopRefresh();
        startAnimator(0, 360, 1000);
    }

    public void stopRefresh() {
        clockwise = true;
        if (animator != null) {
            clearAnimation();
            animator.setRepeatCount(0);
            animator.cancel();
            animator.end();
            invalidate();
            // Clearing the reference makes later calls do nothing until startRefresh creates a new
            // animator.
            animator = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopRefresh();
    }
    public void setProgress(float value) {
        int angle = (int) (value * 360f);
        // The angle is clamped to 4..356 so a pull always shows a short arc and never a closed
        // circle: 0.5 gives 180, 0 or a negative value gives 4, and 1 gives 356.
        progress = Math.min(Math.max(4, angle), 360 - 4);
        invalidate();
    }

    public void setForegroundPaintColor(int foregroundPaintColor) {
        if (foregroundPaint != null) {
            this.foregroundPaint.setColor(foregroundPaintColor);
        }
        invalidate();
    }

    public void setRefreshDrawable(int refreshDrawableId) {
        BitmapDrawable drawable = (BitmapDrawable) getContext().getResources().getDrawable(refreshDrawableId);
        refreshBitmap = drawable.getBitmap();
        invalidate();
    }
}
