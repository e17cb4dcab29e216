/*
 * Animates two wave bands over the top of the view. On the first draw, each wave path is filled
 * once into a bitmap twice the view's width. Every later frame draws those bitmaps shifted left by
 * a per-frame step. onDraw then advances the shift counters and calls invalidate, so the view
 * redraws continuously while it is shown. The counters wrap after one view width of travel, which
 * equals the wavelength.
 */
package com.sylara.finance.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.baidu.finance.R;
import com.sylara.finance.AppIdHolder;

import home.cards.DensityUtils;

/**
 * 头部波浪动画View
 */

public class WaveView extends View {

    Bitmap waveBitmap1, waveBitmap2;
    private Paint frontPaint;
    private Paint backPaint;
    private Paint linePaint;

    private Path frontPath;
    private Path backPath;

    /**
     * Frame counters that count down from 0 and wrap back to 0 on reaching minus the period, for
     * example 0 to -159 for a period of 160.
     */
    private int shift1 = 0;
    private int shift2 = 0;

    private int yOffset; //y坐标偏移
    private int topOffset, bottomOffset;
    private int waveAmplitude1; //波浪高度
    private int waveAmplitude2;

    /**
     * Frames in one full cycle. They are read as pixel offsets from attributes, with defaults of
     * 160 and 240.
     */
    private float period1;
    private float period2;

    /**
     * Pixels moved per frame, equal to width divided by period. They stay 0 until the bitmaps are
     * built.
     */
    private float scaleX1, scaleX2; //缩放
    private float quarterWidth;

    public WaveView(Context context) {
        this(context, null);
    }

    public WaveView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public WaveView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Values are read by index from the styleable array into topOffset, bottomOffset, the two
        // amplitudes and the two periods. Missing values fall back to 20 dp for the first four.
        TypedArray ta = context.obtainStyledAttributes(attrs, AppIdHolder.Styleable.WaveView, defStyleAttr, 0);
        topOffset = ta.getDimensionPixelOffset(1,
                DensityUtils.dp2px(context,20));
        bottomOffset = ta.getDimensionPixelOffset(2,
                DensityUtils.dp2px(context,20));
        waveAmplitude1 = ta.getDimensionPixelOffset(3,
                DensityUtils.dp2px(context,20));
        waveAmplitude2 = ta.getDimensionPixelOffset(4,
                DensityUtils.dp2px(context,20));
        period1 = ta.getDimensionPixelOffset(5, 160);
        period2 = ta.getDimensionPixelOffset(6, 240);
        ta.recycle();
        initPaints(context);
    }

    private void initPaints(Context mContext) {
        setLayerType(View.LAYER_TYPE_HARDWARE, null);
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

        frontPaint.setStrokeWidth(20f);
        backPaint.setStrokeWidth(20f);

        frontPaint.setStyle(Paint.Style.FILL);
        backPaint.setStyle(Paint.Style.FILL);
    }

    /**
     * 画两层波浪, 波浪路径只在第一次时画到Bitmap上, 之后平移Bitmap
     */
    public void drawWaves(Canvas canvas) {
        // yOffset stays 0, so every path closes along the top edge and fills the area between y 0
        // and the wave line.
        yOffset = 0;
        float w = getMeasuredWidth();
        // On the very first call scaleX1 and scaleX2 are still 0, so both offsets are 0 and the
        // paths are built unshifted.
        float offsetX1 = scaleX1 * shift1;
        float offsetX2 = scaleX2 * shift2;


        // The bitmaps are built once with the size measured at this first draw, and later size
        // changes keep them.
        if (waveBitmap1 == null){
            //创建绘制用的Bitmap
            waveBitmap1 = Bitmap.createBitmap((int)w * 2, getMeasuredHeight(), Bitmap.Config.ARGB_8888);
            waveBitmap2 = Bitmap.createBitmap((int)w * 2, getMeasuredHeight(), Bitmap.Config.ARGB_8888);

            quarterWidth = w / 4.0f;
            scaleX1 = w / period1;
            scaleX2 = w / period2;

            frontPath.reset();
            backPath.reset();

            // The +w terms cancel the -w ones, so the front path starts at x 0. Its four quads end
            // at w/2, w, 3w/2 and 2w, with controls alternating above and below topOffset. This
            // makes two identical wavelengths of w across the bitmap.
            frontPath.moveTo(-w + offsetX1 + w, yOffset);
            frontPath.lineTo(-w + offsetX1 + w, topOffset);
            //波浪的弯曲弧度设定和滑动--》（取决于X轴的缩放）
            frontPath.quadTo(-3.0f * w / 4 + offsetX1 + w, topOffset - waveAmplitude1,
                    -w / 2.0f + scaleX1 * shift1 + w, topOffset + yOffset);
            frontPath.quadTo(-w / 4 + offsetX1 + w, topOffset + waveAmplitude1,
                    scaleX1 * shift1 + w, topOffset);
            frontPath.quadTo(w / 4 + offsetX1 + w, topOffset - waveAmplitude1,
                    scaleX1 * shift1 + w / 2.0f + w, topOffset + yOffset);
            frontPath.quadTo(3.0f * w / 4 + offsetX1 + w, topOffset + waveAmplitude1,
                    scaleX1 * shift1 + w + w, topOffset + yOffset);
            frontPath.lineTo(w + offsetX1 + w, yOffset);
            frontPath.lineTo(-w + offsetX1 + w, yOffset);

            //封闭图像，使其成为 封闭图像，即可填充颜色
            frontPath.close();


            // The back wave is shifted left by a quarter width. It runs from -w/4 to 9w/4 over
            // five quads, so it still covers the 0 to 2w bitmap but peaks out of step with the
            // front wave.
            backPath.moveTo(-w + offsetX2 - quarterWidth + w, yOffset);

            backPath.lineTo(-w + offsetX2 - quarterWidth + w, bottomOffset);
            backPath.quadTo(-3.0f * w / 4 + offsetX2 - quarterWidth + w, bottomOffset - waveAmplitude2,
                    -w / 2.0f + offsetX2 - quarterWidth + w, bottomOffset);
            backPath.quadTo(-w / 4 + offsetX2 - quarterWidth + w, bottomOffset + waveAmplitude2,
                    offsetX2 - quarterWidth + w, bottomOffset);
            backPath.quadTo(w / 4 + offsetX2 - quarterWidth + w, bottomOffset - waveAmplitude2,
                    w / 2.0f + offsetX2 - quarterWidth + w, bottomOffset);
            backPath.quadTo(3.0f * w / 4 + offsetX2 - quarterWidth + w, bottomOffset + waveAmplitude2,
                    w + offsetX2 - quarterWidth + w, bottomOffset);
            backPath.quadTo(5.0f * w / 4 + offsetX2 - quarterWidth + w, bottomOffset - waveAmplitude2,
                    3.0f * w / 2 + offsetX2 - quarterWidth + w, bottomOffset);
            backPath.lineTo(3.0f * w / 2 + offsetX2 - quarterWidth + w, yOffset);
            backPath.lineTo(-w + offsetX2 - quarterWidth + w, yOffset);
            backPath.close();

            //把路径画到Bitmap上
            Canvas frontCanvas = new Canvas(waveBitmap1);
            frontCanvas.drawPath(frontPath, frontPaint);
            frontCanvas.drawBitmap(waveBitmap1, 0, 0, frontPaint);

            Canvas backCanvas = new Canvas(waveBitmap2);
            backCanvas.drawPath(backPath, backPaint);
            backCanvas.drawBitmap(waveBitmap2, 0, 0, backPaint);
        }

        // The paths were filled with the paints' loaded colours. These alphas only govern how the
        // cached bitmaps blend onto the view.
        frontPaint.setAlpha(122);
        backPaint.setAlpha(133);
        // Example: width 1080 and period 160 give 6.75 px per frame, so the front bitmap slides up
        // to 159 × 6.75 = 1073.25 px left before wrapping.
        canvas.drawBitmap(waveBitmap1, offsetX1, 0, frontPaint);
        canvas.drawBitmap(waveBitmap2, offsetX2, 0, backPaint);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (canvas == null) {
            return;
        }

        drawWaves(canvas);

        // Reaching minus the period means the shift equals w, one wavelength, so resetting to 0
        // draws the same image.
        shift1--;
        if (shift1 == -(int) period1) {
            shift1 = 0;
        }
        shift2--;
        if (shift2 == -(int) period2) {
            shift2 = 0;
        }
        //强制执行onDraw()方法以重绘界面
        invalidate();
    }

}
