/*
 * Turns the drawable into a bitmap, paints it through a shader scaled and centred to fill a circle
 * inside the padding, then strokes a ring just outside that circle. The shader matrix is rebuilt
 * on every draw from the current size and bitmap. setIsCircle(false) hands drawing back to
 * ImageView.
 */
package com.sylara.finance.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView that shows its image cropped to the largest centred circle, inside a thin ring in
 * the border colour (transparent until set). With the circle turned off it draws as a plain
 * ImageView.
 */
public class CircleImageView extends ImageView {
    private final Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Matrix shaderMatrix = new Matrix();
    /**
     * Circle drawing is on by default.
     */
    private boolean isCircle = true;

    public CircleImageView(Context context) {
        this(context, null);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(Color.TRANSPARENT);
        // A 1dp ring: the density gives one dp in pixels.
        borderPaint.setStrokeWidth(getResources().getDisplayMetrics().density);
    }

    public void setBorderColor(int color) {
        borderPaint.setColor(color);
        invalidate();
    }

    public void setIsCircle(boolean isCircle) {
        this.isCircle = isCircle;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!isCircle) {
            super.onDraw(canvas);
            return;
        }
        Bitmap bitmap = toBitmap(getDrawable());
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        float cx = getPaddingLeft() + width / 2;
        float cy = getPaddingTop() + height / 2;
        float border = borderPaint.getStrokeWidth();
        // The stroke width is taken off so the ring fits inside the content area, e.g. 100 by 80
        // with a 2px border gives radius 38.
        float radius = Math.min(width, height) / 2 - border;
        // Without a bitmap or room for a circle, only the ring is drawn.
        if (bitmap != null && radius > 0) {
            // Centre crop: the bitmap is scaled to cover the circle and centred on it.
            float scale = Math.max(2 * radius / bitmap.getWidth(), 2 * radius / bitmap.getHeight());
            shaderMatrix.setScale(scale, scale);
            // Moves the scaled bitmap's centre onto the circle's centre.
            shaderMatrix.postTranslate(cx - bitmap.getWidth() * scale / 2, cy - bitmap.getHeight() * scale / 2);
            BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            shader.setLocalMatrix(shaderMatrix);
            bitmapPaint.setShader(shader);
            canvas.drawCircle(cx, cy, radius, bitmapPaint);
        }
        // A stroke is centred on its path, so radius plus half the width puts the ring's inner
        // edge on the image's edge.
        canvas.drawCircle(cx, cy, radius + border / 2, borderPaint);
    }

    private static Bitmap toBitmap(Drawable drawable) {
        if (drawable == null) {
            return null;
        }
        if (drawable instanceof BitmapDrawable) {
            // A bitmap drawable's own bitmap is used without copying.
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // Drawables without an intrinsic size report -1, so at least 1 by 1 is used.
        int width = Math.max(1, drawable.getIntrinsicWidth());
        int height = Math.max(1, drawable.getIntrinsicHeight());
        // Other drawables are rasterised at their intrinsic size on every draw.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }
}
