/*
 * Draws the pull-to-refresh header animation as a stack of bitmaps. When idle it draws a figure
 * over the first cycle frame and shows only a top strip whose height follows the pull progress.
 * While animating, a background thread calls postInvalidate, advances frameIndex and sleeps, and
 * it repeats this until the view detaches. startAnimation enters BIG_ANIM, which plays frames 0 to
 * 10 and then switches to JUMP_ANIM, which loops frames 11 to 30 until stopAnimation resets
 * everything to NONE. animating, animState, frameIndex and bigProgress are shared between that
 * thread and the UI thread.
 */
package com.sylara.finance.widget.refreshbase;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.baidu.finance.R;
import com.baidu.xray.agent.instrument.Instrumented;
import com.baidu.xray.agent.instrument.XrayBitmapInstrument;

import home.cards.AppLog;

@Instrumented
public class HomePullRefreshAnimView extends View implements Runnable {

    /**
     * Figure bitmap for the red theme, drawn over the frames only while idle; setRedTheme picks
     * between this and manRes.
     */
    private static final int manRedRes = R.drawable.home_refresh_man_red;

    private static final int manRes = R.drawable.home_refresh_man;

    //loop and jump frames, red theme
    private static final int[] cycleRedFrames = {
            R.drawable.home_refresh_cycle_red_1,
            R.drawable.home_refresh_cycle_red_2,
            R.drawable.home_refresh_cycle_red_3,
            R.drawable.home_refresh_cycle_red_4,
            R.drawable.home_refresh_cycle_red_5,
            R.drawable.home_refresh_cycle_red_6,
            R.drawable.home_refresh_cycle_red_7,
            R.drawable.home_refresh_cycle_red_8,
            R.drawable.home_refresh_cycle_red_9,
            R.drawable.home_refresh_cycle_red_10,
            R.drawable.home_refresh_cycle_red_11,
            R.drawable.home_refresh_jump_red_1,
            R.drawable.home_refresh_jump_red_2,
            R.drawable.home_refresh_jump_red_3,
            R.drawable.home_refresh_jump_red_4,
            R.drawable.home_refresh_jump_red_5,
            R.drawable.home_refresh_jump_red_6,
            R.drawable.home_refresh_jump_red_7,
            R.drawable.home_refresh_jump_red_8,
            R.drawable.home_refresh_jump_red_9,
            R.drawable.home_refresh_jump_red_10,
            R.drawable.home_refresh_jump_red_11,
            R.drawable.home_refresh_jump_red_12,
            R.drawable.home_refresh_jump_red_13,
            R.drawable.home_refresh_jump_red_14,
            R.drawable.home_refresh_jump_red_15,
            R.drawable.home_refresh_jump_red_16,
            R.drawable.home_refresh_jump_red_17,
            R.drawable.home_refresh_jump_red_18,
            R.drawable.home_refresh_jump_red_19,
            R.drawable.home_refresh_jump_red_20,
    };

    //loop and jump frames
    private static final int[] cycleFrames = {
            R.drawable.home_refresh_cycle_1,
            R.drawable.home_refresh_cycle_2,
            R.drawable.home_refresh_cycle_3,
            R.drawable.home_refresh_cycle_4,
            R.drawable.home_refresh_cycle_5,
            R.drawable.home_refresh_cycle_6,
            R.drawable.home_refresh_cycle_7,
            R.drawable.home_refresh_cycle_8,
            R.drawable.home_refresh_cycle_9,
            R.drawable.home_refresh_cycle_10,
            R.drawable.home_refresh_cycle_11,
            R.drawable.home_refresh_jump_1,
            R.drawable.home_refresh_jump_2,
            R.drawable.home_refresh_jump_3,
            R.drawable.home_refresh_jump_4,
            R.drawable.home_refresh_jump_5,
            R.drawable.home_refresh_jump_6,
            R.drawable.home_refresh_jump_7,
            R.drawable.home_refresh_jump_8,
            R.drawable.home_refresh_jump_9,
            R.drawable.home_refresh_jump_10,
            R.drawable.home_refresh_jump_11,
            R.drawable.home_refresh_jump_12,
            R.drawable.home_refresh_jump_13,
            R.drawable.home_refresh_jump_14,
            R.drawable.home_refresh_jump_15,
            R.drawable.home_refresh_jump_16,
            R.drawable.home_refresh_jump_17,
            R.drawable.home_refresh_jump_18,
            R.drawable.home_refresh_jump_19,
            R.drawable.home_refresh_jump_20,
    };

    /**
     * Last cycle frame decoded by drawCycleFrame; in JUMP_ANIM drawFrame uses its height as the
     * height of the visible strip.
     */
    private Bitmap frameBitmap;

    /**
     * Created in initPaint, and again on attach once the previous one has terminated. A Thread
     * can only be started once, which is why
     * onAttachedToWindow checks for the NEW state first.
     */
    private Thread animThread;

    /**
     * NONE is idle, BIG_ANIM advances every 16 ms through frames 0 to 10, and JUMP_ANIM loops
     * frames 11 to 30 every 40 ms.
     */
    private enum AnimState {
        NONE,
        BIG_ANIM, //Pull to refresh to grow
        JUMP_ANIM//Jump of the people when refreshing
    }

    protected Context context;
    // Pull offset derived from the progress
    private int pullOffset = 0;
    private Paint paint;
    private int currentManRes = manRes;
    private int[] currentFrames = cycleFrames;
    private AnimState animState = AnimState.NONE;
    /**
     * Last progress that triggered a redraw; setProgress compares against it so repeated equal
     * values do not invalidate.
     */
    private float progress;

    /**
     * Volatile because the UI thread writes it and the animation thread polls it.
     */
    private volatile boolean animating = false;
    private int frameIndex = 0;
    /**
     * Percentage from 0 to 100, raised by 12 per BIG_ANIM tick; it trims the visible strip by up
     * to manHeight.
     */
    private int bigProgress = 0;
    /**
     * Height of the figure bitmap, recorded by drawMan; it stays 0 until the idle state has been
     * drawn at least once.
     */
    private int manHeight = 0;
    /**
     * When false, drawFrame skips the cycle frames and draws only the figure, and only while idle.
     */
    private boolean drawCycle = true;
    //View is attached to window
    private volatile boolean attached = false;

    public HomePullRefreshAnimView(Context context) {
        super(context);
        this.context = context;
        initPaint();
    }

    public HomePullRefreshAnimView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initPaint();
    }

    public HomePullRefreshAnimView(Context context, AttributeSet attrs,
                                   int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initPaint();
    }

    /**
     * Shared by all constructors. The thread is only created here; onAttachedToWindow starts it.
     */
    private void initPaint() {
        setLayerType(View.LAYER_TYPE_HARDWARE, null);
        paint = new Paint();
        paint.setAntiAlias(true);
        animThread = new Thread(this);

    }

    /**
     * Takes effect on the next draw, because no redraw is posted here.
     */
    public void setRedTheme(boolean isRed) {
        if (isRed) {
            currentManRes = manRedRes;
            currentFrames = cycleRedFrames;
        } else {
            currentManRes = manRes;
            currentFrames = cycleFrames;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Must be set before the thread starts, otherwise run sees false and returns at once.
        attached = true;
        try {
            if (animThread != null && animThread.getState() == Thread.State.TERMINATED) {
                animThread = new Thread(this);
            }
            if (animThread != null && animThread.getState() == Thread.State.NEW) {
                animThread.start();
            }
        } catch (Exception e) {
            // Thread state errors are logged to the app log and the view carries on without
            // animating.
            AppLog.appendToFile(e.toString());
        }
    }

    /**
     * Runs on animThread until onDetachedFromWindow clears attached. Each animating pass posts a
     * redraw, advances one frame and then sleeps, so the UI thread draws whatever frameIndex holds
     * when the draw actually runs.
     */
    @Override
    public void run() {
        while (attached) {
            if (animating) {
                postInvalidate();
                advanceFrame(animState);
                try {
                    // 16 ms gives about 62 frames per second for the BIG_ANIM phase; 40 ms gives
                    // 25 frames per second for the jump loop.
                    Thread.sleep(getFrameDelay(animState));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        drawFrame(canvas);
    }


    /**
     * Decodes the figure fresh on each call, then centres it horizontally on the bottom edge; a
     * 100 px wide bitmap in a 300 px wide view spans 100 to 200. The bitmap is recycled right
     * after drawing.
     */
    private void drawMan(Canvas canvas) {

        Bitmap manBitmap = XrayBitmapInstrument.decodeResource(getResources(), currentManRes);
        manHeight = manBitmap.getHeight();
        Rect drawRect = new Rect();
        drawRect.left = (getWidth() - manBitmap.getWidth()) / 2;
        drawRect.top = getHeight() - manBitmap.getHeight();
        drawRect.right = drawRect.left + manBitmap.getWidth();
        drawRect.bottom = getHeight();
        canvas.save();
        canvas.clipRect(drawRect);
        canvas.drawBitmap(manBitmap, null, drawRect, paint);
        canvas.restore();
        manBitmap.recycle();
    }

    /**
     * cycle frame animation
     *
     * @param canvas
     */
    private void drawCycleFrame(Canvas canvas) {
        // frameIndex must stay between 0 and 30, the last index of the 31 frames in each array;
        // advanceFrame keeps it inside that range.
        frameBitmap = XrayBitmapInstrument.decodeResource(getResources(),
                currentFrames[frameIndex]);
        // The frame is stretched to fill the whole view, whatever the bitmap's own size.
        Rect rect = new Rect(0, 0, getWidth(), getHeight());
        canvas.save();
        canvas.clipRect(rect);
        canvas.drawBitmap(frameBitmap, null, rect, paint);
        canvas.restore();
        frameBitmap.recycle();
    }


    private long getFrameDelay(AnimState state) {
        switch (state) {
            case BIG_ANIM:
                return 16;
            case JUMP_ANIM:
                return 40;
            default:
                return 40;
        }
    }

    /**
     * Called only from the animation thread after each posted redraw.
     */
    private void advanceFrame(AnimState state) {
        switch (state) {
            case BIG_ANIM:
                bigProgress += 12;
                // The ninth tick reaches 108, which is clamped to 100.
                if (bigProgress >= 100) {
                    bigProgress = 100;
                }
                ++frameIndex;
                // After the eleventh BIG_ANIM tick frameIndex is 11, the first jump frame, so the
                // next tick runs the jump branch.
                if (frameIndex > 10) {
                    animState = AnimState.JUMP_ANIM;
                }
                break;
            case JUMP_ANIM:
                ++frameIndex;
                // Entering JUMP_ANIM with a lower index jumps straight to 11, and going past 30
                // wraps back to 11, so frames 11 to 30 repeat.
                if (frameIndex < 11) {
                    frameIndex = 11;
                } else if (frameIndex > 30) {
                    frameIndex = 11;
                }
                break;
            case NONE:
                frameIndex = 0;
                break;
        }
    }

    /**
     * Composes the frame and the figure into an offscreen bitmap the size of the view, then copies
     * only the rows from 0 to rect.bottom onto the real canvas. The view must have a non-zero
     * width and height when drawn, because createBitmap rejects zero dimensions.
     */
    private void drawFrame(Canvas sourceCanvas) {
        Bitmap framesBitmap = Bitmap.createBitmap(getWidth(), getHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(framesBitmap);
        if (this.drawCycle) {
            drawCycleFrame(canvas);
        }
        Rect rect = new Rect(0, 0, getWidth(), getHeight());
        if (!animating) {
            drawMan(canvas);
            // For a 200 px tall view, a pullOffset of 178 reveals 178 * 200 / 356 = 100 px; a
            // pullOffset of 4 or less reveals half the height.
            if (pullOffset <= 4) {
                rect.bottom = getHeight() / 2;
            } else if (pullOffset <= 356) {
                rect.bottom = (int) (((float) pullOffset) * getHeight() / 356);
            } else {
                rect.bottom = getHeight();
            }
        } else if (animState == AnimState.BIG_ANIM) {
            // The product uses integer division before it is widened to float: with manHeight 80
            // and bigProgress 36, 2880 / 100 = 28, so the strip ends 28 px above the bottom.
            float percent = bigProgress * manHeight / 100;
            percent = (percent >= manHeight ? manHeight : percent);
            rect.bottom = getHeight() - ((int) percent);
        } else {
            // Uses the height of the last decoded frame, or the full view height if no frame has
            // been decoded yet.
            rect.bottom = frameBitmap != null ? frameBitmap.getHeight() : getHeight();
        }
        sourceCanvas.save();
        // The same rect is used as source and destination, so the top strip is copied at 1:1
        // scale.
        sourceCanvas.drawBitmap(framesBitmap, rect, rect, paint);
        sourceCanvas.restore();
        framesBitmap.recycle();
    }

    /**
     * Calling stopAnimation first resets the counters, so a restart always begins at frame 0 of
     * BIG_ANIM; the thread picks this up on its next pass.
     */
    public void startAnimation() {
        stopAnimation();
        animating = true;
        frameIndex = 0;
        bigProgress = 0;
        animState = AnimState.BIG_ANIM;
        postInvalidate();
    }

    /**
     * No redraw is posted here, so the idle picture appears on the next invalidation, for example
     * from setProgress.
     */
    public void stopAnimation() {
        animating = false;
        frameIndex = 0;
        bigProgress = 0;
        animState = AnimState.NONE;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopAnimation();
        // Clearing attached ends the run loop; the next attach replaces the finished thread with a
        // new one.
        attached = false;
    }

    public void setProgress(float progress) {
        // Scales progress by 360 and clamps the result to 4 to 356: 0.5 gives 180, 0 gives 4, and
        // 1.2 gives 432, which becomes 356.
        pullOffset = Math.min(Math.max(4, (int) (360 * progress)), 356);
        //Not animating
        if (!animating && animState == AnimState.NONE) {
            //Redraw only when the progress changed
            if (this.progress != progress) {
                postInvalidate();
                this.progress = progress;
            }
        }
    }

    public void setIsDrawCycle(boolean isDraw) {
        drawCycle = isDraw;
    }
}
