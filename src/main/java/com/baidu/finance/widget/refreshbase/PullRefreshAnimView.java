/*
 * Draws a stroked arc inside the padded bounds, plus a bitmap rotated to the same angle, both
 * driven by the integer angle held in progress. Pull gestures set that angle through setProgress,
 * clamped to 4..356. startSpin runs an endless linear 0 to 360 animator that writes progress on
 * each frame and flips the drawing direction on each repeat, so the arc alternately grows and
 * shrinks. stopSpin cancels and drops that animator; it runs before each new spin and when the
 * view is detached.
 */
package com.baidu.finance.widget.refreshbase;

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

import com.baidu.finance.ui.UiResources;

public class PullRefreshAnimView extends View
{
	/**
	 * Stroke paint for the arc; its colour follows setForegroundPaintColor.
	 */
	protected Paint paint;
	private final int baseValue = 0;
	/**
	 * Copied from progress at each draw and used both as the arc's sweep and as the bitmap's
	 * rotation.
	 */
	private float sweepAngle;
	private Bitmap refreshBitmap;
	/**
	 * True draws the arc from 0 growing with the angle; false draws the remaining part of the
	 * circle. Flipped on each animator repeat and set back to true by stopSpin.
	 */
	private boolean clockwise = true;
	private Paint bitmapPaint;

	public PullRefreshAnimView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		initPaints();
	}

	public PullRefreshAnimView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		initPaints();
	}

	public PullRefreshAnimView(Context context)
	{
		super(context);
		initPaints();
	}

	/**
	 * Called from every constructor after super, when the field initialisers for foregroundColor
	 * and refreshDrawableId have already run. The resource is cast to BitmapDrawable, so a
	 * non-bitmap drawable id throws ClassCastException.
	 */
	private void initPaints()
	{
		bitmapPaint = new Paint();
		bitmapPaint.setAntiAlias(true);

		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setColor(foregroundColor);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeCap(Paint.Cap.ROUND);
		paint.setStrokeWidth(dpToPx(1.0f));
		refreshBitmap = ((BitmapDrawable) getContext().getResources()
				.getDrawable(refreshDrawableId)).getBitmap();
	}

	private RectF arcBounds;

	@Override
	protected void onDraw(Canvas canvas)
	{
		// The bounds follow the current size and padding at every draw.
		if (arcBounds == null)
			arcBounds = new RectF();
		arcBounds.set(getPaddingLeft(), getPaddingTop(),
				getWidth() - getPaddingRight(), getHeight()
						- getPaddingBottom());

		sweepAngle = progress;

		// At 90 degrees, clockwise draws 0..90; the other branch starts at 90 and sweeps 270 up to
		// 360, so the arc shrinks as the angle climbs.
		if (clockwise)
			canvas.drawArc(arcBounds, 0, sweepAngle, false, paint);
		else
			canvas.drawArc(arcBounds, sweepAngle, 360 - sweepAngle, false,
					paint);
		// Save and restore keep the translate and rotate from affecting later drawing.
		canvas.save();
		canvas.translate(getWidth() / 2, getHeight() / 2);
		canvas.rotate(sweepAngle);
		// The bitmap is centred on the view centre and is skipped only while progress is 0.
		if(progress !=0){
			canvas.drawBitmap(refreshBitmap, -refreshBitmap.getWidth() / 2,
					-refreshBitmap.getHeight() / 2, bitmapPaint);
		}
		
		canvas.restore();
	}

	private ValueAnimator spinAnimator = null;

	/**
	 * The integer animator repeats forever with RESTART, so its value jumps back to startF each
	 * cycle. The update listener writes progress and redraws, and the repeat listener flips the
	 * direction.
	 */
	private void startSpinAnimation(int startF, int endF, long duration)
	{
		spinAnimator = ValueAnimator.ofInt(startF, endF);
		spinAnimator.setDuration(duration);
		spinAnimator.setInterpolator(new LinearInterpolator());
		spinAnimator.setRepeatCount(ValueAnimator.INFINITE);
		spinAnimator.setRepeatMode(ValueAnimator.RESTART);

		spinAnimator
				.addUpdateListener(new ValueAnimator.AnimatorUpdateListener()
				{
					@Override
					public void onAnimationUpdate(ValueAnimator animation)
					{
						progress = (int) animation.getAnimatedValue();
						invalidate();
					}

				});
		spinAnimator.addListener(new AnimatorListenerAdapter()
		{
			@Override
			public void onAnimationRepeat(Animator animation)
			{
				super.onAnimationRepeat(animation);
				clockwise = !clockwise;
			}

		});
		if (!spinAnimator.isRunning())
			spinAnimator.start();
	}

	/**
	 * Rounds to the nearest pixel: 1dp at density 2.75 gives 2.75 + 0.5 = 3.25, which becomes 3.
	 */
	public int dpToPx(float dp)
	{
		final float scale = getContext().getResources().getDisplayMetrics().density;
		return (int) (dp * scale + 0.5f);
	}

	public void startSpin()
	{
		// Stopping first leaves at most one animator writing progress.
		stopSpin();
		startSpinAnimation(0, 360, NORMAL_DURATION);
	}

	public void stopSpin()
	{
		// The next spin therefore starts with a growing arc; progress keeps its last value.
		clockwise = true;
		if (spinAnimator != null)
		{
			clearAnimation();
			spinAnimator.setRepeatCount(0);
			spinAnimator.cancel();
			spinAnimator.end();
			invalidate();
			// Clearing the reference makes the null check skip this block until startSpin builds a
			// new animator.
			spinAnimator = null;
		}
	}

	private static final long NORMAL_DURATION = 1000L;

	@Override
	protected void onDetachedFromWindow()
	{
		super.onDetachedFromWindow();
		// Stops the animator from invalidating a view that is no longer attached.
		stopSpin();
	}

	/**
	 * Angle in degrees: 0..360 from the animator, or 4..356 from setProgress.
	 */
	int progress = 0;
	private static final int DEFAULT_FOREGROUND_COLOR = 0xfffb5a5c;

	private int foregroundColor = DEFAULT_FOREGROUND_COLOR;

	private int refreshDrawableId = UiResources.DrawableRes2.icon_refresh_red;

	/**
	 * The fraction is scaled to degrees and clamped: 0.5 gives 180, 0 gives 4, and 1 gives 360,
	 * capped to 356. The floor keeps progress non-zero, so the bitmap is drawn.
	 */
	public void setProgress(float p)
	{
		int temp = (int) ((360 * p));
		temp = Math.max(4, temp);//最小值
		int max=356;//最大值
		progress = Math.min(temp, max);
		invalidate();
	}

	public void setForegroundPaintColor(int color)
	{
		this.foregroundColor = color;
		if (paint != null)
			paint.setColor(color);
		invalidate();
	}

	/**
	 * Uses the same BitmapDrawable cast as initPaints.
	 */
	public void setRefreshDrawable(int resId)
	{
		refreshBitmap = ((BitmapDrawable) getContext().getResources()
				.getDrawable(resId)).getBitmap();
		invalidate();
	}

}
