/*
 * Draws a nine-patch bitmap scaled to a target screen density, while the backing NinePatch can be
 * swapped inside a shared NinePatchState. Size, padding, opacity, region and draw queries first
 * call syncState, which notices a replaced NinePatch in the state and recomputes intrinsic size
 * and padding. computeSize does the same work when the target density changes. When the state
 * carries a scales array, sizes come from it, padding is cleared and nothing is painted. Drawables
 * built from one NinePatchState share its NinePatch, padding and density, while each keeps its own
 * Paint.
 */
package com.baidu.finance.theme;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.NinePatch;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Region;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;

public class SkinnableNinePatchDrawable extends Drawable {

	private static final boolean ENABLED = true;

	private NinePatchState state;
	private NinePatch ninePatch;
	/**
	 * Created lazily by getPaint; while null, draw passes a null paint and getOpacity ignores
	 * alpha.
	 */
	private Paint paint;
	/**
	 * Either the state's own padding Rect or, once density scaling is needed, a private copy
	 * holding the scaled values.
	 */
	private Rect padding;
	private boolean dirty;
	private int intrinsicWidth;
	private int intrinsicHeight;
	/**
	 * Replaced in setState by the Resources density or, without Resources, by the state's saved
	 * density.
	 */
	private int targetDensity = DisplayMetrics.DENSITY_DEFAULT;

	SkinnableNinePatchDrawable() {
	}

	@Deprecated
	public SkinnableNinePatchDrawable(Bitmap bitmap, byte[] chunk,
			Rect padding, String srcName) {
		// No Resources here, so setState falls back to the state's density, which is
		// DENSITY_DEFAULT unless changed.
		this(new NinePatchState(new NinePatch(bitmap, chunk, srcName), bitmap,
				padding), null);
	}

	public SkinnableNinePatchDrawable(Resources res, Bitmap bitmap,
			byte[] chunk, Rect padding, String srcName) {
		this(new NinePatchState(new NinePatch(bitmap, chunk, srcName), bitmap,
				padding), res);
		// Saves the resolved density in the state so drawables later made by newDrawable() without
		// Resources scale the same way.
		state.density = targetDensity;
	}

	/**
	 * Initialize a 9-patch drawable with its content.
	 */
	SkinnableNinePatchDrawable(NinePatchState state, Resources res) {
		setState(state, res);
	}

	/**
	 * syncState runs first so ninePatch matches the state before its dimensions are read.
	 */
	private void computeSize() {
		syncState();
		// In the scales array, index 0 and 1 are width and height and index 2 is their density.
		if (state.scales != null) {
			final int[] s = state.scales;
			intrinsicWidth = DrawableStateBase.scaleFromDensity(s[0], s[2], targetDensity);
			intrinsicHeight = DrawableStateBase.scaleFromDensity(s[1], s[2], targetDensity);
			padding.set(0, 0, 0, 0);
		} else {
			final int bitmapDensity = ninePatch.getDensity();
			// At equal densities the bitmap dimensions are used as they are, and padding keeps the
			// state's unscaled values.
			if (bitmapDensity == targetDensity) {
				intrinsicWidth = ninePatch.getWidth();
				intrinsicHeight = ninePatch.getHeight();
			} else {
				intrinsicWidth = DrawableStateBase.scaleFromDensity(
						ninePatch.getWidth(), bitmapDensity, targetDensity);
				intrinsicHeight = DrawableStateBase.scaleFromDensity(
						ninePatch.getHeight(), bitmapDensity, targetDensity);

				// Copy before writing so the shared state padding keeps source-density values for
				// other drawables and for later rescaling.
				if (this.padding == state.padding) {
					this.padding = new Rect(state.padding);
				}
				Rect p = this.padding;
				Rect srcP = state.padding;
				p.left = DrawableStateBase.scaleFromDensity(srcP.left, bitmapDensity,
						targetDensity);
				p.top = DrawableStateBase.scaleFromDensity(srcP.top, bitmapDensity,
						targetDensity);
				p.right = DrawableStateBase.scaleFromDensity(srcP.right, bitmapDensity,
						targetDensity);
				p.bottom = DrawableStateBase.scaleFromDensity(srcP.bottom, bitmapDensity,
						targetDensity);
			}
		}
	}

	@SuppressWarnings("deprecation")
	private void setState(NinePatchState state, Resources res) {
		this.state = state;
		this.ninePatch = state.ninePatch;
		this.padding = state.padding;
		this.targetDensity = res != null ? res.getDisplayMetrics().densityDpi
				: state.density;
		// Dither defaults to on, so a Paint is only created here when the state turns it off.
		if (state.dither != ENABLED) {
			setDither(state.dither);
		}
		// Without a NinePatch, sizes stay zero and padding is not scaled.
		if (ninePatch != null) {
			computeSize();
		}
	}

	/**
	 * Acts only when the shared state's NinePatch has been replaced: it adopts the new patch and
	 * padding, then repeats computeSize's sizing inline, since computeSize itself calls back into
	 * this method.
	 */
	private void syncState() {
		if (ninePatch != state.ninePatch) {
			this.ninePatch = this.state.ninePatch;
			this.padding = this.state.padding;
			if (state.scales != null) {
				final int[] s = state.scales;
				intrinsicWidth = DrawableStateBase.scaleFromDensity(s[0], s[2],
						targetDensity);
				intrinsicHeight = DrawableStateBase.scaleFromDensity(s[1], s[2],
						targetDensity);
				padding.set(0, 0, 0, 0);
			} else {
				final int bitmapDensity = ninePatch.getDensity();
				if (bitmapDensity == targetDensity) {
					intrinsicWidth = ninePatch.getWidth();
					intrinsicHeight = ninePatch.getHeight();
				} else {
					intrinsicWidth = DrawableStateBase.scaleFromDensity(
							ninePatch.getWidth(), bitmapDensity,
							targetDensity);
					intrinsicHeight = DrawableStateBase.scaleFromDensity(
							ninePatch.getHeight(), bitmapDensity,
							targetDensity);

					if (this.padding == state.padding) {
						this.padding = new Rect(state.padding);
					}
					Rect p = this.padding;
					Rect srcP = state.padding;
					p.left = DrawableStateBase.scaleFromDensity(srcP.left, bitmapDensity,
							targetDensity);
					p.top = DrawableStateBase.scaleFromDensity(srcP.top, bitmapDensity,
							targetDensity);
					p.right = DrawableStateBase.scaleFromDensity(srcP.right, bitmapDensity,
							targetDensity);
					p.bottom = DrawableStateBase.scaleFromDensity(srcP.bottom,
							bitmapDensity, targetDensity);
				}
			}
		}
	}

	/**
	 * Returns false and leaves outInsets untouched when the state has no optical insets.
	 */
	boolean copyLayoutInsets(Rect outInsets) {
		if (state.opticalInsets == null) {
			return false;
		} else {
			outInsets.set(state.opticalInsets);
			return true;
		}
	}

	@Override
	public void draw(Canvas canvas) {
		syncState();
		// A scales-only state has no patch to paint.
		if (state.scales != null) {
			return;
		}
		Rect bounds = getBounds();
		// A failing patch draw is printed and swallowed so the bounds overlay below still runs.
		try {
			ninePatch.draw(canvas, bounds, paint);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Debug overlay: fills the bounds and crosses them with both diagonals using the shared
		// DrawableStateBase paints.
		if (state.showBounds) {
			canvas.drawRect(bounds, DrawableStateBase.fillPaint);
			canvas.drawLine(bounds.left, bounds.top, bounds.right, bounds.bottom,
					DrawableStateBase.linePaint);
			canvas.drawLine(bounds.right, bounds.top, bounds.left,
					bounds.bottom, DrawableStateBase.linePaint);
		}
	}

	public Bitmap getBitmap() {
		return state.bitmap;
	}

	@Override
	public int getChangingConfigurations() {
		return super.getChangingConfigurations()
				| state.changingConfigurations;
	}

	@Override
	public ConstantState getConstantState() {
		// Records this drawable's configuration mask in the shared state before handing it out, so
		// drawables made from it report the same mask.
		state.changingConfigurations = super.getChangingConfigurations();
		return state;
	}

	@Override
	public int getIntrinsicHeight() {
		syncState();
		return intrinsicHeight;
	}

	@Override
	public int getIntrinsicWidth() {
		syncState();
		return intrinsicWidth;
	}

	@Override
	public int getMinimumHeight() {
		syncState();
		return intrinsicHeight;
	}

	@Override
	public int getMinimumWidth() {
		syncState();
		return intrinsicWidth;
	}

	@Override
	public int getOpacity() {
		syncState();
		// Opaque only with a patch present, no alpha in the bitmap, and either no paint or a fully
		// opaque one.
		return ninePatch != null
				&& !ninePatch.hasAlpha()
				&& (paint == null || paint.getAlpha() >= 255) ? PixelFormat.OPAQUE
				: PixelFormat.TRANSLUCENT;
	}

	@Override
	public boolean getPadding(Rect padding) {
		syncState();
		padding.set(this.padding);
		return true;
	}

	/**
	 * setAlpha, setColorFilter and setDither all go through here, so any of them creates the
	 * Paint.
	 */
	public Paint getPaint() {
		if (paint == null) {
			paint = new Paint();
			paint.setDither(true);
		}
		return paint;
	}

	@Override
	public Region getTransparentRegion() {
		syncState();
		return ninePatch == null ? null : ninePatch
				.getTransparentRegion(getBounds());
	}

	@Override
	public Drawable mutate() {
		return this;
	}

	@Override
	public void setAlpha(int alpha) {
		getPaint().setAlpha(alpha);
	}

	@Override
	public void setColorFilter(ColorFilter cf) {
		getPaint().setColorFilter(cf);
	}

	@Override
	public void setDither(boolean dither) {
		getPaint().setDither(dither);
	}

	public void setTargetDensity(int density) {
		syncState();
		// Zero, as from a canvas with no density set, is treated as DENSITY_DEFAULT.
		if (density == 0)
			density = DisplayMetrics.DENSITY_DEFAULT;
		this.targetDensity = density;

		if (ninePatch != null) {
			computeSize();
		}
	}

	public void setTargetDensity(Canvas canvas) {
		setTargetDensity(canvas.getDensity());
	}

	/**
	 * Unlike the int overload, a zero densityDpi is stored unchanged.
	 */
	public void setTargetDensity(DisplayMetrics metrics) {
		syncState();
		this.targetDensity = metrics.densityDpi;

		if (ninePatch != null) {
			computeSize();
		}
	}

	/**
	 * Holds the patch, source bitmap, unscaled padding, optical insets, and the density that
	 * newDrawable uses when given no Resources.
	 */
	final static class NinePatchState extends DrawableStateBase {
		Bitmap bitmap;
		NinePatch ninePatch;
		Rect padding;
		Rect opticalInsets;
		int changingConfigurations;
		final boolean dither;
		int density = DisplayMetrics.DENSITY_DEFAULT;

		NinePatchState(NinePatch ninePatch, Bitmap bitmap, Rect padding) {
			this(ninePatch, bitmap, padding, true);
		}

		NinePatchState(NinePatch ninePatch, Bitmap bitmap, Rect padding,
				boolean dither) {
			this.bitmap = bitmap;
			this.ninePatch = ninePatch;
			this.padding = padding;
			this.dither = dither;
		}

		/**
		 * Shares the same NinePatch and padding Rect instances rather than cloning them.
		 */
		NinePatchState(NinePatchState state) {
			ninePatch = state.ninePatch;
			padding = state.padding;
			dither = state.dither;
			changingConfigurations = state.changingConfigurations;
			density = state.density;
		}

		@Override
		public int getChangingConfigurations() {
			return changingConfigurations;
		}

		@Override
		public Drawable newDrawable() {
			// With null Resources the new drawable takes this state's density.
			return new SkinnableNinePatchDrawable(this, null);
		}

		@Override
		public Drawable newDrawable(Resources res) {
			return new SkinnableNinePatchDrawable(this, res);
		}
	}

}
