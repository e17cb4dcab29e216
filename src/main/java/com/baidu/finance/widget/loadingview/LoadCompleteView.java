/*
 * Draws one of two animations, chosen by the state field and timed from startTime. State 1 is an
 * endless spinner: in each cycle an arc grows and shrinks, pauses, and then the clock is reset.
 * State 2 draws a check mark in two strokes and then closes a circle around it, stopping after 900
 * ms. onDraw calls invalidate at its end, which drives every next frame; only state 0 and a
 * finished check mark stop the redraws.
 */
package com.baidu.finance.widget.loadingview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;

import gpt.DensityUtils;

public class LoadCompleteView extends View {

	private Paint paint;
	private RectF rect;
	private float strokeWidth;
	private Interpolator interpolator;

	private long startTime;
	/**
	 * 0 draws nothing, 1 runs the spinner, 2 runs the check mark; each start method also resets
	 * startTime to now.
	 */
	private int state;

	/**
	 * Application context, used only to convert dp sizes to pixels.
	 */
	private Context context;

	public LoadCompleteView(Context context) {
		super(context);
		initPaint(context);
	}

	public LoadCompleteView(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
		initPaint(context);
	}

	public LoadCompleteView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initPaint(context);
	}

	private void initPaint(Context context) {
		this.context = context.getApplicationContext();
		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.STROKE);
		strokeWidth = DensityUtils.dipToPx(context, 4.0f);
		paint.setStrokeWidth(strokeWidth);
		paint.setStrokeCap(Paint.Cap.ROUND);
		rect = new RectF();
		interpolator = new AccelerateDecelerateInterpolator();
	}

	public void setColor(int color) {
		if (paint != null) {
			paint.setColor(color);
		}
	}

	/**
	 * Width is given in dp and stored in pixels, because updateRect and the check-mark length use
	 * strokeWidth to inset the drawing.
	 */
	public void setStrokeWidth(float width) {
		if (paint != null) {
			strokeWidth = DensityUtils.dipToPx(context, width);
			paint.setStrokeWidth(strokeWidth);
		}
	}

	public void startLoading() {
		state = 1;
		startTime = System.currentTimeMillis();
		invalidate();
	}

	public void startSuccess() {
		state = 2;
		startTime = System.currentTimeMillis();
		invalidate();
	}

	public void reset() {
		state = 0;
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);
		int defaultDimens = DensityUtils.dipToPx(context, 74.0f);
		// An AT_MOST side falls back to 74 dp; when neither side is AT_MOST, the size from
		// super.onMeasure is kept.
		if (widthMode == MeasureSpec.AT_MOST && heightMode == MeasureSpec.AT_MOST) {
			setMeasuredDimension(defaultDimens, defaultDimens);
		} else if (widthMode == MeasureSpec.AT_MOST) {
			setMeasuredDimension(defaultDimens, heightSize);
		} else if (heightMode == MeasureSpec.AT_MOST) {
			setMeasuredDimension(widthSize, defaultDimens);
		}

	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (state == 0) {
			return;
		}
		int cx = getMeasuredWidth() / 2;
		int cy = getMeasuredHeight() / 2;
		// The shorter half-side is the radius, so a 74 dp square gives a 37 dp radius.
		float radius = Math.min(cx, cy);
		long runTime = System.currentTimeMillis() - startTime;
		// 加载中
		if (state == 1) {
			updateRect(cx, cy, radius);
			if (runTime < 750) {
				// At runTime 375 the fraction is 0.5, which this interpolator maps to 0.5, so
				// 157.5 degrees are drawn ending at 225; at 750 the arc spans 315 degrees,
				// starting at -90.
				float angle = 315 * interpolator.getInterpolation((float) runTime / 750);
				canvas.drawArc(rect, 225 - angle, angle, false, paint);
			} else if (runTime < 1500) {
				float angle = 315 * interpolator.getInterpolation((float) (runTime - 750) / 750);
				// The start stays at -90 while the sweep falls from 315 to 0, so the arc shrinks
				// from its far end.
				canvas.drawArc(rect, -90, 315 - angle, false, paint);
			} else if (runTime < 1700) {
				// 短暂停顿，不绘制
			} else {
				// Restarting the clock loops the spinner for as long as the state stays 1.
				startTime = System.currentTimeMillis();
			}
		} else if (state == 2) {
			// 打勾
			float firstLength = 0;
			if (runTime < 225) {
				// The short stroke grows over the first 225 ms along a 45-degree diagonal from (cx
				// - r/2, cy - r/6) and ends at (cx, cy + r/3), where the long stroke begins.
				firstLength = radius / 2 * runTime / 225;
			} else {
				firstLength = radius / 2;
			}
			canvas.drawLine(cx - radius / 2, cy - radius / 6, cx - radius / 2 + firstLength, cy - radius / 6 + firstLength, paint);

			if (runTime > 225) {
				float secondLength;
				if (runTime < 450) {
					// The long stroke grows from 225 to 450 ms, and its full length scales with
					// the radius less half the stroke width.
					secondLength = (3 + (float) Math.sqrt(158)) / 18 * (radius - strokeWidth / 2) * (runTime - 225) / 225;
				} else {
					secondLength = (3 + (float) Math.sqrt(158)) / 18 * (radius - strokeWidth / 2);
				}
				canvas.drawLine(cx, cy + radius / 3, cx + secondLength, cy + radius / 3 - secondLength, paint);
			}

			if (runTime > 450) {
				// The circle closes from 450 to 900 ms, sweeping back from 328 degrees until it
				// spans 328 degrees.
				float angle = 328 * interpolator.getInterpolation((float) (runTime - 450) / 450);
				updateRect(cx, cy, radius);
				canvas.drawArc(rect, 328 - angle, angle, false, paint);
			}
			if (runTime > 900) {
				// Returning before invalidate ends the redraw loop, so the finished check mark
				// stays on screen as a still image.
				return;
			}
		}
		invalidate();
	}

	private void updateRect(int cx, int cy, float radius) {
		// The bounds are inset by half the stroke so the stroke stays inside the view: with a 37
		// dp radius and a 4 dp stroke, the arc spans 2 dp to 72 dp.
		rect.left = cx - radius + strokeWidth / 2;
		rect.top = cy - radius + strokeWidth / 2;
		rect.right = cx + radius - strokeWidth / 2;
		rect.bottom = cy + radius - strokeWidth / 2;
	}

}
