/*
 * Counts a TextView's text up from zero to a target number. Scroller moves only in whole units, so
 * the value is scaled by interval into an int and scrolled, and each frame divides the position
 * back and formats it with the decimals that interval selects. The last frame writes the exact
 * target, so any truncation in the scaled int never shows at the end.
 */
package com.baidu.finance.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Interpolator;
import android.widget.Scroller;
import android.widget.TextView;

import java.text.DecimalFormat;

/**
 * TextView动画
 * 
 */
public class ValueAnimationTextView extends TextView {
	Scroller scroller;
	double value;
	double interval;
	private DecimalFormat one = new DecimalFormat("0.0");
	private DecimalFormat two = new DecimalFormat("0.00");
	private DecimalFormat three = new DecimalFormat("0.000");
	private DecimalFormat four = new DecimalFormat("0.0000");
	private DecimalFormat five = new DecimalFormat("0.00000");

	public ValueAnimationTextView(Context context) {
		super(context);
	}

	public ValueAnimationTextView(Context context, AttributeSet attributeSet) {
		super(context, attributeSet);
	}

	public ValueAnimationTextView(Context context, AttributeSet attributeSet,
			int defStyle) {
		super(context, attributeSet, defStyle);
	}

	public void setAnimationValue(final double v, final double i,
			final int duration, Interpolator interpolator) {
		value = v;
		interval = i;
		// A negative target is stored but leaves the text unchanged.
		if (v < 0) {
			return;
		}

		if (v == 0 || i == 0 || duration == 0) {
			this.setText(getFormatString(value));
			return;
		}

		if (interpolator != null) {
			scroller = new Scroller(getContext(), interpolator);
		} else {
			scroller = new Scroller(getContext(), new BezierInterpolator(0.1,
					0.2, 0.6, 1));
		}
		// Example: v 12.34 with i 100 gives 1234 steps over the full duration, while v 0.3 with i
		// 100 gives 30, which is under 40, so the duration becomes 30 × 30 = 900 ms.
		final int scrollInt = (int) (v * i);
		int duringTime = duration;
		if (scrollInt < 40) {
			duringTime = scrollInt * 30;
		}

		this.scroller.startScroll(0, 0, scrollInt, 0, duringTime);
		this.post(new Runnable() {
			@Override
			public void run() {
				if (scroller == null) {
					ValueAnimationTextView.this.setText(getFormatString(value));
					return;
				}

				if (scroller.computeScrollOffset()) {
					// With interval 100, a scroll position of 617 shows 6.17.
					double displayValue = scroller.getCurrX() / interval;
					setText(getFormatString(displayValue));
					// The next step waits for the next frame: a plain post would run it again at
					// once, and a main thread whose clock does not move (a test's) never ends.
					postOnAnimation(this);
				} else {
					// animation finished , set the final value
					setText(getFormatString(value));
				}
			}
		});
	}

	final String getFormatString(double value) {
		String str = "";
		// Interval picks the decimals: 100 formats 5 as "5.00", 1 truncates to an int, and any
		// unlisted interval falls back to the double's own string.
		switch ((int) interval) {
		case 1:
			str = String.valueOf((int) value);
			break;
		case 10:
			str = one.format(value);
			break;
		case 100:
			str = two.format(value);
			break;
		case 1000:
			str = three.format(value);
			break;
		case 10000:
			str = four.format(value);
			break;
		case 100000:
			str = five.format(value);
			break;
		default:
			str = String.valueOf(value);
			break;
		}
		return str;
	}
}
