/*
 * Transparent SurfaceView placed above its window that paints a capture guide: a dimmed background
 * with a clear rounded frame, a mode-specific picture inside it, a white border and a hint line.
 * Drawing runs on a HandlerThread that surfaceCreated starts once the frame has been sized and
 * that surfaceDestroyed stops. Each FrameDrawer posted to that thread repaints the whole overlay
 * once. setDrawMode changes the mode and queues a redraw, and cropToPreview cuts a bitmap to the
 * view's aspect ratio.
 */
package com.sylara.finance.camera;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.support.annotation.IntDef;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Layout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.baidu.finance.R;

import home.cards.AppLog;
import home.cards.DensityUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class CameraPreviewView extends SurfaceView implements SurfaceHolder.Callback {
    /**
     * Source-retained constants for lint checks on setDrawMode; the bank card and face modes skip
     * the dim background and frame and place the hint near the bottom instead.
     */
    @IntDef({DrawMode.REVERSE, DrawMode.FRONT, DrawMode.WATERMARK, DrawMode.BANK_CARD, DrawMode.FACE_RECOGNITION})
    @Retention(RetentionPolicy.SOURCE)
    public @interface DrawMode {
        /**
         * 反面
         */
        int REVERSE = 609;
        /**
         * 正面
         */
        int FRONT = 610;
        /**
         * 水印
         */
        int WATERMARK = 611;
        /**
         * 银行卡
         */
        int BANK_CARD = 612;
        /**
         * 人脸识别
         */
        int FACE_RECOGNITION = 613;
    }

    private DisplayMetrics displayMetrics;
    private OverlayDrawer overlayDrawer;
    private SurfaceHolder surfaceHolder;

    /**
     * The thread and its handler exist from surfaceCreated to surfaceDestroyed; threadRunning
     * guards against a second start and is volatile because the thread's own callback reads it.
     */
    private HandlerThread drawThread;
    private Handler drawHandler;
    private volatile boolean threadRunning = false;

    private float viewWidth;
    private float viewHeight;

    private Paint clearPaint;
    private float cornerRadius;

    private Paint borderPaint;
    private float strokeWidth;

    private int promptOffset;
    private TextPaint textPaint;
    private float textWidth;

    private Drawable reverseDrawable; // 反面框内的图片
    private float reverseWidth;
    private float reverseHeight;
    private float reverseOffsetX;

    private Drawable frontDrawable; // 正面框内的图片
    private float frontWidth;
    private float frontHeight;
    private float frontOffsetX;
    private float frontOffsetY;

    private Drawable watermarkDrawable; // 水印

    /**
     * Set by OverlayDrawer.computeFrame, and stays null until the view has a positive width when
     * the surface is created.
     */
    private RectF frameRect; // 四边形框
    private int guideWidth; // 四边形框参考宽度
    private int guideHeight; // 四边形框参考高度
    private int frameSize[];
    private String drawHint = ""; // 绘制的文字
    private volatile int drawMode; // 绘制模式
    private GradientDrawable maskDrawable;

    public CameraPreviewView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        overlayDrawer = new OverlayDrawer();
        initialize();
    }

    public CameraPreviewView(Context context) {
        this(context, null);
    }

    public CameraPreviewView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Picks the hint for the mode, with WATERMARK and any other value getting an empty hint, then
     * rebuilds the text paint because its shadow and measured width depend on the mode.
     */
    public void setDrawMode(@DrawMode int drawMode) {
        this.drawMode = drawMode;
        if (drawMode == DrawMode.REVERSE) {
            drawHint = "将身份证正面(国徽)，置于拍摄区域";
        } else if (drawMode == DrawMode.FRONT) {
            drawHint = "将身份证反面(人像)，置于拍摄区域";
        } else if (drawMode == DrawMode.BANK_CARD) {
            drawHint = "1. 面部无遮挡  2. 银行卡与人脸清晰完整可见";
        } else if (drawMode == DrawMode.FACE_RECOGNITION) {
            drawHint = "1. 面部无遮挡  2. 身份证与人脸清晰完整可见";
        } else {
            drawHint = "";
        }
        initTextPaint();

        // The handler exists only after the draw thread has started, so before that the new mode
        // first shows with the initial frame; otherwise a redraw is queued 50 ms later.
        if (drawHandler != null) {
            drawHandler.postDelayed(new FrameDrawer(), 50);
        }
    }

    private void initialize() {
        displayMetrics = getResources().getDisplayMetrics();
        promptOffset = DensityUtils.dp2px(getContext(), 25);
        // 取景框参考宽高
        guideWidth = DensityUtils.dp2px(getContext(), 342);
        guideHeight = DensityUtils.dp2px(getContext(), 215);

        // 各图片Drawables
        frontDrawable = getResources().getDrawable(R.drawable.icon_id_card_prompt_front_image);
        reverseDrawable = getResources().getDrawable(R.drawable.icon_id_card_prompt_reverse_image);
        watermarkDrawable = getResources().getDrawable(R.drawable.icon_id_card_watermark);

        // 提示笔画宽度、圆角半径
        strokeWidth = dpToPx(2.4f);
        cornerRadius = dpToPx(13);

        initHolder();
        initPaints();
        initStrokePaint(); // 绘制提示框边框笔刷
        initTextPaint(); // 绘制提示文字笔刷
    }

    private void initHolder() {
        surfaceHolder = getHolder();
        surfaceHolder.addCallback(this);
        // Transparent format and z-order on top let whatever is behind this view show through
        // wherever the overlay is cleared.
        surfaceHolder.setFormat(PixelFormat.TRANSPARENT);

        this.setZOrderOnTop(true);
        this.setKeepScreenOn(true);
    }

    private void initPaints() {
        // 透明笔刷
        clearPaint = new Paint();
        clearPaint.setAntiAlias(true);
        clearPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        // CLEAR mode makes anything drawn with this paint erase pixels to full transparency, which
        // cuts the frame's hole in the dim background.
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));

        // Vertical gradient from transparent at the top to translucent black at the bottom, drawn
        // behind the hint in the bank card and face modes.
        maskDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{0, 0x44000000});
    }

    private void initStrokePaint() {
        borderPaint = new Paint();
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStrokeWidth(strokeWidth);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setAntiAlias(true);
        borderPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    private void initTextPaint() {
        textPaint = new TextPaint();
        float textSize = DensityUtils.dp2px(getContext(), 13.4f);
        textPaint.setAntiAlias(true);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(textSize);
        textPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        if (drawMode == DrawMode.BANK_CARD || drawMode == DrawMode.FACE_RECOGNITION) {
            textPaint.setShadowLayer(10f, 5f, 2f, Color.BLACK);
        }
        // The measured width is used to center the hint horizontally when drawing.
        textWidth = Layout.getDesiredWidth(drawHint, textPaint);
    }


    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        viewWidth = this.getWidth();
        viewHeight = this.getHeight();

        // If the view has no width yet, frameRect is not set, and on a first creation the method
        // returns here without starting the draw thread.
        frameSize = overlayDrawer.computeFrame();
        if (frameRect == null) return;

        // Scale of the actual frame against the 342 x 215 dp reference; each image offset and size
        // below is a reference dp value multiplied by it.
        float scaleWidth = frameRect.width() / guideWidth;
        float scaleHeight = frameRect.height() / guideHeight;

        frontOffsetX = DensityUtils.dp2px(getContext(), 30.5f) * scaleWidth;
        frontOffsetY = DensityUtils.dp2px(getContext(), 47.5f) * scaleHeight;
        frontWidth = DensityUtils.dp2px(getContext(), 103) * scaleWidth;
        frontHeight = DensityUtils.dp2px(getContext(), 112) * scaleHeight;

        reverseOffsetX = DensityUtils.dp2px(getContext(), 15.5f) * scaleWidth;
        reverseWidth = DensityUtils.dp2px(getContext(), 65) * scaleWidth;
        reverseHeight = DensityUtils.dp2px(getContext(), 72) * scaleHeight;

        startDrawThread();
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
    }

    private void startDrawThread() {
        // A second surfaceCreated while the thread is still running keeps the existing thread.
        if (threadRunning) return;

        drawThread = new HandlerThread("camera") {
            @Override
            protected void onLooperPrepared() {
                super.onLooperPrepared();
                // Created on the new thread once its looper exists, so every FrameDrawer runs off
                // the UI thread; the first frame is posted at once unless the thread was stopped
                // meanwhile.
                drawHandler = new Handler(drawThread.getLooper());
                if (threadRunning) {
                    drawHandler.post(new FrameDrawer());
                }
            }
        };

        threadRunning = true;
        drawThread.start();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        stopDrawThread();
        Log.d("Camera", "=========surfaceDestroyed=======");
    }

    private void stopDrawThread() {
        if (!threadRunning) return;
        if (drawThread != null) {
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                    // quitSafely lets messages that are already due run before the looper ends,
                    // while quit drops everything still queued.
                    drawThread.quitSafely();
                } else {
                    drawThread.quit();
                }
            } catch (Exception ignored) {
            }
        }
        threadRunning = false;
    }

    private float dpToPx(float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, displayMetrics);
    }


    /**
     * Keeps the source's full width and cuts rows from the top so the result has the view's aspect
     * ratio: a 1080 wide source in a 1080 x 1920 view gives a 1080 x 1920 crop. A null or recycled
     * source, a zero frame width, or any exception such as a crop taller than the source returns
     * the source unchanged.
     */
    public Bitmap cropToPreview(Bitmap source) {
        try {
            if (source == null || source.isRecycled() || frameSize[0] == 0) return source;

            float previewAspectRatio = viewWidth / viewHeight;
            Bitmap preview = Bitmap.createBitmap(source, 0, 0, source.getWidth(), (int) (source.getWidth() / previewAspectRatio));

            return preview;
        } catch (Exception e) {
            return source;
        }
    }

    private class FrameDrawer implements Runnable {
        @Override
        public void run() {
            try {
                // One empty lock and post is done first, and any failure there is ignored so the
                // real drawing below still runs.
                Canvas canvas = surfaceHolder.lockCanvas();
                surfaceHolder.unlockCanvasAndPost(canvas);
            } catch (Exception ignored) {
            }

            try {
                Canvas canvas = surfaceHolder.lockCanvas();
                // Clears the previous frame to full transparency, since lockCanvas does not
                // guarantee that old contents are gone.
                canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);

                // In the frame modes the screen is dimmed first and the rounded frame is then
                // erased with clearPaint, leaving a clear window in the dimmed area.
                if (drawMode != DrawMode.BANK_CARD && drawMode != DrawMode.FACE_RECOGNITION) {
                    // 背景
                    canvas.drawARGB(100, 0, 0, 0); // 背景半透明黑色
                    // 中间圆角矩形
                    canvas.drawRoundRect(frameRect, cornerRadius, cornerRadius, clearPaint);
                }

                // 根据模式控制不同的绘制内容
                float drawHintY = frameRect.bottom + promptOffset;
                if (drawMode == DrawMode.REVERSE) {
                    overlayDrawer.drawReverseImage(canvas);
                } else if (drawMode == DrawMode.FRONT) {
                    overlayDrawer.drawFrontImage(canvas);
                } else if (drawMode == DrawMode.WATERMARK) {
                    overlayDrawer.drawWatermark(canvas);
                } else if (drawMode == DrawMode.BANK_CARD || drawMode == DrawMode.FACE_RECOGNITION) {
                    // Without a frame, the hint sits promptOffset above the bottom edge, over a
                    // 200 px gradient strip.
                    drawHintY = viewHeight - promptOffset;

                    maskDrawable.setBounds(0, (int) viewHeight - 200, (int) viewWidth, (int) viewHeight);
                    maskDrawable.draw(canvas);
                }

                // 绘制取景框
                if (drawMode != DrawMode.BANK_CARD && drawMode != DrawMode.FACE_RECOGNITION) {
                    canvas.drawRoundRect(frameRect, cornerRadius, cornerRadius, borderPaint);
                }

                drawHint(canvas, drawHint, (viewWidth - textWidth) / 2, drawHintY, textPaint, 90f);

                surfaceHolder.unlockCanvasAndPost(canvas);
            } catch (Exception e) {
                // Any drawing error, for example frameRect still null, is only logged.
                AppLog.info("DrawRunnable", e.getMessage(), new Object[0]);
            }

        }

        private void drawHint(@NonNull Canvas canvas, @NonNull String text, float x, float y, @NonNull Paint paint, float angle) {
            canvas.drawText(text, x, y, paint);
        }
    }

    private final class OverlayDrawer {

        OverlayDrawer() {
        }

        @Nullable
        private int[] computeFrame() {
            // Starts as {0, 0}, which is returned unchanged when the view has no width.
            int frameSize[] = new int[2];

            if (viewWidth <= 0) {
                return frameSize;
            }

            frameSize[0] = (int) viewWidth;

            frameRect = new RectF();

            int leftOffset = DensityUtils.dp2px(getContext(), 16.5f);

            // The frame spans the width minus leftOffset on each side, takes its height from the
            // 342:215 guide ratio and is centered vertically; for a 1080 x 1920 view and a
            // leftOffset of 50, width is 980, height 616 and top 652.
            int width = (int) (viewWidth - leftOffset * 2);
            // 维持宽高比1.5906976
            int height = (int) (width / 1.5906976f);
            int topOffset = (int) (viewHeight / 2f - height / 2f);

            frameSize[1] = height;

            frameRect.left = leftOffset;
            frameRect.top = topOffset;
            frameRect.right = leftOffset + width;
            frameRect.bottom = topOffset + height;

            return frameSize;
        }

        /**
         * 绘制反面图片
         *
         * @param canvas 画布
         */
        private void drawReverseImage(@NonNull Canvas canvas) {
            // The reverse picture is pinned to the frame's top-left corner, inset by
            // reverseOffsetX both across and down.
            reverseDrawable.setBounds((int) (frameRect.left + reverseOffsetX), (int) (frameRect.top + reverseOffsetX),
                    (int) (frameRect.left + reverseOffsetX + reverseWidth), (int) (frameRect.top + reverseOffsetX + reverseHeight));
            reverseDrawable.draw(canvas);
        }

        /**
         * 绘制正面图片
         *
         * @param canvas 画布
         */
        private void drawFrontImage(@NonNull Canvas canvas) {
            // The front picture is pinned to the frame's top-right corner, inset frontOffsetX from
            // the right edge and frontOffsetY from the top.
            frontDrawable.setBounds((int) (frameRect.right - frontOffsetX - frontWidth), (int) (frameRect.top + frontOffsetY),
                    (int) (frameRect.right - frontOffsetX), (int) (frameRect.top + frontOffsetY + frontHeight));
            frontDrawable.draw(canvas);
        }

        /**
         * 绘制水印
         *
         * @param canvas 画布
         */
        private void drawWatermark(Canvas canvas) {
            // The watermark is stretched to fill the whole frame.
            watermarkDrawable.setBounds((int) frameRect.left, (int) frameRect.top, (int) frameRect.right, (int) frameRect.bottom);
            watermarkDrawable.draw(canvas);
        }

    }

}
