/*
 * Builds a horizontal row of dots that bounce one after another. The constructor reads the
 * attributes, validates them, computes the cycle length and adds the dot and spacer views. One
 * infinitely repeating ValueAnimator sweeps from 0 to cycleDuration, and on each update every dot
 * moves by a triangular offset that starts index times jumpInterval later. The animator is created
 * on attach or show when autoPlay is set, or by startAnimation; it starts only while attached and
 * is ended on detach or when the view is hidden.
 */
package com.sylara.finance.widget.refreshbase;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.baidu.finance.R;
import home.cards.DensityUtils;

import java.util.ArrayList;

/**
 * Row of dots that jump one after another as a loading indicator.
 */
public class LoadingDots extends LinearLayout {

    /**
     * Defaults in dp, converted to pixels in readAttributes when the layout gives no value.
     */
    private static final float DEFAULT_DOT_SIZE_DP = 4.0F;

    private static final float DEFAULT_DOT_SPACE_DP = 4.0F;

    private static final int DEFAULT_SIZE = 3;

    private static final int DEFAULT_DOT_COLOR = Color.GRAY;

    /**
     * Holds only the dots, not the spacer views, so list index i matches the index passed to
     * createDot and the jump delay in the animator.
     */
    private ArrayList<View> dots = new ArrayList<View>();

    /**
     * Created once and reused; stopAnimation ends it but keeps the instance, so a later start runs
     * the same animator again.
     */
    private ValueAnimator animator;
    /**
     * default color of the dots
     */
    private int dotColor;
    /**
     * Used only when dotCount is 3; an entry left at 0 falls back to dotColor.
     */
    private int[] dotColors = new int[3];   //color of each dot, read from resources
    /**
     * width/height of dot
     */
    private int dotSize;
    /**
     * spacing between dots
     */
    private int dotSpace;
    /**
     * allow auto play when created
     */
    private boolean autoPlay;
    /**
     * whether the view is attached to window
     */
    private boolean attached;
    /**
     * height to jump
     */
    private int jumpHeight;
    /**
     * count of dots
     */
    private int dotCount;
    /**
     * jump duration for each dot
     */
    private float jumpDuration;
    /**
     * duration delay between each two jumps
     */
    private float jumpInterval;
    /**
     * duration static after all the dots finish the jump animation
     */
    private float staticDuration;
    /**
     * duration that one cycle of animation takes
     */
    private float cycleDuration;

    public LoadingDots(Context context) {
        super(context);
        readAttributes(null);
    }

    public LoadingDots(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(attrs);
    }

    public LoadingDots(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(attrs);
    }

    /**
     * read attributes from layout xml, validate them
     *
     * @param attrs attributes set for the widget
     */
    private void readAttributes(AttributeSet attrs) {
        Context context = getContext();
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.LoadingDots);
        autoPlay = array.getBoolean(R.styleable.LoadingDots_loading_dots_auto_play, true);
        dotColor = array.getColor(R.styleable.LoadingDots_loading_dots_color, DEFAULT_DOT_COLOR);
        dotCount = array.getInt(R.styleable.LoadingDots_loading_dots_count, DEFAULT_SIZE);
        dotSize = array.getDimensionPixelSize(R.styleable.LoadingDots_loading_dots_size,
                DensityUtils.dp2px(context, DEFAULT_DOT_SIZE_DP));
        dotSpace = array.getDimensionPixelSize(R.styleable.LoadingDots_loading_dots_space,
                DensityUtils.dp2px(context, DEFAULT_DOT_SPACE_DP));
        jumpHeight = array.getDimensionPixelSize(R.styleable.LoadingDots_jump_height, DensityUtils
                .dp2px(context, DEFAULT_DOT_SIZE_DP));
        // Durations are in milliseconds, with defaults of 650, 150 and 200.
        jumpDuration = array.getFloat(R.styleable.LoadingDots_jump_duration, 650);
        jumpInterval = array.getFloat(R.styleable.LoadingDots_jump_interval_duration, 150);
        staticDuration = array.getFloat(R.styleable.LoadingDots_static_duration, 200);
        array.recycle();
        loadDotColors();
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // If validation throws, the error is only printed: cycleDuration stays 0 and no dots are
        // added.
        try {
            validateParams();
            computeCycleDuration();
            addDots(context);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * If a lookup throws, the remaining entries stay 0, and getDotColor treats 0 as unset.
     */
    private void loadDotColors() {
        try {
            dotColors[0] = getResources().getColor(R.color.color_dot1);
            dotColors[1] = getResources().getColor(R.color.color_dot2);
            dotColors[2] = getResources().getColor(R.color.color_dot3);
        } catch (Exception ex) {
        }
    }

    /**
     * add jump height and dot size to the measured height so the dots have room to jump
     *
     * @param widthMeasureSpec  width measure spec
     * @param heightMeasureSpec height measure spec
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int measuredWidth = getMeasuredWidth();
        int measuredHeight = getMeasuredHeight();
        // For example, with a dotSize of 8 px and a jumpHeight of 8 px, the measured height grows
        // by 16 px above what the children need.
        setMeasuredDimension(measuredWidth, measuredHeight + jumpHeight + dotSize);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        attached = true;
        // startIfAutoPlay only creates the animator; the check below starts it, and it also starts
        // one made earlier by startAnimation, provided the view is visible.
        startIfAutoPlay();
        if (animator != null && getVisibility() == VISIBLE) {
            animator.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        attached = false;
        stopAnimation();
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        switch (visibility) {
            case GONE:
            case INVISIBLE:
                stopAnimation();
                break;
            case VISIBLE:
                startIfAutoPlay();
                startAnimatorIfAttached();
                break;
            default:
                break;
        }
    }

    /**
     * check whether the params valid, if not, throw exceptions
     */
    private void validateParams() {
        // The checks run in order and only the first failure is thrown; jumpDuration equal to
        // jumpInterval passes.
        if (jumpHeight < 0) {
            throw new IllegalStateException("jump_height must >= 0");
        } else if (dotCount <= 0) {
            throw new IllegalStateException("loading_dots_count must > 0");
        } else if (jumpDuration < 0) {
            throw new IllegalStateException("jump_duration must >= 0");
        } else if (jumpInterval < 0) {
            throw new IllegalStateException("jump_interval_duration must >= 0");
        } else if (staticDuration < 0) {
            throw new IllegalStateException("staticDuration must >= 0");
        } else if (jumpDuration < jumpInterval) {
            throw new IllegalStateException("jump_duration - jump_interval_duration must > 0");
        }

    }

    /**
     * add dots for the widget
     *
     * @param context context
     */
    private void addDots(Context context) {
        // Clears old children first so the row can be rebuilt; three dots give five children, with
        // a spacer between each pair.
        removeAllViews();
        dots.clear();
        LayoutParams llp = new LayoutParams(dotSize, dotSize);
        LayoutParams llpSpacer = new LayoutParams(dotSpace, dotSpace);
        for (int i = 0; i < dotCount; i++) {
            View dot = createDot(context, i);
            addView(dot, llp);
            dots.add(dot);
            if (i < dotCount - 1) {//不是最后一个
                addView(new View(context), llpSpacer);
            }
        }
    }

    /**
     * create one dot
     *
     * @param context context
     * @return dot
     */
    private View createDot(Context context, int index) {
        int color = getDotColor(index);
        ImageView dot = new ImageView(context);
        dot.setImageResource(R.drawable.loading_dot);
        // mutate keeps the colour change local to this dot instead of affecting the shared
        // drawable state. The cast requires the loading_dot resource to be a GradientDrawable.
        GradientDrawable drawable = (GradientDrawable) dot.getDrawable().mutate();
        drawable.setColor(color);
        return dot;
    }

    private int getDotColor(int index) {
        int color = dotColor;
        try {
            // Per-dot colours apply only when there are exactly three dots; any other count paints
            // every dot in dotColor.
            if (dotColors == null || dotCount != 3 || index < 0 || index >= dotColors.length) {
                color = dotColor;
            } else {
                if (dotColors[index] != 0) {
                    color = dotColors[index];
                }
            }
        } catch (Exception ex) {
        }
        return color;
    }

    /**
     * compute the duration of one animation cycle
     */
    private void computeCycleDuration() {
        // With the defaults and three dots: 650 + 150 * 2 + 200 = 1150 ms.
        cycleDuration = jumpDuration + jumpInterval * (dotCount - 1) + staticDuration;
    }

    /**
     * create the animator if auto play is enabled
     */
    private void startIfAutoPlay() {
        if (autoPlay) {
            createAnimator();
        }
    }

    private void createAnimator() {
        if (animator != null) {
            return;
        }
        // The animated value is the time elapsed in the current cycle, in ms, because the duration
        // below equals cycleDuration.
        animator = ValueAnimator.ofFloat(0, cycleDuration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (Float) animation.getAnimatedValue();
                int size = dots.size();
                for (int i = 0; i < size; i++) {
                    View dot = dots.get(i);
                    float duration = jumpInterval * i;// 启动延迟
                    float distance = 0f;
                    // Dot i rests before i * jumpInterval and after its jump ends at jumpDuration
                    // + i * jumpInterval.
                    if (value > jumpDuration + i * jumpInterval || value < duration) {// 静止
                        distance = 0f;
                    } else {
                        // The offset rises linearly over the first half of the jump and falls over
                        // the second half. With the defaults, dot 1 at value 475 has v2 = 325,
                        // which equals jd, so it sits at the peak of -jumpHeight; a negative
                        // translationY moves the dot up.
                        float jd = jumpDuration / 2f;
                        float v2 = value - duration;
                        if (v2 <= jd) {
                            distance = -(v2 * jumpHeight / jd);
                        } else {
                            distance = -((jumpDuration - v2) * jumpHeight / jd);
                        }
                    }

                    dot.setTranslationY(distance);
                }
            }
        });
        animator.setDuration((long) cycleDuration);
        // With the defaults and three dots, the last jump ends at 950 ms, so every dot rests for
        // the final 200 ms of each cycle before it repeats.
        animator.setRepeatCount(ValueAnimator.INFINITE);
    }

    private void startAnimatorIfAttached() {
        if (attached && animator != null && !animator.isRunning()) {
            animator.start();
        }
    }

    /**
     * Creates the animator even when autoPlay is false, and does nothing while the animator is
     * already running.
     */
    public void startAnimation() {
        if (animator != null && animator.isRunning()) {
            return;
        }
        createAnimator();
        startAnimatorIfAttached();
    }

    public void stopAnimation() {
        if (animator != null) {
            // end() applies the final value, cycleDuration, and at that value every dot's offset
            // computes to 0, so the dots come to rest in the row.
            animator.end();
        }
    }

}
