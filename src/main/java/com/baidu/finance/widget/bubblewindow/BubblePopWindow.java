/*
 * Shows a bubble tip pointing at an anchor view. show() marks the view INVISIBLE so it is still
 * measured, then a one-shot global layout listener reads the anchor's screen position and the
 * measured bubble width. It writes right margins for the bubble and its arrow, makes the bubble
 * visible and, when the icon is hidden, plays a scale-and-fade entry. The text comes from
 * setMyBubbleTips, which styles the tip description through CssSpanBuilder. hide() and reset()
 * both set GONE, but only hide() reports to BubbleController, and only when the bubble was
 * VISIBLE.
 */
package com.baidu.finance.widget.bubblewindow;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.finance.R;
import com.baidu.finance.model.mine.MyBubbleTips;
import com.baidu.finance.utils.str.StringUtils;

import gpt.DensityUtils;
import gpt.ScreenUtil;
import gpt.ExceptionLogger;

public class BubblePopWindow extends RelativeLayout {

    private MyBubbleTips myBubbleTips;

    private TextView textView;
    private ImageView iconImage, angleImage;
    private LinearLayout layoutRoot;
    private Context context;

    public BubblePopWindow(Context context) {
        super(context);
        initView(context);
    }

    public BubblePopWindow(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public BubblePopWindow(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Inflates the layout with this view as parent and attaches it, then caches the child views
     * that every other method relies on; the context is kept for the screen and density helpers
     * used in show().
     */
    private void initView(Context context) {
        LayoutInflater.from(getContext()).inflate(R.layout.bubble_pop_layout, this, true);
        this.context = context;
        layoutRoot = (LinearLayout) findViewById(R.id.bubble_layout_root);
        iconImage = (ImageView) findViewById(R.id.bubble_img);
        textView = (TextView) findViewById(R.id.bubble_text);
        angleImage = (ImageView) findViewById(R.id.bubble_angle);
    }

    /**
     * A null drawable falls back to the built-in bubble icon, so the icon slot does not keep an
     * image from an earlier show().
     */
    private void setIconView(Drawable drawable) {
        if (drawable != null) {
            iconImage.setImageDrawable(drawable);
        } else {
            iconImage.setImageResource(R.drawable.mine_bubble);
        }
    }

    public void show(final View anchor, final boolean iconHidden, Drawable drawable) {
        // INVISIBLE rather than GONE keeps the view in layout, so it has measured widths by the
        // time the listener below reads them, while nothing is drawn yet.
        setVisibility(INVISIBLE);
        setIconView(drawable);
        if (iconHidden) {
            iconImage.setVisibility(View.GONE);
        } else {
            iconImage.setVisibility(View.VISIBLE);
        }
        try {
            final int[] location = new int[2];
            anchor.getLocationInWindow(location);
            // Measured sizes and screen positions are only reliable after a layout pass, so
            // placement waits for the next global layout callback.
            getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {


                // The listener removes itself first so placement runs once; the requestLayout at
                // the end would otherwise fire this callback again.
                @Override
                public void onGlobalLayout() {
                    //每当布局变化后，就会回调该方法
                    //不再接收回调
                    getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    if (getVisibility() == GONE) {
                        // Hidden or reset before this pass ran, so it stays hidden.
                        return;
                    }
                    if (angleImage != null && anchor != null) {
                        final int[] location = new int[2];
                        int[] anchorLocation = new int[2];

                        getLocationOnScreen(location);
                        anchor.getLocationOnScreen(anchorLocation);
                        if (iconHidden) {
                            ViewGroup.MarginLayoutParams rlParams = (MarginLayoutParams) getLayoutParams();
                            if (rlParams != null) {
                                // Centers the bubble over the anchor, taking the margin from the
                                // screen's right edge: screen 1080, anchor at x 700 and 100 wide,
                                // bubble 300 wide give 1080-700-150-50 = 180, so the bubble spans
                                // 600..900 and its middle, 750, matches the anchor's middle.
                                rlParams.rightMargin = ScreenUtil.getScreenWidth(context) - anchorLocation[0] - layoutRoot.getMeasuredWidth() / 2 - anchor.getMeasuredWidth() / 2;
                            }
                            ViewGroup.MarginLayoutParams iconParams = (MarginLayoutParams) angleImage.getLayoutParams();
                            if (iconParams != null) {
                                // Half the bubble width minus half the arrow width centers the
                                // arrow under the bubble: a 300-wide bubble and a 20-wide arrow
                                // give 140.
                                iconParams.rightMargin = (layoutRoot.getMeasuredWidth() / 2 - angleImage.getDrawable().getIntrinsicWidth() / 2);
                                iconParams.bottomMargin = DensityUtils.dip2px(context, 5);
                            }
                            setVisibility(VISIBLE);
                            // Only the icon-hidden branch animates; the other branch just becomes
                            // visible.
                            startAnimation();
                        } else {
                            ViewGroup.MarginLayoutParams rlParams = (MarginLayoutParams) getLayoutParams();
                            if (rlParams != null) {
                                // With the icon shown, the bubble keeps a fixed right inset and
                                // only the arrow moves to reach the anchor.
                                rlParams.rightMargin = DensityUtils.dip2px(context, 32);
                            }
                            ViewGroup.MarginLayoutParams iconParams = (MarginLayoutParams) angleImage.getLayoutParams();
                            if (iconParams != null) {
                                // The arrow's margin is the anchor centre's distance from the
                                // screen's right edge, less half the arrow width and the bubble's
                                // inset: screen 1080, anchor x 700 and width 100, arrow 20 and
                                // dip2px(32) = 96 give 1080-700-50-10-96 = 224.
                                iconParams.rightMargin = (ScreenUtil.getScreenWidth(context) - anchorLocation[0] - anchor.getMeasuredWidth() / 2 - angleImage.getDrawable().getIntrinsicWidth() / 2) - DensityUtils.dip2px(context, 32);
                                iconParams.bottomMargin = DensityUtils.dip2px(context, 5);
                            }
                            setVisibility(VISIBLE);
                        }
                        // The margins were changed on the existing params objects, which does not
                        // relayout by itself, so a new pass is requested to apply them.
                        BubblePopWindow.this.requestLayout();
                    }
                }
            });
        } catch (Exception e) {
            // If registering the listener throws, the exception is logged and the bubble stays
            // INVISIBLE.
            ExceptionLogger.log(e);
        }

    }

    private void startAnimation() {
        if (layoutRoot == null || angleImage == null) {
            return;
        }

        // The pivot is the bottom of bubble plus arrow at the bubble's horizontal middle, so the
        // scale grows from the point beneath the bubble.
        this.setPivotY(layoutRoot.getMeasuredHeight() + angleImage.getHeight());
        this.setPivotX(layoutRoot.getMeasuredWidth() / 2 + layoutRoot.getX());

        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator scaleXAnim = ObjectAnimator.ofFloat(BubblePopWindow.this, "scaleX", 0.0f, 1f);
        ObjectAnimator scaleYAnim = ObjectAnimator.ofFloat(BubblePopWindow.this, "scaleY", 0.0f, 1f);
        // The scale runs 567 ms with an overshoot tension of 2.6, so it passes 1 and settles back;
        // the fade runs in parallel and ends at 283 ms, about halfway.
        animatorSet.setDuration(567);
        //设置弹跳效果
        animatorSet.setInterpolator(new OvershootInterpolator(2.6f));

        Animator alphaAnim = ObjectAnimator.ofFloat(BubblePopWindow.this, "alpha", 0.0f, 1.0f);
        alphaAnim.setDuration(283);

        animatorSet.play(scaleXAnim).with(scaleYAnim);
        AnimatorSet allAnimatorSet = new AnimatorSet();
        allAnimatorSet.play(animatorSet).with(alphaAnim);
        allAnimatorSet.start();
    }

    /**
     * The state is read before GONE is set, so BubbleController.onBubbleHidden runs only for a
     * bubble that was VISIBLE; hiding twice, or while a show() is still INVISIBLE, sends nothing.
     */
    public void hide() {
        // 隐藏气泡

        boolean wasShowing = isShowing();
        this.setVisibility(GONE);
        if (wasShowing) {
            BubbleController.onBubbleHidden();
        }
    }

    public boolean isShowing() {
        return this.getVisibility() == VISIBLE;
    }

    /**
     * Clears the text and sets GONE without notifying BubbleController, unlike hide(); a show()
     * listener still pending then returns early.
     */
    public void reset() {
        if (textView != null) {
            textView.setText("");
        }
        this.setVisibility(GONE);
    }


    public void setMyBubbleTips(MyBubbleTips myBubbleTips) {
        this.myBubbleTips = myBubbleTips;
        try {
            // Null tips or an empty description keep the previous text. A failure while building
            // the spans is logged and the plain description is shown instead.
            if (this.myBubbleTips != null && !StringUtils.isEmpty(this.myBubbleTips.getAlertDesc())) {
                // The description, the tip's CSS list and the 0xFF222222 color argument are handed
                // to CssSpanBuilder to produce styled text.
                SpannableStringBuilder ssb = CssSpanBuilder
                        .build(this.myBubbleTips.getAlertDesc(), this.myBubbleTips.getAlertCSSList(),
                                0xFF222222);
                if (textView != null) {
                    textView.setText(ssb);
                }
            }
        } catch (Exception e) {
            ExceptionLogger.log(e);
            if (textView != null) {
                // The fallback reads getAlertDesc again and shows the raw description without
                // spans.
                textView.setText(this.myBubbleTips.getAlertDesc());
            }
        }

    }

    public MyBubbleTips getMyBubbleTips() {
        return myBubbleTips;
    }


}
