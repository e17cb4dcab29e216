/*
 * Image view that sizes its height from the drawable's aspect ratio unless a fixed height has been
 * set, and that can clip its drawing to a rounded rectangle. setCorner must be called before any
 * clipping happens, because it creates the radii, bounds and path that onDraw checks for.
 * setHeight only stores a value, which takes effect on the next measure pass.
 */
package com.sylara.finance.dialogtemplates;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class PopupImageView extends ImageView {
    private RectF bounds;
    private float[] corners;
    private Path clipPath;

    // 用来动态调整图片控件的高度
    private int fixedHeight = -1;

    public PopupImageView(Context context) {
        super(context);
    }

    public PopupImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PopupImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     *
     * @param cornerType 0:四个角均为弧角 1:仅左上角和右上角是弧角
     */
    public void setCorner(int cornerType, float cornerSize) {
        // The radii array holds eight values, an x and a y radius for top-left, top-right,
        // bottom-right and bottom-left in turn. Type 1 therefore fills only the first four, and
        // any other type gives all zeros, a plain rectangle.
        switch (cornerType) {
            //全部角都是圆角
            case 0:
                corners = new float[] { cornerSize, cornerSize, cornerSize, cornerSize, cornerSize,
                        cornerSize, cornerSize, cornerSize };
                break;
            //仅左上和右上角是圆角
            case 1:
                corners = new float[] { cornerSize, cornerSize, cornerSize, cornerSize, 0, 0, 0, 0 };
                break;
            default:
                corners = new float[8];
                break;
        }

        // Created once and reused on every draw, so onDraw does not allocate.
        if (bounds == null) {
            bounds = new RectF();
        }

        if (clipPath == null) {
            clipPath = new Path();
        }

    }

    /**
     * A value of 0 or more replaces the aspect-ratio height, and the initial -1 means no fixed
     * height. The caller must request layout for it to apply.
     */
    public void setHeight(int height) {
        fixedHeight = height;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Drawable d = getDrawable();
        if (d != null) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            // The width comes from the spec size. Without a fixed height, a 1000px width and a
            // 750×500 drawable give ceil(1000 × 500 / 750) = 667px.
            int height = fixedHeight >= 0 ? fixedHeight
                    : (int) Math.ceil((float) width * (float) d.getIntrinsicHeight() / (float) d
                            .getIntrinsicWidth());
            setMeasuredDimension(width, height);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (corners != null && bounds != null && clipPath != null) {
            // Left and top stay 0, so the rounded rectangle always covers the whole view at its
            // current size.
            bounds.right = getWidth();
            bounds.bottom = getHeight();
            clipPath.reset();
            clipPath.addRoundRect(bounds, corners, Path.Direction.CW);
            canvas.clipPath(clipPath);
        }
        super.onDraw(canvas);
    }
}
