/*
 * Draws two translucent wave layers that scroll left in an endless loop. The constructor reads top
 * offsets, amplitudes and wavelengths from styled attributes and sets up the paints. The first
 * drawWaves call after measuring builds each wave as a closed path and renders it once into its
 * own bitmap twice the view's width. Every onDraw then blits both bitmaps at x shifts derived from
 * frontOffset and backOffset, steps those offsets down by one and calls invalidate, so drawing
 * repeats frame after frame.
 */
package com.baidu.finance.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.baidu.finance.R;
import com.baidu.finance.AppResources;

import gpt.DensityUtils;

public class WaveView extends View {

    /**
     * 绘制的起始 y 坐标
     */
    private int baseY;
    private Paint frontPaint, backPaint, linePaint;
    private Path frontPath, backPath;
    /**
     * Frame counters that start at 0 and drop by one per onDraw, wrapping to 0 at minus the
     * wavelength; multiplied by the matching scale they give the pixel shift of each bitmap.
     */
    private int frontOffset = 0;
    private int backOffset = 0;
    /**
     * Pixels moved per frame, set on the first drawWaves as width / wavelength. With width 1080
     * and frontWaveLength 160 this is 6.75, so 160 frames move the front layer exactly one width;
     * the back layer at 240 moves 4.5 px per frame.
     */
    private float frontScale;
    private float backScale;
    private int frontTop;// 距离顶部
    private int backTop;// 距离顶部
    private int frontAmplitude;// 振幅
    private int backAmplitude;// 振幅
    private float frontWaveLength;// 波长
    private float backWaveLength;// 波长
    private float backWaveShift;// 后面层偏移
    Bitmap frontBitmap;
    Bitmap backBitmap;

    public WaveView(Context context) {
        this(context, null);
    }

    public WaveView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WaveView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Values are read by position in the WaveView styleable array; tops and amplitudes default
        // to 20dp, wavelengths to 160 and 240 px.
        TypedArray a = context.obtainStyledAttributes(attrs, AppResources.Styleable.WaveView, defStyleAttr, 0);
        frontTop = a.getDimensionPixelOffset(0, DensityUtils.dip2px(context, 20.0F));
        backTop = a.getDimensionPixelOffset(1, DensityUtils.dip2px(context, 20.0F));
        frontAmplitude = a.getDimensionPixelOffset(2, DensityUtils.dip2px(context, 20.0F));
        backAmplitude = a.getDimensionPixelOffset(3, DensityUtils.dip2px(context, 20.0F));
        frontWaveLength = a.getDimensionPixelOffset(4, 160);
        backWaveLength = a.getDimensionPixelOffset(6, 240);
        a.recycle();

        initPaints(context);
    }

    private void initPaints(Context context) {
        this.setLayerType(View.LAYER_TYPE_HARDWARE,null);
        frontPaint = new Paint();
        backPaint = new Paint();
        linePaint = new Paint();
        frontPath = new Path();
        backPath = new Path();

        frontPaint.setAntiAlias(true);
        backPaint.setAntiAlias(true);
        linePaint.setAntiAlias(true);

        frontPaint.setDither(true);
        backPaint.setDither(true);

        frontPaint.setColor(getResources().getColor(R.color.start_page_color_40));
        backPaint.setColor(getResources().getColor(R.color.start_page_color_60));

        frontPaint.setStrokeWidth(20);
        backPaint.setStrokeWidth(20);

        frontPaint.setStyle(Paint.Style.FILL);
        backPaint.setStyle(Paint.Style.FILL);

    }

    /**
     * 绘制前后两层波浪，首次绘制时生成缓存图片
     */
    public void drawWaves(Canvas canvas) {

        // Top edge that each filled wave closes back to, so the fill covers the area above the
        // wave line.
        baseY = 0;

        float originX = 0;// 原点x
        // One full wave period equals the view width, so the 2x-wide bitmap holds two identical
        // periods and a shift of exactly one width looks the same as no shift.
        float shift = getMeasuredWidth();
        float frontShift = frontScale * frontOffset;
        float backShift = backScale * backOffset;

        int measuredWidth = getMeasuredWidth();

        //生成bitmap缓存图片
        if (frontBitmap == null) {
            // Needs a nonzero measured width and height, since Bitmap.createBitmap rejects zero
            // sizes. Built only once: later size changes don't rebuild the bitmaps or scales
            // because frontBitmap stays non-null.
            frontBitmap = Bitmap.createBitmap((int) shift*2, getMeasuredHeight(), Bitmap.Config.ARGB_8888);
            backBitmap = Bitmap.createBitmap((int) shift*2, getMeasuredHeight(), Bitmap.Config.ARGB_8888);


            // 后层相对于前层偏移 1/4 的宽度
            backWaveShift = measuredWidth / 4.0F;
            // Set after frontShift and backShift were computed; on this first call both offsets
            // are still 0, so the paths are built with zero shift either way.
            frontScale = (float) measuredWidth / frontWaveLength;
            backScale = (float) measuredWidth / backWaveLength;

            frontPath.reset();
            backPath.reset();

            // With originX 0, shift W and frontShift 0, this is x = 0, the left edge of the
            // bitmap.
            frontPath.moveTo(originX - shift + frontShift + measuredWidth, baseY);
            frontPath.lineTo(originX - shift + frontShift + measuredWidth, frontTop);

            // 第一个周期，从原点开始
            frontPath.quadTo(originX - 3 * shift / 4 + frontShift + measuredWidth, frontTop - frontAmplitude, originX - shift / 2 + frontScale * frontOffset + measuredWidth, frontTop + baseY);
            // Each quadTo pair is one period: one control point sits an amplitude above frontTop,
            // the next one below. A quadratic curve reaches half its control offset, so the line
            // swings frontTop ± frontAmplitude/2. With W=1080 the curve ends land at 540 and 1080,
            // then 1620 and 2160.
            frontPath.quadTo(originX - shift / 4 + frontShift + measuredWidth, frontTop + frontAmplitude, originX + frontScale * frontOffset + measuredWidth, frontTop);

            // 第二个周期，x轴偏移measuredWidth
            frontPath.quadTo(originX + shift / 4 + frontShift + measuredWidth, frontTop - frontAmplitude, originX + shift / 2 + frontScale * frontOffset + measuredWidth, frontTop + baseY);
            frontPath.quadTo(originX + 3 * shift / 4 + frontShift + measuredWidth, frontTop + frontAmplitude, originX + frontScale * frontOffset + shift + measuredWidth, frontTop + baseY);

            frontPath.lineTo(originX + shift + frontShift + measuredWidth, baseY);

            // Runs back along baseY to the start, so the closed shape fills from the wave up to
            // the top edge.
            frontPath.lineTo(originX - shift + frontShift + measuredWidth, baseY);
            frontPath.close();


            // The back wave starts a quarter width early (x = -W/4), and five half-periods carry
            // it to 9W/4. With W=1080 the ends fall at -270, 270, 810, 1350, 1890 and 2430,
            // covering the whole 0..2160 bitmap despite the phase offset.
            backPath.moveTo(originX - shift + backShift - backWaveShift  + measuredWidth, baseY);
            backPath.lineTo(originX - shift + backShift - backWaveShift  + measuredWidth, backTop);

            // 第一个周期，从原点开始
            backPath.quadTo(originX - 3 * shift / 4 + backShift - backWaveShift  + measuredWidth, backTop - backAmplitude, originX - shift / 2 + backShift - backWaveShift  + measuredWidth, backTop);
            backPath.quadTo(originX - shift / 4 + backShift - backWaveShift  + measuredWidth, backTop + backAmplitude, originX + backShift - backWaveShift  + measuredWidth, backTop);

            // 第二个周期，x轴偏移measuredWidth
            backPath.quadTo(originX + shift / 4 + backShift - backWaveShift  + measuredWidth, backTop - backAmplitude, originX + shift / 2 + backShift - backWaveShift  + measuredWidth, backTop);
            backPath.quadTo(originX + 3 * shift / 4 + backShift - backWaveShift  + measuredWidth, backTop + backAmplitude, originX + shift + backShift - backWaveShift  + measuredWidth, backTop);
            backPath.quadTo(originX + 5 * shift / 4 + backShift - backWaveShift  + measuredWidth, backTop - backAmplitude, originX + 3 * shift / 2 + backShift - backWaveShift  + measuredWidth, backTop);

            backPath.lineTo(originX + 3 * shift / 2 + backShift - backWaveShift  + measuredWidth, baseY);

            backPath.lineTo(originX - shift + backShift - backWaveShift  + measuredWidth, baseY);
            backPath.close();

            // Paths are rasterised only here; later frames only blit the cached bitmaps.
            Canvas bitmapCanvas = new Canvas(frontBitmap);
            bitmapCanvas.drawPath(frontPath, frontPaint);
            bitmapCanvas.drawBitmap(frontBitmap , 0, 0, frontPaint);

            bitmapCanvas = new Canvas(backBitmap);
            bitmapCanvas.drawPath(backPath, backPaint);
            bitmapCanvas.drawBitmap(backBitmap, 0, 0, backPaint);
        }

        // Paint alpha of 122 and 133 out of 255 makes both layers translucent when the bitmaps are
        // drawn.
        frontPaint.setAlpha(122);
        backPaint.setAlpha(133);
        // Shifts are zero or negative and stay smaller than one width (front at most -159 × 6.75 =
        // -1073.25 for W=1080), so the 2W-wide bitmap always covers the view.
        canvas.drawBitmap(frontBitmap , frontShift, 0, frontPaint);
        canvas.drawBitmap(backBitmap, backShift, 0, backPaint);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (canvas != null) {
            drawWaves(canvas);
            frontOffset--;
            // Offsets step by exactly one from 0, so they hit -(int) wavelength exactly; with 160
            // the drawn offsets run 0 to -159, then restart.
            if (frontOffset == -(int) frontWaveLength) {
                frontOffset = 0;
            }
            backOffset--;
            if (backOffset == -(int) backWaveLength) {
                backOffset = 0;
            }
            // Calling invalidate from onDraw queues the next frame, which keeps the animation
            // running while the view is drawn.
            invalidate();
        }
    }

}
