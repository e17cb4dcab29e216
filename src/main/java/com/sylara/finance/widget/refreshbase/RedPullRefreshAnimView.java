/*
 * Draws a frame-by-frame pull-to-refresh animation from 22 drawable frames. Each onDraw renders
 * the current frame into an offscreen bitmap the size of the view. While not animating,
 * setProgress crops that bitmap from the top, so the figure is revealed as the pull grows. While
 * animating, each draw advances frameIndex and posts another redraw after frameDelay ms, which
 * loops the frames until stopAnimation or detachment clears animating.
 */
package com.sylara.finance.widget.refreshbase;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.baidu.xray.agent.instrument.Instrumented;
import com.baidu.xray.agent.instrument.XrayBitmapInstrument;

import home.cards.R;

/**
 * 首页下拉刷新时的逐帧动画
 */
@Instrumented
public class RedPullRefreshAnimView extends View {

    protected Context context;
    /**
     * 画笔
     */
    private Paint paint;

    /**
     * Pull progress scaled to 4..356 by setProgress; it sets how much of the frame's height is
     * shown.
     */
    private int progress = 0;

    private int[] jumpFrames = {
            R.drawable.red_refresh_jump_0,
            R.drawable.red_refresh_jump_1,
            R.drawable.red_refresh_jump_2,
            R.drawable.red_refresh_jump_3,
            R.drawable.red_refresh_jump_4,
            R.drawable.red_refresh_jump_5,
            R.drawable.red_refresh_jump_6,
            R.drawable.red_refresh_jump_7,
            R.drawable.red_refresh_jump_8,
            R.drawable.red_refresh_jump_9,
            R.drawable.red_refresh_jump_10,
            R.drawable.red_refresh_jump_11,
            R.drawable.red_refresh_jump_12,
            R.drawable.red_refresh_jump_13,
            R.drawable.red_refresh_jump_14,
            R.drawable.red_refresh_jump_15,
            R.drawable.red_refresh_jump_16,
            R.drawable.red_refresh_jump_17,
            R.drawable.red_refresh_jump_18,
            R.drawable.red_refresh_jump_19,
            R.drawable.red_refresh_jump_20,
            R.drawable.red_refresh_jump_21
    };

    private enum AnimState {
        NONE,
        JUMP_ANIM,
    }

    /**
     * NONE keeps frameIndex at 0; JUMP_ANIM steps through the frames.
     */
    private AnimState animState = AnimState.NONE;

    /**
     * 保存当前动画的状态，true为动画执行中，false为已停止动画。
     */
    private boolean animating = false;

    /** 展示的当前帧的序号*/
    private int frameIndex = 0;

    /**
     * Delay in ms between animation redraws, about 50 frames per second at most.
     */
    private long frameDelay = 20;

    public RedPullRefreshAnimView(Context context) {
        super(context);
        this.context = context;
        initPaint();
    }

    public RedPullRefreshAnimView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initPaint();
    }

    public RedPullRefreshAnimView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initPaint();
    }

    /**
     * 初始化画笔
     */
    private void initPaint() {
        paint = new Paint();
        paint.setAntiAlias(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        drawProgressFrame(canvas);
    }

    /**
     * 描绘当前动画应该展示的帧
     *
     * @param canvas
     */
    private void drawJumpFrame(Canvas canvas) {
        // The frame is decoded on every draw and recycled right after. Source and destination
        // rects are equal, so the bitmap is drawn at its own pixel size, cropped to the view.
        Bitmap bitmap = XrayBitmapInstrument.decodeResource(getResources(), jumpFrames[frameIndex]);
        Rect drawRect = new Rect(0, 0, getWidth(), getHeight());
        canvas.save();
        canvas.clipRect(drawRect);
        canvas.drawBitmap(bitmap, drawRect, drawRect, paint);
        canvas.restore();
        bitmap.recycle();
        // Advancing and re-posting inside the draw is what drives the loop; after stopAnimation
        // the next draw posts nothing.
        if (animating) {
            advanceFrame(animState);
            postInvalidateDelayed(frameDelay);
        }
    }

    private void advanceFrame(AnimState animState) {
        switch (animState) {
            case NONE:
                frameIndex = 0;
                break;
            case JUMP_ANIM:
                // After the last index (21) the loop wraps to 1, not 0, so frame 0 is shown only
                // when the animation starts.
                frameIndex++;
                if (frameIndex < 0) {
                    frameIndex = 1;
                } else if (frameIndex > jumpFrames.length - 1) {
                    frameIndex = 1;
                }
                break;
        }

    }

    private void drawProgressFrame(Canvas canvas) {
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        Canvas tmpCanvas = new Canvas(bitmap);
        drawJumpFrame(tmpCanvas);
        Rect drawRect = new Rect(0, 0, getWidth(), getHeight());
        if (!animating) {
            // Reveals the top part of the frame in proportion to progress: 4 or less shows
            // nothing, and e.g. progress 180 on a 356 px view shows the top 180 px.
            drawRect.bottom = (progress <= 4 ? 0 : (progress <= 356 ? (int) ((float) progress * getHeight() / 356f) : getHeight()));
        }
        canvas.save();
        canvas.drawBitmap(bitmap, drawRect, drawRect, paint);
        canvas.restore();
        bitmap.recycle();
    }


    /**
     * 开始动画
     */
    public void startAnimation() {
        // Resets to frame 0 in JUMP_ANIM; invalidate starts the draw loop.
        this.stopAnimation();
        animating = true;
        frameIndex = 0;
        animState = AnimState.JUMP_ANIM;
        invalidate();
    }

    /**
     * 停止动画
     */
    public void stopAnimation() {
        // Does not invalidate, so the last frame stays on screen until the next redraw.
        animating = false;
        frameIndex = 0;
        animState = AnimState.NONE;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopAnimation();
    }

    public void setProgress(float progress) {
        // 360 × progress clamped to 4..356, e.g. 0.5 gives 180 and 1.2 gives 356. While animating
        // no invalidate is needed, because the draw loop already redraws.
        this.progress = Math.min(Math.max(4, (int) (360 * progress)), 356);
        if (!animating) {
            invalidate();
        }
    }
}
