/*
 * Extends TitleBar with two more right-side icons (scanImage and rightImg4), a floating text label
 * and a DotView count badge, all added to the inherited mLayout during construction. Each right
 * icon is a TitleBarItem holding a white and a black bitmap. setIconAlpha cross-fades all four
 * icons and the badge together, and stores the alpha in iconAlpha so resetDotAlpha can reapply it.
 * The icons form a chain from right to left: rightImg4 sits left of scanImage, which sits left of
 * title_bar_rightimg2. setFloatText widens the gap to the right of scanImage while the label is
 * shown.
 */
package com.sylara.finance.widget.titlebar;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.sylara.finance.widget.FloatTextView;

import com.baidu.finance.R;
import home.cards.DensityUtils;
import home.cards.StatusBarUtil;

public class HomeTitleBar extends TitleBar {

    private DotView dotView;
    private ImageView scanImage;
    private ImageView rightImg4;
    private FloatTextView floatText;
    /**
     * Last value passed to setIconAlpha; it is 0 until that is first called, so a new badge starts
     * white.
     */
    private float iconAlpha;

    /**
     * All three constructors run the same four steps after super, so mLayout must already exist by
     * then.
     */
    public HomeTitleBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        addScanImage(context);
        addRightImg4(context);
        addFloatText(context);
        addDotView(context);
    }

    public HomeTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        addScanImage(context);
        addRightImg4(context);
        addFloatText(context);
        addDotView(context);
    }

    public HomeTitleBar(Context context) {
        super(context);
        addScanImage(context);
        addRightImg4(context);
        addFloatText(context);
        addDotView(context);
    }

    /**
     * The scan icon takes id title_bar_rightimg3, which both rightImg4 and floatText use as their
     * anchor. It starts GONE.
     */
    private void addScanImage(Context context) {
        scanImage = getRightImageView(context);
        scanImage.setId(R.id.title_bar_rightimg3);
        scanImage.setClickable(true);
        scanImage.setVisibility(View.GONE);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.CENTER_VERTICAL);
        lp.addRule(RelativeLayout.LEFT_OF, R.id.title_bar_rightimg2);
        lp.setMargins(0, 0, DensityUtils.dp2px(context, 24f), 0);
        mLayout.addView(scanImage, lp);
    }

    /**
     * Chained left of the scan icon, with the same 24dp gap, and hidden until
     * setRightImg4Visibility is called.
     */
    private void addRightImg4(Context context) {
        rightImg4 = getRightImageView(context);
        rightImg4.setId(R.id.title_bar_rightimg4);
        rightImg4.setClickable(true);
        rightImg4.setVisibility(View.GONE);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.CENTER_VERTICAL);
        lp.addRule(RelativeLayout.LEFT_OF, R.id.title_bar_rightimg3);
        lp.setMargins(0, 0, DensityUtils.dp2px(context, 24f), 0);
        mLayout.addView(rightImg4, lp);
    }

    /**
     * Starts hidden and takes the current iconAlpha through resetDotAlpha.
     */
    private void addDotView(Context context) {
        dotView = new DotView(context);
        dotView.setVisibility(View.GONE);
        resetDotAlpha();

        // The badge is measured once, before it is attached, with no size limits, to learn its
        // natural width for the right margin below.
        final int widthMeasureSpec =
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        final int heightMeasureSpec =
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        dotView.measure(widthMeasureSpec, heightMeasureSpec);
        final int measuredWidth = dotView.getMeasuredWidth();

        RelativeLayout.LayoutParams layoutParams;
        layoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        // The same params object is edited after setLayoutParams, and addView(dotView) without
        // params uses the view's own params, so the margins set afterwards still apply.
        dotView.setLayoutParams(layoutParams);

        // The right margin is 25dp minus half the badge width, which puts the badge's centre 25dp
        // from the right edge. At density 2 with a measured width of 24px this gives 50 - 12 =
        // 38px. A width of 0 falls back to 6dp as the half-width.
        layoutParams.setMargins(0,
                DensityUtils.dp2px(context, 20f),
                DensityUtils.dp2px(context, 25f) -
                        (measuredWidth == 0 ?
                                DensityUtils.dp2px(context, 6f) :
                                (measuredWidth / 2)), 0);
        mLayout.addView(dotView);
    }

    /**
     * The label sits right of the scan icon and is pulled 53dp back to the left by a negative
     * margin, so it overlaps the area near that icon, 18dp from the top.
     */
    private void addFloatText(Context context) {
        floatText = new FloatTextView(context);
        floatText.setVisibility(View.GONE);
        int paddingVertical = DensityUtils.dp2px(getContext(), 3f);
        int paddingHorizontal = DensityUtils.dp2px(getContext(), 4f);
        floatText.setPadding(paddingHorizontal, paddingVertical, paddingHorizontal,
                paddingVertical);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        lp.addRule(RelativeLayout.RIGHT_OF, R.id.title_bar_rightimg3);
        floatText.setLayoutParams(lp);

        int top = DensityUtils.dp2px(context, 18f);
        lp.setMargins(-DensityUtils.dp2px(context, 53f), top, 0, 0);
        mLayout.addView(floatText);
    }

    public ImageView getLeftImageView() {
        return mLeftImg;
    }

    public ImageView getRightImg() {
        return mRightImg;
    }

    public ImageView getRightImg2() {
        return mRightImg2;
    }

    public ImageView getRightImg4() {
        return rightImg4;
    }

    /**
     * Any child that is the left image view is forced to 30x30dp. The caller's params object is
     * changed in place. Only this two-argument addView overload is intercepted.
     */
    @Override
    public void addView(View child, ViewGroup.LayoutParams params) {
        if (child == getLeftImageView()) {
            params.height = DensityUtils.dp2px(getContext(), 30f);
            params.width = DensityUtils.dp2px(getContext(), 30f);
        }
        super.addView(child, params);
    }

    @Override
    protected ImageView createLeftImageView(Context context) {
        return new ImageView(context);
    }

    /**
     * Every right icon created through this method is a TitleBarItem, and the casts in the setters
     * below depend on that. A TitleBarItem measures itself from its white bitmap, so set a white
     * icon before making scanImage or rightImg4 visible.
     */
    @Override
    protected ImageView getRightImageView(Context context) {
        return new TitleBarItem(context);
    }

    /**
     * Also makes the icon visible and sets a 13dp right margin; setRightImageBlackResource sets
     * 25dp instead, so whichever of the two runs last decides the gap.
     */
    @Override
    public void setRightImageResource(int resId) {
        mRightImg.setVisibility(View.VISIBLE);
        TitleBarItem item = (TitleBarItem) mRightImg;
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) item.getLayoutParams();
        if (lp != null) {
            lp.setMargins(0, 0, DensityUtils.dp2px(item.getContext(), 13f), 0);
        }
        item.getLayoutParams();
        item.setWhiteIconResource(resId);
    }

    @Override
    public void setRightImage2Resource(int resId) {
        ((TitleBarItem) mRightImg2).setWhiteIconResource(resId);
    }

    public void setRightImage3Resource(int resId) {
        ((TitleBarItem) scanImage).setWhiteIconResource(resId);
    }

    public void setRightImage2Bitmap(Bitmap bitmap) {
        ((TitleBarItem) mRightImg2).setWhiteIcon(bitmap);
    }

    public void setRightImg4Bitmap(Bitmap bitmap) {
        ((TitleBarItem) rightImg4).setWhiteIcon(bitmap);
    }

    /**
     * Sets only the black layer. That layer shows only as far as setIconAlpha has faded toward
     * black.
     */
    public void setRightImageBlackResource(int resId) {
        mRightImg.setVisibility(View.VISIBLE);
        TitleBarItem item = (TitleBarItem) mRightImg;
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) item.getLayoutParams();
        if (lp != null) {
            lp.setMargins(0, 0, DensityUtils.dp2px(item.getContext(), 25f), 0);
        }
        item.setBlackIconResource(resId);
    }

    public void setRightImage2BlackBitmap(Bitmap bitmap) {
        ((TitleBarItem) mRightImg2).setBlackIcon(bitmap);
    }

    public void setRightImage2BlackResource(int resId) {
        ((TitleBarItem) mRightImg2).setBlackIconResource(resId);
    }

    public void setRightImage3BlackResource(int resId) {
        ((TitleBarItem) scanImage).setBlackIconResource(resId);
    }

    public void setRightImg4BlackBitmap(Bitmap bitmap) {
        ((TitleBarItem) rightImg4).setBlackIcon(bitmap);
    }

    public void setScanVisibility(int visibility) {
        scanImage.setVisibility(visibility);
    }

    /**
     * Alpha 0.4 gives each icon a black paint alpha of 102 and a white paint alpha of 153, and the
     * badge red 0.4 and white 0.6.
     */
    public void setIconAlpha(float alpha) {
        TitleBarItem mRightItem = (TitleBarItem) mRightImg;
        TitleBarItem mRightItem2 = (TitleBarItem) mRightImg2;
        TitleBarItem rightImage3 = (TitleBarItem) scanImage;
        TitleBarItem rightImage4 = (TitleBarItem) rightImg4;
        mRightItem.setTabAlpha(alpha);
        mRightItem2.setTabAlpha(alpha);
        rightImage3.setTabAlpha(alpha);
        rightImage4.setTabAlpha(alpha);
        iconAlpha = alpha;

        // The dot follows the same alpha as the icons on every alpha change.
        resetDotAlpha();
    }

    /**
     * Guarded because it also runs while the badge is being built.
     */
    private void resetDotAlpha() {
        if (dotView != null) {
            dotView.setRedAlpha(iconAlpha);
        }
    }

    public void setRightImg3ClickListener(View.OnClickListener listener) {
        scanImage.setOnClickListener(listener);
    }

    public void setRightImg4ClickListener(View.OnClickListener listener) {
        rightImg4.setOnClickListener(listener);
    }

    public void setRightImg2Visibility(int visibility) {
        mRightImg2.setVisibility(visibility);
    }

    public void setRightImg4Visibility(int visibility) {
        rightImg4.setVisibility(visibility);
    }

    /**
     * A count below 1, zero or negative, hides the badge and leaves its text unchanged. A count of
     * 1 to 99 is shown as is, and 150 shows as "99+".
     */
    public void setDotCount(int count) {
        if (count < 1) {
            if (dotView != null) {
                dotView.setVisibility(View.GONE);
            }
        } else {
            String text = "";
            if (count > 99) {
                text = "99+";
            } else {
                text += count;
            }
            dotView.setText(text);
            dotView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * @param content 浮层文案
     */
    public void setFloatText(String content) {
        // Null or empty text hides the label and restores the scan icon's 24dp gap. Non-empty text
        // widens that gap to 40dp, which moves the scan icon and rightImg4, chained to it, 16dp
        // further left.
        if (TextUtils.isEmpty(content)) {
            if (floatText != null) {
                floatText.setVisibility(View.GONE);
            }
            if (scanImage != null) {
                RelativeLayout.LayoutParams lp =
                        (RelativeLayout.LayoutParams) scanImage.getLayoutParams();
                lp.rightMargin = DensityUtils.dp2px(getContext(), 24f);
            }
        } else {
            if (scanImage != null) {
                RelativeLayout.LayoutParams lp =
                        (RelativeLayout.LayoutParams) scanImage.getLayoutParams();
                lp.rightMargin = DensityUtils.dp2px(getContext(), 40f);
            }
            if (floatText != null) {
                floatText.setText(content);
                floatText.setVisibility(View.VISIBLE);
            }
        }
    }

    // 缩放
    public void startDotAnimation() {
        if (dotView != null) {
            // X and Y scale together through 1, 1.2, 0.9 and back to 1 over 366 ms, so the badge
            // ends at its normal size.
            ObjectAnimator scaleX =
                    ObjectAnimator.ofFloat(dotView, "scaleX", 1f, 1.2f, 0.9f, 1f);
            ObjectAnimator scaleY =
                    ObjectAnimator.ofFloat(dotView, "scaleY", 1f, 1.2f, 0.9f, 1f);
            AnimatorSet set = new AnimatorSet();
            set.playTogether(scaleX, scaleY);
            set.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    // When the set ends, control passes to stopDotAnimation.
                    stopDotAnimation();
                }
            });
            set.setDuration(366).start();
        }
    }

    public void stopDotAnimation() {
        if (dotView != null) {
            dotView.clearAnimation();
        }
    }

    @Override
    protected void setStatusBarTextColor(int color) {
        // The color argument is ignored and the status bar text mode is always set with true.
        StatusBarUtil.setStatusBarTextMode(getContext(), true);
    }
}
