/*
 * Draws a circular face-scan overlay: a round progress ring, an inner circle that is cleared to
 * show what lies behind the view, filled, or shaded gray, and a faint band that sweeps up and down
 * inside it while scanning. Callers drive it through startScanning/stopScanning, smoothToProgress
 * or videoRecordProcessAnimator (both write currentProgress), and the upload and gray setters;
 * each ends in invalidate so onDraw repaints from the shared flags. onLayout must run first to fix
 * circleRadius and the view size, since onDraw draws nothing while they are zero. All drawing is
 * shifted up so the ring's top sits destDiffInPixel below the view top, and setBitmapForShow
 * reuses that shift for the bitmap shown after scanning stops.
 */
package com.baidu.wallet.livenessidentifyauth.widget;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Xfermode;
import android.support.annotation.Keep;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.baidu.wallet.core.utils.LogUtil;
import com.baidu.wallet.livenessidentifyauth.R;
import com.baidu.xray.agent.instrument.Instrumented;
import com.baidu.xray.agent.instrument.XrayBitmapInstrument;

import java.lang.ref.WeakReference;

/**
 * 人脸扫描View(扫描效果 + 进度条view)
 */
@Instrumented
public class DXMFaceScanView extends View {

    public static final String TAG = "DXMFaceScanView";

    // ********************* 以下为进度条的各阶段进度值 ****************************
    /**
     * 进度 1/4
     */
    public static float STEP_ONE = 0.25f;
    /**
     * 进度 2/4
     */
    public static float STEP_TWO = 0.50f;
    /**
     * 进度 3/4
     */
    public static float STEP_THREE = 0.75f;
    /**
     * 进度完成
     */
    public static float STEP_FOUR = 1.0f;
    /**
     * NONE:0
     */
    public static float STEP_ZERO = 0.0f;
    /**
     * 平移后内圈顶部距离View顶部的距离(dp)
     */
    public static final int DEST_DIFF_IN_DP = 70;

    /**
     * Shared by the ring, the mask, the scan band and the shown bitmap; each step sets the style
     * and color it needs before drawing, and the CLEAR xfermode is reset to null right after each
     * use so later steps paint normally.
     */
    private Paint circlePaint;
    /**
     * Written by scanAnimator through setScanProgress; the first sweep runs from 0 to 1 and the
     * REVERSE repeat mode then bounces it back toward 0.
     */
    private float scanProgress;
    private ObjectAnimator scanAnimator;

    /**
     * -1 means no band has been drawn yet; drawScanLine compares it with the new scanProgress, and
     * a jump above 0.9 between two frames (for example 0.95 then 0.03) marks the scan as
     * interrupted.
     */
    private float lastScanProgress = -1;
    // 记录当前扫描是否被打断
    private boolean scanInterrupted = false;

    private int backgroundColor;
    private int foregroundColor;
    private int scanColor;
    /**
     * Only read by drawDebugGuides, so they matter only when isDebugFaceScanView is true.
     */
    private Rect faceRect;
    private Rect previewRect;

    // 圆的半径
    private float circleRadius;
    // 圆环的宽度
    private float circleStrokeWidth;
    // 圆环当前的进度
    private float currentProgress;

    /**
     * Captured once in onLayout while both are still zero and not updated on later layouts.
     */
    private int viewWidth, viewHeight;
    // 内圈距离View顶部的距离
    private int innerCircleTopOffset;

    /**
     * Built lazily on the first draw that needs them, from the size and radius at that moment, and
     * kept afterwards.
     */
    private RectF scanRect;
    private RectF progressArcRect;
    private RectF uploadBitmapRect;

    /**
     * The inner circle (radius circleRadius * usedArea), shared by drawScanLine and the bitmap
     * drawing in drawCircleMask and built by whichever runs first.
     */
    private Path clipPath;

    // 透明效果
    private boolean needTranslucentBg;
    // 需要显示灰色半透明
    private boolean drawGrayTranslucent = true;
    // 视频上传中，圆圈内绘制上传图标
    private boolean isUploadVideoing = false;
    // DEST_DIFF_IN_DP 转换后的像素值
    private int destDiffInPixel;

    /**
     * 圆内填充色
     */
    private int fillColor = 0xFF000000;
    /**
     * Zero (transparent) makes onDraw skip the background fill.
     */
    private int bgPaintColor = Color.TRANSPARENT;
    /**
     * CLEAR mode, created once and reused to erase the inner circle from the saved layer.
     */
    private Xfermode xfermode = null;
    // 扫描效果是否中断
    private boolean scanStopped = false;
    /**
     * Fraction of circleRadius used for the inner circle; for example radius 378.5 with the
     * default 0.95 gives about 359.6.
     */
    private float usedArea;

    // 是否是Debug模式, 绘制目标框、预览框,以及view中线和内圆顶部所在的y
    public boolean isDebugFaceScanView = false;
    // 用于绘制Debug信息的画笔
    private Paint debugPaint;
    // 用于绘制UploadBitmap的画笔
    private Paint uploadBitmapPaint;
    // 用于绘制视频动画进度的属性动画
    ValueAnimator videoRecordAnimator;
    // Bitmap绘制位置的偏移值 [left, top]
    private int[] bitmapOffset;
    // 用于绘制为了做UI效果图需要做px偏移 ,dy
    private int offsetForUITweak;
    /**
     * Starts with the opaque fillColor; startDrawGrayTranslucent switches it to a translucent
     * color, and drawTranslucentCircle fills the inner circle with it.
     */
    private Paint grayPaint;
    // 整张bitmap
    private WeakReference<Bitmap> bitmapRef;

    /**
     * True only when smoothToProgress was last given exactly STEP_FOUR; once scanning stops,
     * drawCircleMask then covers the inner circle with the loading color.
     */
    private boolean reachedFullProgress;

    /**
     * Every constructor ends in initAttributes; with a null attribute set all defaults there
     * apply.
     */
    public DXMFaceScanView(Context c) {
        super(c);
        initAttributes(c, null);
    }

    public DXMFaceScanView(Context c, @Nullable AttributeSet as) {
        super(c, as);
        initAttributes(c, as);
    }

    public DXMFaceScanView(Context c, @Nullable AttributeSet as, int defStyle) {
        super(c, as, defStyle);
        initAttributes(c, as);
    }

    /**
     * Ignored in debug mode, so the debug frame keeps the default transparent background.
     */
    public void setBgPaintColor(int pColor) {
        if (!isDebugFaceScanView) {
            bgPaintColor = pColor;
        }
    }

    public void setFaceRect(Rect rect) {
        faceRect = rect;
    }

    public void setPreviewRect(Rect rect) {
        previewRect = rect;
    }

    public int getDestDiffInPixel() {
        return destDiffInPixel;
    }

    /**
     * Only a weak reference is kept, so drawCircleMask checks get() each frame. The caller's
     * array, which needs at least two entries, is changed in place: its top entry becomes
     * offsetForUITweak from the last onDraw, which cancels onDraw's upward shift and puts the
     * bitmap's top on the view's top edge.
     */
    public void setBitmapForShow(Bitmap bitmap, int[] offset) {
        this.bitmapRef = new WeakReference<Bitmap>(bitmap);
        offset[1] = offsetForUITweak;
        this.bitmapOffset = offset;
    }

    public int getOffSetForUITweak() {
        return offsetForUITweak;
    }

    /**
     * Reads styled attributes with defaults (gray track, blue progress, 20 px stroke, white band,
     * 1200 ms per sweep, no translucent mode, 95% inner area) and builds the paints and the scan
     * animator without starting anything. isDebugFaceScanView can only be set after construction,
     * so debugPaint is normally created later in drawDebugGuides.
     */
    private void initAttributes(Context c, AttributeSet as) {
        TypedArray ta = c.obtainStyledAttributes(as, R.styleable.DXMFaceScanView);
        backgroundColor = ta.getColor(R.styleable.DXMFaceScanView_fs_background_color, 0xFF888888);
        foregroundColor = ta.getColor(R.styleable.DXMFaceScanView_fs_foreground_color, 0xFF0000FF);
        circleStrokeWidth = ta.getDimension(R.styleable.DXMFaceScanView_fs_circle_thin, 20);
        scanColor = ta.getColor(R.styleable.DXMFaceScanView_fs_scan_color, Color.WHITE);
        int scanDuration = ta.getInt(R.styleable.DXMFaceScanView_fs_scan_duration, 1200);
        needTranslucentBg = ta.getBoolean(R.styleable.DXMFaceScanView_is_need_translucent_bg, false);
        usedArea = ta.getFloat(R.styleable.DXMFaceScanView_fs_used_area, 0.95f);
        ta.recycle();

        circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        circlePaint.setStyle(Paint.Style.FILL);
        circlePaint.setColor(scanColor);

        // The "scanProgress" name binds to getScanProgress/setScanProgress by reflection, which is
        // why both carry @Keep; with one value given, the start value is read from the getter.
        scanAnimator = ObjectAnimator
                .ofFloat(this, "scanProgress", new float[]{1f});
        scanAnimator.setRepeatCount(ValueAnimator.INFINITE);
        scanAnimator.setDuration(scanDuration);
        scanAnimator.setRepeatMode(ValueAnimator.REVERSE);
        // 初始化距离扫描区域顶部的像素距离
        destDiffInPixel = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                DEST_DIFF_IN_DP, getResources().getDisplayMetrics());
        if (isDebugFaceScanView) {
            debugPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            debugPaint.setColor(Color.RED);
            debugPaint.setStrokeWidth(2);
            debugPaint.setStyle(Paint.Style.STROKE);
        }
        grayPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        grayPaint.setStyle(Paint.Style.FILL);
        grayPaint.setColor(fillColor);

        uploadBitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        uploadBitmapPaint.setStyle(Paint.Style.FILL);
    }

    //----------------------------------------------------------------------------------------------------------------
    // 扫描效果控制方法：start&stop
    //----------------------------------------------------------------------------------------------------------------

    @Override
    protected void onDetachedFromWindow() {
        // Stops the scan and recycles the bitmap given to setBitmapForShow, which its owner can
        // then no longer use.
        super.onDetachedFromWindow();
        removeCallbacks(null);
        stopScanning();
        releaseBitmap();
        LogUtil.d(TAG, "onDetachedFromWindow releaseBitmap ");
    }

    /**
     * 开始扫描动画
     */
    public void startScanning() {
        // 清除扫描停止状态
        scanStopped = false;

        // The isStarted check leaves a sweep that is already running alone on repeated calls.
        if (scanAnimator != null && !scanAnimator.isStarted()) {
            scanAnimator.start();
        }
    }

    /**
     * 关闭扫描动画
     */
    public void stopScanning() {
        // 标记扫描已停止
        scanStopped = true;
        // Invalidates even when the animator is idle so the stopped state (cleared circle, shown
        // bitmap, loading color) gets painted.
        invalidate();

        if (scanAnimator != null && scanAnimator.isRunning()) {
            scanAnimator.cancel();
        }
    }

    public void setUploadVideoing(boolean b) {
        isUploadVideoing = b;
        invalidate();
    }

    /**
     * The color change on grayPaint stays after stopDrawGrayTranslucent, which only clears the
     * flag; the gray circle is drawn only when needTranslucentBg is also set.
     */
    public void startDrawGrayTranslucent() {
        drawGrayTranslucent = true;
        if (grayPaint != null) {
            grayPaint.setColor(Color.parseColor("#7F000000"));
        }
        invalidate();
    }

    public void stopDrawGrayTranslucent() {
        drawGrayTranslucent = false;
        invalidate();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Computed once. With a 1080 px wide display: 0.72 * 1080 = 777, (777 - 20) / 2 = 378.5.
        // With a 1920 px view height the ring top is 960 - 378.5 = 581.5, truncated to 581.
        if (circleRadius == 0) {
            circleRadius = (getAvailableW() - circleStrokeWidth) / 2;
        }
        if (viewWidth == 0 && viewHeight == 0) {
            viewWidth = getWidth();
            viewHeight = getHeight();
            innerCircleTopOffset = (int) ((viewHeight / 2) - circleRadius);
        }
    }

    public int getInnerCicleTopOffset() {
        return innerCircleTopOffset;
    }

    public float getCircleRadius() {
        return circleRadius;
    }

    /**
     * Based on the display width, not on this view's own width.
     */
    public int getAvailableW() {
        int mWidthPixels = getResources().getDisplayMetrics().widthPixels;
        // 72%宽度
        return (int) (0.72f * mWidthPixels);
    }

    /**
     * 分别绘制进度环，圆形遮罩，扫描效果
     * 如果viewWidth,height为0，则不绘制
     */
    @Override
    protected void onDraw(Canvas canvas) {
        // offsetForUITweak is set before the size check, so setBitmapForShow can read it after any
        // draw; for example 581 - 210 = 371 moves everything 371 px up. The saved layer lets the
        // CLEAR mode in drawCircleMask erase only this layer, leaving a see-through hole to
        // whatever lies beneath the view.
        super.onDraw(canvas);
        // saveLayer 的 flags，31 即 ALL_SAVE_FLAG
        final int isOverlayScreen = 31;
        offsetForUITweak = innerCircleTopOffset - destDiffInPixel;
        canvas.translate(0.0F, -offsetForUITweak);

        if (viewWidth == 0 || viewHeight == 0) {
            return;
        }
        int layer = canvas.saveLayer(0.0F, 0.0F, viewWidth, viewHeight, null, isOverlayScreen);
        // 只要有背景色，则显示 bgPaintColor
        if (bgPaintColor != 0) {
            canvas.drawColor(bgPaintColor);
        }
        drawProgressArc(canvas);
        drawCircleMask(canvas);
        if (isUploadVideoing) {
            drawUploadIcon(canvas);
        }
        // The band is drawn only while the animator has started, stop has not been requested and
        // translucent mode is off. In translucent mode with gray on, the method returns after
        // restoring the layer and skips the debug guides.
        if (scanStopped
                || needTranslucentBg
                || !scanAnimator.isStarted()) {
            if (needTranslucentBg && drawGrayTranslucent) {
                drawTranslucentCircle(canvas);
                canvas.restoreToCount(layer);
                return;
            }
            if (scanProgress != 0) {
                if (scanRect != null) {
                    scanRect.offsetTo(scanRect.left, scanRect.top);
                }
            }
        } else {
            drawScanLine(canvas);
        }
        canvas.restoreToCount(layer);
        drawDebugGuides(canvas);
    }

    /**
     * 视频上传中，在圆内绘制上传图标
     */
    private void drawUploadIcon(Canvas canvas) {
        // The icon fills the inner circle's bounding square, about 719 px wide for an inner radius
        // of 359.6, centered on the view. The resource is decoded on each draw and recycled right
        // after drawing.
        if (canvas == null) {
            return;
        }
        int cx = viewWidth;
        int cy = viewHeight;
        if (uploadBitmapRect == null) {
            uploadBitmapRect = new RectF();
            float diff = 0 * (circleRadius * usedArea);
            uploadBitmapRect.left = cx / 2 - (circleRadius * usedArea);
            uploadBitmapRect.top = cy / 2 - (circleRadius * usedArea) + diff;
            uploadBitmapRect.right = cx / 2 + (circleRadius * usedArea);
            uploadBitmapRect.bottom = cy / 2 + (circleRadius * usedArea) + diff;
        }
        canvas.save();
        Bitmap b = XrayBitmapInstrument.decodeResource(getResources(), R.drawable.dxm_ic_upload_ocu_default);
        canvas.drawBitmap(b, null, uploadBitmapRect, uploadBitmapPaint);
        b.recycle();
        canvas.restore();
    }

    /**
     * 画debug模式下的参考线 框
     */
    private void drawDebugGuides(Canvas canvas) {
        // Drawn after the layer is restored, so the CLEAR step cannot erase them, but still under
        // onDraw's upward shift.
        if (!isDebugFaceScanView) {
            return;
        }
        if (debugPaint == null) {
            debugPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            debugPaint.setColor(Color.RED);
            debugPaint.setStrokeWidth(2);
            debugPaint.setStyle(Paint.Style.STROKE);
        }
        if (faceRect != null) {
            //目标框
            debugPaint.setColor(Color.RED);
            canvas.drawRect(faceRect, debugPaint);
        }
        if (previewRect != null) {
            debugPaint.setColor(Color.BLACK);
            canvas.drawRect(previewRect, debugPaint);
        }
        if (isDebugFaceScanView) {
            // The first line marks the view's vertical middle, the second the ring's top.
            canvas.drawLine(0, viewHeight / 2, viewWidth, viewHeight / 2, debugPaint);
            canvas.drawLine(0, innerCircleTopOffset, viewWidth, innerCircleTopOffset, debugPaint);
        }
    }

    /**
     * Paints the inner circle over what drawCircleMask left; the caller draws it only when both
     * needTranslucentBg and drawGrayTranslucent are set.
     */
    private void drawTranslucentCircle(Canvas canvas) {
        canvas.save();
        grayPaint.setStyle(Paint.Style.FILL);
        canvas.drawCircle(viewWidth / 2, viewHeight / 2, circleRadius * usedArea, grayPaint);
        canvas.restore();
    }

    private void drawCircleMask(Canvas canvas) {
        // Three cases. While scanning has started, been stopped or translucent mode is on, the
        // view's background drawable is removed, the inner circle is cleared, and once stopped the
        // weakly held bitmap is drawn clipped to the circle, then covered with the loading color
        // if progress reached STEP_FOUR. Otherwise the circle is only cleared or filled with
        // opaque fillColor.
        if (scanAnimator.isStarted() || scanStopped || needTranslucentBg) {
            // 清除圆内区域，扫描停止后绘制预览Bitmap
            setBackgroundResource(0);
            if (xfermode == null) {
                xfermode = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);
            }
            circlePaint.setXfermode(xfermode);
            circlePaint.setStyle(Paint.Style.FILL);
            canvas.drawCircle(viewWidth / 2, viewHeight / 2, circleRadius * usedArea, circlePaint);
            circlePaint.setXfermode(null);
            if (scanStopped && bitmapRef != null && bitmapRef.get() != null && bitmapOffset != null && bitmapOffset.length == 2) {
                if (clipPath == null) {
                    clipPath = new Path();
                    clipPath.addCircle(viewWidth / 2, viewHeight / 2, circleRadius * usedArea, Path.Direction.CW);
                }
                canvas.save();
                canvas.clipPath(clipPath);
                canvas.drawBitmap(bitmapRef.get(), bitmapOffset[0], bitmapOffset[1], circlePaint);
                LogUtil.d(TAG, "draw l = " + bitmapOffset[0] + ", t = " + bitmapOffset[1] + ", bitmap w = " + bitmapRef.get().getWidth() + ", bitmap h = "
                        + bitmapRef.get().getHeight());
                canvas.restore();
            }
            if (scanStopped && reachedFullProgress) {
                circlePaint.setColor(getResources().getColor(R.color.dxm_liveness_recog_loading_color));
                circlePaint.setStyle(Paint.Style.FILL);
                canvas.drawCircle(viewWidth / 2, viewHeight / 2, circleRadius * usedArea, circlePaint);
            }
        } else if (!scanAnimator.isStarted() && (scanInterrupted || lastScanProgress == 0)
                || drawGrayTranslucent == false) {
            // 清除圆内区域
            if (xfermode == null) {
                xfermode = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);
            }
            circlePaint.setXfermode(xfermode);
            circlePaint.setStyle(Paint.Style.FILL);
            canvas.drawCircle(viewWidth / 2, viewHeight / 2, circleRadius * usedArea, circlePaint);
            circlePaint.setXfermode(null);
        } else {
            circlePaint.setColor(fillColor);
            // 用填充色绘制圆内区域
            circlePaint.setStyle(Paint.Style.FILL);
            canvas.drawCircle(viewWidth / 2, viewHeight / 2, circleRadius * usedArea, circlePaint);

        }
    }

    /**
     * 画动画扫描线
     */
    private void drawScanLine(Canvas canvas) {
        // scanInterrupted is never reset by any method here, so after one large jump the band is
        // never drawn again and setScanProgress stops requesting repaints.
        if (((this.lastScanProgress != -1) && (Math.abs(this.lastScanProgress - this.scanProgress) > 0.9f))
                || scanInterrupted) {
            LogUtil.d("WL", "mLastScanprogress " + lastScanProgress + ", scanProgress " + scanProgress + ", diff " + Math.abs(this.lastScanProgress - this.scanProgress));
            scanInterrupted = true;
            return;
        }
        canvas.save();
        int cx = viewWidth;
        int cy = viewHeight;
        // A square the size of the inner circle's bounds; the circular clip below trims it to the
        // circle.
        if (scanRect == null) {
            scanRect = new RectF();
            float diff = 0 * (circleRadius * usedArea);
            scanRect.left = cx / 2 - (circleRadius * usedArea);
            scanRect.top = cy / 2 - (circleRadius * usedArea) + diff;
            scanRect.right = cx / 2 + (circleRadius * usedArea);
            scanRect.bottom = cy / 2 + (circleRadius * usedArea) + diff;
        }
        if (clipPath == null) {
            clipPath = new Path();
            clipPath.addCircle(viewWidth / 2, viewHeight / 2, circleRadius * usedArea, Path.Direction.CW);
        }
        canvas.clipPath(clipPath);
        circlePaint.setStyle(Paint.Style.FILL);
        circlePaint.setColor(scanColor);
        // Alpha 45 of 255 gives a faint tint of scanColor.
        circlePaint.setAlpha(45);
        canvas.drawRect(scanRect, circlePaint);
        {
            // 扫描区域底部一根白线
            circlePaint.setStyle(Paint.Style.STROKE);
            circlePaint.setStrokeWidth(2);
            circlePaint.setAlpha(0);
            // setColor replaces the whole ARGB value, so the alpha 0 set just before is overridden
            // and the line is drawn in opaque white.
            circlePaint.setColor(Color.WHITE);
            canvas.drawLine(scanRect.left, scanRect.bottom, scanRect.left + scanRect.width(), scanRect.bottom, circlePaint);
        }
        // The band's bottom edge moves from the circle's top to its bottom as progress goes 0 to
        // 1. With center 960, inner radius 360 and height 720: progress 0 gives top -120 (band
        // fully above, clipped), 0.5 gives 240, 1 gives 600. The move happens after drawing, so
        // each frame shows the position computed on the previous one.
        float top = cy / 2 - (circleRadius * usedArea) + scanRect.height() * (this.scanProgress - 1);
        scanRect.offsetTo(scanRect.left, top);
        this.lastScanProgress = this.scanProgress;
        canvas.restore();
    }

    /**
     * 画外面环形进度条
     */
    private void drawProgressArc(Canvas canvas) {
        // 分别绘制外面的环形进度条
        canvas.save();
        // 外层背景
        circlePaint.setColor(backgroundColor);
        // The full circle in backgroundColor is the track; the arc over it runs clockwise by 360 *
        // currentProgress degrees, for example 0.75 gives 270 degrees, with round caps.
        circlePaint.setStrokeWidth(circleStrokeWidth);
        circlePaint.setStrokeCap(Paint.Cap.ROUND);
        circlePaint.setStyle(Paint.Style.STROKE);
        // 1.绘制外层背景
        int centerX = viewWidth / 2;
        int centerY = viewHeight / 2;
        canvas.drawCircle(centerX, centerY, circleRadius, circlePaint);
        // 2.绘制外面环形进度
        if (progressArcRect == null) {
            progressArcRect = new RectF(centerX - circleRadius, centerY - circleRadius,
                    centerX + circleRadius, centerY + circleRadius);
        }
        //绘制进度弧线
        float sweepAngle = 360 * currentProgress;
        circlePaint.setColor(foregroundColor);
        // 从-90度开始
        canvas.drawArc(progressArcRect, -90f, sweepAngle, false, circlePaint);
        canvas.restore();
    }

    /**
     * 动画， 开启progress转动，当progress走完之后动画结束
     */
    public void smoothToProgress(float progress) {
        // Exact float comparison: only 1.0f counts as full. Each call builds a new animator from
        // the current value to the target with default duration and interpolator; earlier
        // animators are not cancelled, so overlapping calls all write currentProgress.
        if (progress == STEP_FOUR) {
            reachedFullProgress = true;
        } else {
            reachedFullProgress = false;
        }
        final ValueAnimator valueAnimator = ValueAnimator.ofFloat(currentProgress, progress);
        // 不断地update progress 的值，更新界面
        valueAnimator.start();
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float curRatio = (float) animation.getAnimatedValue();
                setCurrentProgress(curRatio);
            }
        });
    }

    /**
     * One reused animator fills the ring linearly from 0 to 1 over time * scale seconds, for
     * example time 10 and scale 1 give 10000 ms. Calls while it runs are ignored, and cancel
     * resets progress to 0 only if it was started. A negative time falls back to 10 s, zero gives
     * an instant fill, and the product is int arithmetic, so time * scale must stay below 2147483.
     */
    public void videoRecordProcessAnimator(boolean cancel, int time, int scale) {
        if (videoRecordAnimator == null) {
            videoRecordAnimator = ValueAnimator.ofFloat(0, 1.0f);
            videoRecordAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float curRatio = (float) animation.getAnimatedValue();
                    setCurrentProgress(curRatio);
                }
            });
        }
        if (cancel) {
            if (videoRecordAnimator.isRunning()
                    || videoRecordAnimator.isStarted()) {
                videoRecordAnimator.cancel();
                setCurrentProgress(0);
            }
            return;
        }
        if (videoRecordAnimator.isRunning()) {
            return;
        }
        videoRecordAnimator.setInterpolator(new LinearInterpolator());
        if (time < 0) {
            // 默认 10s
            time = 10;
        }
        videoRecordAnimator.setDuration(time * 1000 * scale);
        videoRecordAnimator.start();
    }

    //----------------------------------------------------------------------------------------------------------------
    // getters & setters
    //----------------------------------------------------------------------------------------------------------------

    @Keep
    public float getCurrentProgress() {
        return currentProgress;
    }

    /**
     * Shared by both ring animators; values above 1 just draw a full ring.
     */
    public void setCurrentProgress(float currentProgress) {
        this.currentProgress = currentProgress;
        //更新View
        invalidate();
    }

    @Keep
    public float getScanProgress() {
        return scanProgress;
    }

    /**
     * After an interruption the value is still stored but no repaint is requested.
     */
    @Keep
    public void setScanProgress(float progress) {
        scanProgress = progress;
        //更新View
        if (scanInterrupted) {
            return;
        }
        invalidate();
    }

    /**
     * Bitmap的回收
     */
    public void releaseBitmap() {
        // Recycles the caller's bitmap itself, so the caller must not use it afterwards; the
        // isRecycled check keeps repeated calls from recycling twice.
        if (bitmapRef != null && bitmapRef.get() != null && !bitmapRef.get().isRecycled()) {
            bitmapRef.get().recycle();
            LogUtil.d(TAG, "now bitmap recycle ");
        }
    }
}
