/*
 * Draws a capture guide on a transparent surface layered above the camera preview. Most modes show
 * a dimmed screen with a rounded hole, an outline, a guide image and a prompt; modes 612 and 613
 * show only a bottom shade and text. surfaceCreated measures the view, computes previewRect and
 * the scaled image sizes, then starts a HandlerThread whose Handler runs FrameDrawer. setDrawMode
 * updates the prompt and posts another frame, and surfaceDestroyed quits the thread. The main
 * thread writes the geometry and drawMode, and the draw thread reads them.
 */
package com.baidu.finance.home.camera;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Cap;
import android.graphics.Paint.Style;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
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

import com.baidu.finance.home.ResourceIds;

import gpt.DensityUtils;
import gpt.ExceptionLogger;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class CameraPreviewView extends SurfaceView implements SurfaceHolder.Callback {

    private SurfaceHolder holder;
    // 609: ID card front, 610: ID card back, 611: watermark,
    // 612: bank card with face, 613: ID card with face
    private volatile int drawMode;
    private Drawable idCardFrontDrawable;// 身份证正面背景图片
    private Drawable idCardReverseDrawable;// 身份证反面背景图片
    private float frontCardWidth;
    private float frontCardHeight;
    private float frontCardRightInset;
    private float frontCardTopInset;
    private float reverseCardInset;
    private float reverseCardWidth;
    private float reverseCardHeight;
    private Drawable watermarkDrawable;// 强证水印
    private Paint clearPaint;
    private Paint strokePaint;
    private TextPaint textPaint;
    private GradientDrawable shadeDrawable;
    private String promptText = "";
    private float textWidth;
    private RectF previewRect;
    private DisplayMetrics displayMetrics;
    private float strokeWidth;
    private float cornerRadius;
    private int bottomMargin;
    private int designWidth;
    private int designHeight;
    private float viewWidth;
    private float viewHeight;
    private HandlerThread drawThread;
    private Handler handler;
    private volatile boolean running = false;
    private PreviewOverlay overlay = new PreviewOverlay();
    private int[] previewSize;

    public CameraPreviewView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    public CameraPreviewView(Context context) {
        this(context, null);
    }

    public CameraPreviewView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Sets the prompt for the mode and rebuilds textPaint so that textWidth and the shadow match
     * the new text, then posts a redraw. Until the draw thread has built its Handler the post is
     * skipped, and the first frame picks up the mode instead.
     */
    @DrawMode
    public void setDrawMode(int drawMode) {
        this.drawMode = drawMode;
        if (drawMode == 609) {
            promptText = "将身份证正面(人像)，置于拍摄区域";
        } else if (drawMode == 610) {
            promptText = "将身份证反面(国徽)，置于拍摄区域";
        } else if (drawMode == 612) {
            promptText = "1. 面部无遮挡  2. 银行卡与人脸清晰完整可见";
        } else if (drawMode == 613) {
            promptText = "1. 面部无遮挡  2. 身份证与人脸清晰完整可见";
        } else {
            promptText = "";
        }
        initTextPaint();
        if (handler != null) {
            handler.post(new FrameDrawer());
        }
    }

    /**
     * Sizes are converted from dp once here. designWidth and designHeight are the reference frame
     * size that surfaceCreated scales the guide-image offsets against.
     */
    private void initViews() {
        displayMetrics = getResources().getDisplayMetrics();
        bottomMargin = DensityUtils.dip2px(getContext(), 25.0F);
        designWidth = DensityUtils.dip2px(getContext(), 342.0F);
        designHeight = DensityUtils.dip2px(getContext(), 215.0F);
        idCardFrontDrawable = getResources().getDrawable(ResourceIds.DrawableIds.icon_id_card_prompt_front_image);
        idCardReverseDrawable = getResources().getDrawable(ResourceIds.DrawableIds.icon_id_card_prompt_reverse_image);
        watermarkDrawable = getResources().getDrawable(ResourceIds.DrawableIds.icon_id_card_watermark);
        strokeWidth = dpToPx(2.4f);
        cornerRadius = dpToPx(13f);
        setupHolder();
        initShadePaints();
        initStrokePaint();
        initTextPaint();
    }

    private void setupHolder() {
        holder = getHolder();
        holder.addCallback(this);
        // A transparent format with Z-order on top lets the camera preview beneath show through
        // the cleared hole and the undimmed areas.
        holder.setFormat(PixelFormat.TRANSPARENT);
        setZOrderOnTop(true);
        setKeepScreenOn(true);
    }

    private void initShadePaints() {
        clearPaint = new Paint();
        clearPaint.setAntiAlias(true);
        clearPaint.setStyle(Style.FILL_AND_STROKE);
        // The CLEAR transfer mode makes anything drawn with this paint erase pixels to
        // transparent; this is how the rounded hole is cut out of the dim layer.
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        // Fades downward from transparent to translucent black, and is drawn behind the prompt at
        // the bottom in modes 612 and 613.
        shadeDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{Color.TRANSPARENT, 0x44000000});
    }

    private void initStrokePaint() {
        strokePaint = new Paint();
        strokePaint.setColor(Color.WHITE);
        strokePaint.setStrokeWidth(strokeWidth);
        strokePaint.setStyle(Style.STROKE);
        strokePaint.setAntiAlias(true);
        strokePaint.setStrokeCap(Cap.ROUND);
    }

    private void initTextPaint() {
        textPaint = new TextPaint();
        float textSize = DensityUtils.dip2px(getContext(), 13.4f);
        textPaint.setAntiAlias(true);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(textSize);
        textPaint.setStyle(Style.FILL_AND_STROKE);
        // The shadow is added only in the modes whose text is not drawn over the dim layer.
        if (drawMode == 612 || drawMode == 613) {
            textPaint.setShadowLayer(10, 5, 2, 0xFF000000);
        }
        // Measured once per mode change; FrameDrawer uses it to centre the text.
        textWidth = Layout.getDesiredWidth(promptText, textPaint);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // If the width is still 0 here, computePreviewRect leaves previewRect null, and the method
        // returns without starting the draw thread.
        viewWidth = getWidth();
        viewHeight = getHeight();
        previewSize = overlay.computePreviewRect();
        if (previewRect == null) return;
        // These factors map dp offsets made for the reference frame onto the actual frame. For
        // example, a 980 px frame against a 1026 px designWidth gives a scaledX of about 0.955,
        // which shrinks every horizontal inset and width by that factor.
        float scaledX = previewRect.width() / designWidth;
        float scaledY = previewRect.height() / designHeight;
        frontCardRightInset = DensityUtils.dip2px(getContext(), 30.5f) * scaledX;
        frontCardTopInset = DensityUtils.dip2px(getContext(), 47.5f) * scaledY;
        frontCardWidth = DensityUtils.dip2px(getContext(), 103.0F) * scaledX;
        frontCardHeight = DensityUtils.dip2px(getContext(), 112.0F) * scaledY;
        reverseCardInset = DensityUtils.dip2px(getContext(), 15.5f) * scaledX;
        reverseCardWidth = scaledX * DensityUtils.dip2px(getContext(), 65.0F);
        reverseCardHeight = DensityUtils.dip2px(getContext(), 72.0F) * scaledY;
        startDrawThread();
    }

    private void startDrawThread() {
        if (!running) {
            // The Handler is created in onLooperPrepared on the new thread, so it is bound to that
            // looper. The first frame is posted only if stop has not run in the meantime.
            drawThread = new HandlerThread("camera") {
                @Override
                protected void onLooperPrepared() {
                    super.onLooperPrepared();
                    handler = new Handler(drawThread.getLooper());
                    if (running) {
                        handler.post(new FrameDrawer());
                    }
                }
            };
            // Set before start, so a repeated call while the thread is alive does nothing.
            running = true;
            drawThread.start();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        stopDrawThread();
        Log.d("Camera", "=========surfaceDestroyed=======");
    }

    private void stopDrawThread() {
        if (running) {
            if (drawThread != null) {
                try {
                    // quitSafely lets messages that are already due run before the looper stops;
                    // quit drops all pending ones.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                        drawThread.quitSafely();
                    } else {
                        drawThread.quit();
                    }
                } catch (Exception ignore) {
                }
            }
            // Cleared so that the next surfaceCreated starts a new thread. The old Handler remains
            // in the field, and posts to its quit looper are dropped.
            running = false;
        }
    }

    private float dpToPx(float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, displayMetrics);
    }

    private final class PreviewOverlay {

        @Nullable
        private int[] computePreviewRect() {
            // Index 0 holds the view width and index 1 the frame height. Both stay 0 while the
            // view has no width, which cropBitmap treats as unmeasured.
            int[] previewSize = new int[2];
            if (viewWidth <= 0) {
                return previewSize;
            }
            previewSize[0] = (int) viewWidth;
            previewRect = new RectF();
            final int framePadding = DensityUtils.dip2px(getContext(), 16.5f);
            final int frameWidth = (int) (viewWidth - 2 * framePadding);
            // The frame spans the width minus padding on each side and is centred vertically. With
            // viewWidth 1080, viewHeight 1920 and 50 px of padding, the frame is 980 x 616 and
            // runs from top 652 to bottom 1268.
            final int frameHeight = (int) (frameWidth / 1.5906976f);
            previewSize[1] = frameHeight;
            final int frameTop = (int) (viewHeight / 2f - frameHeight / 2f);
            previewRect.left = framePadding;
            previewRect.top = frameTop;
            previewRect.right = framePadding + frameWidth;
            previewRect.bottom = frameTop + frameHeight;
            return previewSize;
        }

        private void drawIdCardFront(@NonNull Canvas canvas) {
            // Anchored to the frame's top-right corner, inset by the scaled right and top offsets.
            idCardFrontDrawable.setBounds(
                    (int) (previewRect.right - frontCardRightInset - frontCardWidth),
                    (int) (previewRect.top + frontCardTopInset),
                    (int) (previewRect.right - frontCardRightInset),
                    (int) (previewRect.top + frontCardTopInset + frontCardHeight));
            idCardFrontDrawable.draw(canvas);
        }

        private void drawIdCardReverse(@NonNull Canvas canvas) {
            // Anchored to the frame's top-left corner, with the same scaled inset on both axes.
            idCardReverseDrawable.setBounds(
                    (int) (previewRect.left + reverseCardInset),
                    (int) (previewRect.top + reverseCardInset),
                    (int) (previewRect.left + reverseCardInset + reverseCardWidth),
                    (int) (previewRect.top + reverseCardInset + reverseCardHeight));
            idCardReverseDrawable.draw(canvas);
        }

        private void drawWatermark(Canvas canvas) {
            watermarkDrawable.setBounds((int) previewRect.left, (int) previewRect.top,
                    (int) previewRect.right, (int) previewRect.bottom);
            watermarkDrawable.draw(canvas);
        }

    }

    private class FrameDrawer implements Runnable {

        @Override
        public void run() {
            // An empty frame is locked and posted first, with any failure ignored; the real frame
            // follows.
            try {
                Canvas canvas = holder.lockCanvas();
                holder.unlockCanvasAndPost(canvas);
            } catch (Exception ignore) {
            }
            try {
                // If lockCanvas returns null, the resulting exception is caught and logged, and
                // the previous frame stays on screen.
                Canvas canvas = holder.lockCanvas();
                // The surface keeps its previous contents, so it is wiped to transparent before
                // each frame.
                canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                if (drawMode != 612 && drawMode != 613) {
                    // Dims the whole surface at alpha 100 of 255, then erases the rounded frame
                    // area so the card region stays undimmed.
                    canvas.drawARGB(100, 0, 0, 0);
                    canvas.drawRoundRect(previewRect, cornerRadius, cornerRadius, clearPaint);
                }
                // By default the text sits bottomMargin below the frame; modes 612 and 613 move it
                // to bottomMargin above the view's bottom, over a 200 px shade.
                float textTop = previewRect.bottom + bottomMargin;
                if (drawMode == 609) {
                    overlay.drawIdCardFront(canvas);
                } else if (drawMode == 610) {
                    overlay.drawIdCardReverse(canvas);
                } else if (drawMode == 611) {
                    overlay.drawWatermark(canvas);
                } else if (drawMode == 612 || drawMode == 613) {
                    textTop = viewHeight - bottomMargin;
                    shadeDrawable.setBounds(0, (int) viewHeight - 200, (int) viewWidth, (int) viewHeight);
                    shadeDrawable.draw(canvas);
                }
                if (drawMode != 612 && drawMode != 613) {
                    // Drawn after the guide image so the outline stays on top.
                    canvas.drawRoundRect(previewRect, cornerRadius, cornerRadius, strokePaint);
                }
                // Uses the width measured in initTextPaint; the offset is negative when the text
                // is wider than the view.
                float textOffsetX = (viewWidth - textWidth) / 2.0F;
                drawText(canvas, promptText, textOffsetX, textTop, textPaint, 90.0F);
                holder.unlockCanvasAndPost(canvas);
            } catch (Exception e) {
                ExceptionLogger.log(e);
            }
        }

        private void drawText(@NonNull Canvas canvas, @NonNull String text, float x, float y,
                              @NonNull Paint paint, float rotateAngle) {
            canvas.drawText(text, x, y, paint);
        }
    }

    /**
     * Keeps the full bitmap width and takes a height from the top that matches the view's aspect
     * ratio: a 1080 x 2400 bitmap on a 1080 x 1920 view yields 1080 x 1920. The original is
     * returned if the bitmap is null or recycled, or if the view is unmeasured or surfaceCreated
     * has not run. It is also returned if createBitmap throws, for example when the computed
     * height exceeds the bitmap's height.
     */
    public Bitmap cropBitmap(Bitmap bitmap) {
        try {
            if (bitmap == null || bitmap.isRecycled() || this.previewSize[0] == 0) {
                return bitmap;
            }

            float viewRatio = viewWidth / viewHeight;
            return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), (int) (bitmap.getWidth() / viewRatio));
        } catch (Exception e) {
            return bitmap;
        }

    }

    /**
     * Source-only marker with no members, so it performs no checks at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface DrawMode {
    }

}
