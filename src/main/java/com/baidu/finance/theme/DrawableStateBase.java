package com.baidu.finance.theme;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;

/**
 * Shared state of the skinnable drawables: fixed sizes (scales: width, height and their density)
 * and whether the bounds are outlined (a tinted box crossed by its diagonals), with the density
 * scaling they all use.
 */
abstract class DrawableStateBase extends Drawable.ConstantState {

	static final Paint fillPaint = new Paint();
	static final Paint linePaint = new Paint();

	static {
		fillPaint.setColor(0x3000FF00);
		linePaint.setColor(Color.RED);
	}

	int[] scales;
	boolean showBounds;

	/**
	 * A size at density sdensity as a size at density tdensity, rounded to the nearest pixel; an
	 * unknown (0) or equal density leaves it as it is.
	 */
	static int scaleFromDensity(int size, int sdensity, int tdensity) {
		if (sdensity == 0 || tdensity == 0 || sdensity == tdensity) {
			return size;
		}
		return (size * tdensity + (sdensity >> 1)) / sdensity;
	}
}
