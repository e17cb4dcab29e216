/*
 * Renders a speech-bubble view with an icon, styled text and a pointer arrow, and places it over a
 * tab view given as the anchor. setBubbleTips fills the text from a BubbleTips through
 * BubbleTextStyler. show makes the view invisible and waits for the next global layout, when sizes
 * and screen positions are known. It then sets right margins on the bubble and its arrow and makes
 * the view visible, animating it only when the icon is hidden. hide, reset and isShowing all work
 * off the view's visibility, and hide reports a bubble that was visible to the server through
 * BubbleTipsManager.cleanTips2.
 */
package com.sylara.finance.widget.bubblewindow;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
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
import com.sylara.finance.app.model.mine.BubbleTips;

import home.cards.AppLog;
import home.cards.DensityUtils;
import home.cards.ScreenUtils;

public class BubblePopWindow extends RelativeLayout {
    private ImageView angleView;
    private ImageView iconView;
    private TextView bubbleText;
    /**
     * Kept from init for the dp and screen-width conversions done in the layout callback.
     */
    private Context context;
    private LinearLayout rootLayout;
    /**
     * Last tips passed to setBubbleTips; BubbleTipsManager reads them back through getBubbleTips
     * to decide whether to dismiss.
     */
    private BubbleTips bubbleTips;

    public BubblePopWindow(Context context) {
        super(context);
        init(context);
    }

    public BubblePopWindow(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BubblePopWindow(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Every constructor ends here; the layout is inflated into this view itself, so the child
     * lookups below find views inside it.
     */
    private void init(Context context) {
        LayoutInflater.from(getContext()).inflate(R.layout.bubble_pop_layout, this, true);
        this.context = context;
        rootLayout = (LinearLayout) findViewById(R.id.bubble_layout_root);
        iconView = (ImageView) findViewById(R.id.bubble_img);
        bubbleText = (TextView) findViewById(R.id.bubble_text);
        angleView = (ImageView) findViewById(R.id.bubble_angle);
    }

    /**
     * A null drawable falls back to the bundled default icon, so the icon view never keeps an
     * image from an earlier show.
     */
    private void setIconView(Drawable drawable) {
        if (drawable != null) {
            iconView.setImageDrawable(drawable);
        } else {
            iconView.setImageResource(R.drawable.mine_bubble);
        }
    }

    public void show(final View anchor, final boolean hideIcon, Drawable iconDrawable) {
        // INVISIBLE rather than GONE keeps the view in measure and layout, so the callback below
        // can read real sizes while nothing is seen yet.
        setVisibility(View.INVISIBLE);
        setIconView(iconDrawable);
        if (hideIcon) {
            iconView.setVisibility(View.GONE);
        } else {
            iconView.setVisibility(View.VISIBLE);
        }
        try {
            int[] locations = new int[2];
            anchor.getLocationInWindow(locations);
            // The margins depend on measured widths and on-screen positions, which exist only
            // after a layout pass, so placement waits for the next one.
            getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // Removed first so the placement runs once per show; otherwise every later
                    // layout, including the one requested at the end, would run it again.
                    getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    // Hidden or reset before this pass ran, so it stays hidden.
                    if (angleView == null || getVisibility() == View.GONE) {
                        return;
                    }
                    int[] popWindowLocation = new int[2];
                    int[] madleTabLocation = new int[2];

                    getLocationOnScreen(popWindowLocation);
                    anchor.getLocationOnScreen(madleTabLocation);
                    // Position the bubble (and its arrow) above the anchor tab once sizes are known
                    if (hideIcon) {
                        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) BubblePopWindow.this.getLayoutParams();
                        if (marginLayoutParams != null) {
                            // Centres the bubble over the anchor, counting from the screen's right
                            // edge: with a 1080 px screen, an anchor at x 540 and 270 wide (centre
                            // 675) and a 300 px bubble, 1080 - 540 - 150 - 135 = 255, which puts
                            // the bubble's right edge at 825 = 675 + 150.
                            int marginRight = ScreenUtils.getScreenWidth(context) - madleTabLocation[0] - rootLayout.getMeasuredWidth() / 2 - anchor.getMeasuredWidth() / 2;
                            marginLayoutParams.rightMargin = marginRight;
                        }
                        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) angleView.getLayoutParams();
                        if (layoutParams != null) {
                            // The arrow sits in the middle of the bubble, e.g. a 300 px bubble and
                            // a 24 px arrow give 150 - 12 = 138.
                            int angleRightMargin = rootLayout.getMeasuredWidth() / 2 - angleView.getDrawable().getIntrinsicWidth() / 2;
                            layoutParams.rightMargin = angleRightMargin;
                            layoutParams.bottomMargin = DensityUtils.dp2px(context, 3);
                        }
                        setVisibility(View.VISIBLE);
                        // Only the icon-less variant pops in with the scale and fade animation;
                        // the icon variant just appears.
                        startAnimation();
                    } else {
                        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) BubblePopWindow.this.getLayoutParams();
                        if (marginLayoutParams != null) {
                            // With the icon shown, the bubble stays a fixed 32 dp from the right
                            // and only the arrow moves to point at the anchor.
                            int marginRight = DensityUtils.dp2px(context, 32);
                            marginLayoutParams.rightMargin = marginRight;
                        }
                        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) angleView.getLayoutParams();
                        if (layoutParams != null) {
                            // The anchor's centre measured from the screen's right edge, less half
                            // the arrow and the bubble's own 32 dp: screen 1080, anchor at 864 and
                            // 216 wide, arrow 24, density 3 gives 1080 - 864 - 108 - 12 - 96 = 0.
                            int marginRight = ScreenUtils.getScreenWidth(context) - madleTabLocation[0] - anchor.getMeasuredWidth() / 2 - angleView.getDrawable().getIntrinsicWidth() / 2
                                    - DensityUtils.dp2px(context, 32);

                            layoutParams.rightMargin = marginRight;
                            layoutParams.bottomMargin = DensityUtils.dp2px(context, 3);
                        }
                        setVisibility(View.VISIBLE);
                    }
                    // The margins were changed after layout had finished; without this request
                    // they would not take effect until some other layout happens.
                    requestLayout();

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void startAnimation() {
        if (rootLayout == null || angleView == null) {
            return;
        }
        // The pivot sits at the content's bottom plus the arrow height and at its horizontal
        // middle, so the bubble grows out of the arrow.
        setPivotY(rootLayout.getMeasuredHeight() + angleView.getHeight());
        setPivotX(rootLayout.getMeasuredWidth() / 2f + rootLayout.getX());
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(this, "scaleX", 0f, 1f);
        ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(this, "scaleY", 0f, 1f);
        animatorSet.setDuration(567);
        // Tension 2.6 lets the scale pass 1 briefly before it settles; the set's duration applies
        // to both scale animators.
        animatorSet.setInterpolator(new OvershootInterpolator(2.6f));
        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(this, "alpha", 0f, 1f);
        alphaAnimator.setDuration(283);
        animatorSet.play(scaleXAnimator).with(scaleYAnimator);

        AnimatorSet animatorSet1 = new AnimatorSet();
        // The fade starts together with the scale but finishes within its own shorter duration.
        animatorSet1.play(animatorSet).with(alphaAnimator);
        animatorSet1.start();
    }


    public void hide() {
        // Read before hiding, because isShowing is false afterwards; only a bubble that was
        // visible triggers the server clean-up, so repeated hides without a show in between send
        // one request.
        boolean showing = isShowing();
        setVisibility(GONE);
        if (showing) {
            BubbleTipsManager.cleanTips2();
        }
    }

    public boolean isShowing() {
        // INVISIBLE counts as not showing, so a bubble still waiting for its layout callback is
        // not reported as shown.
        return getVisibility() == VISIBLE;
    }

    /**
     * Clears and hides without the server clean-up that hide performs.
     */
    public void reset() {
        if (bubbleText != null) {
            bubbleText.setText("");
        }
        setVisibility(View.GONE);
    }


    public BubbleTips getBubbleTips() {
        return bubbleTips;
    }

    public void setBubbleTips(BubbleTips bubbleTips) {
        this.bubbleTips = bubbleTips;
        SpannableStringBuilder builder = null;
        try {
            // A null tips object is stored but leaves the current text in place; an empty
            // description likewise keeps the previous text.
            if (this.bubbleTips == null) return;
            if (!TextUtils.isEmpty(this.bubbleTips.getAlertDesc())) {
                // The tips' colour ranges are laid over a fixed default colour for the rest of the
                // text.
                builder = BubbleTextStyler.buildStyledText(this.bubbleTips.getAlertDesc(), this.bubbleTips.getAlertCSSList(),
                        -14540254);
                if (bubbleText != null) {
                    bubbleText.setText(builder);
                }
            }
        } catch (Exception e) {
            // If styling throws, the plain unstyled description is shown instead.
            AppLog.logException(e);
            if (bubbleText != null) {
                bubbleText.setText(this.bubbleTips.getAlertDesc());
            }
        }
    }

}
