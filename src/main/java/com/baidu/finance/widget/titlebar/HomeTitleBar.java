/*
 * Extends the title bar with a third right icon, a round left image and a message-count badge, and
 * fades all right icons and the badge together. The icon setters cast mRightImg, mRightImg2 and
 * scanImageView to TitleBarItem, so each of them must be that type. setMessageCount builds the
 * badge lazily after a layout pass, playDotAnimation pulses it, and setIconAlpha keeps its fade in
 * step with the icons.
 */
package com.baidu.finance.widget.titlebar;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.baidu.finance.widget.CircleImageView;

import gpt.DensityUtils;
import gpt.AppResources;

public class HomeTitleBar extends TitleBar {
    private ImageView scanImageView;
    private DotView dotView;
    /**
     * Latest badge text requested before the badge exists; it is set to null when the count drops
     * below 1, so a pending build is skipped.
     */
    private String pendingMessageText;

    public HomeTitleBar(Context context) {
        super(context);
        initViews(context);
    }

    public HomeTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public HomeTitleBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }

    /**
     * The third icon sits left of title_bar_rightimg2 with a 24 dp right gap and stays hidden
     * until setScanVisibility shows it.
     */
    private void initViews(Context context) {
        scanImageView = getRightImageView(context);
        scanImageView.setId(AppResources.Id.title_bar_rightimg3);
        scanImageView.setClickable(true);
        scanImageView.setVisibility(View.GONE);
        RelativeLayout.LayoutParams mParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        mParams.addRule(RelativeLayout.CENTER_VERTICAL);
        mParams.addRule(RelativeLayout.LEFT_OF, AppResources.Id.title_bar_rightimg2);
        mParams.setMargins(0, 0, DensityUtils.dip2px(context, 24f), 0);
        addView(scanImageView, mParams);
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


    /**
     * Only the left image is resized, to a 30 dp square, and the caller's params object is changed
     * in place. Only this two-argument overload is intercepted.
     */
    @Override
    public void addView(View child, ViewGroup.LayoutParams params) {
        if (child == getLeftImageView()) {
            params.height = DensityUtils.dip2px(getContext(), 30);
            params.width = DensityUtils.dip2px(getContext(), 30);
        }
        super.addView(child, params);
    }

    @Override
    protected ImageView createLeftImageView(Context context) {
        return new CircleImageView(context);
    }

    /**
     * Returning TitleBarItem here is what the casts on scanImageView rely on.
     */
    @Override
    protected ImageView getRightImageView(Context context) {
        return new TitleBarItem(context);
    }

    /**
     * Shows the first right icon, gives it a 13 dp right margin when it already has layout params,
     * and sets its white icon.
     */
    @Override
    public void setRightImageResource(int resId) {
        mRightImg.setVisibility(View.VISIBLE);
        TitleBarItem item = (TitleBarItem) mRightImg;
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) item.getLayoutParams();
        if (params != null) {
            params.setMargins(0, 0, DensityUtils.dip2px(item.getContext(), 13), 0);
        }
        item.getLayoutParams();
        item.setWhiteIconResource(resId);
    }

    @Override
    public void setRightImage2Resource(int resId) {
        TitleBarItem item = (TitleBarItem) mRightImg2;
        item.setWhiteIconResource(resId);
    }

    public void setRightImage3Resource(int resId) {
        TitleBarItem item = (TitleBarItem) scanImageView;
        item.setWhiteIconResource(resId);
    }

    public void setRightImage2Bitmap(Bitmap bitmap) {
        TitleBarItem item = (TitleBarItem) mRightImg2;
        item.setWhiteIcon(bitmap);
    }

    /**
     * Same steps as setRightImageResource, but sets the black icon.
     */
    public void setRightImageBlackResource(int resId) {
        mRightImg.setVisibility(View.VISIBLE);
        TitleBarItem item = (TitleBarItem) mRightImg;
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) item.getLayoutParams();
        if (params != null) {
            params.setMargins(0, 0, DensityUtils.dip2px(item.getContext(), 13), 0);
        }
        item.setBlackIconResource(resId);
    }

    public void setRightImage2BlackBitmap(Bitmap bitmap) {
        TitleBarItem item = (TitleBarItem) mRightImg2;
        item.setBlackIcon(bitmap);
    }

    public void setRightImage2BlackResource(int resId) {
        TitleBarItem item = (TitleBarItem) mRightImg2;
        item.setBlackIconResource(resId);
    }

    public void setRightImage3BlackResource(int resId) {
        TitleBarItem item = (TitleBarItem) scanImageView;
        item.setBlackIconResource(resId);
    }

    /**
     * 设置ScanImage的展现
     */
    public void setScanVisibility(int visibility) {
        scanImageView.setVisibility(visibility);
    }

    /**
     * One progress value drives all three right items and the badge's red layer; 0.3 makes the
     * badge 30% red and 70% white.
     */
    public void setIconAlpha(float tabProgress) {
        TitleBarItem mRightItem1 = (TitleBarItem) mRightImg;
        TitleBarItem mRightItem2 = (TitleBarItem) mRightImg2;
        TitleBarItem mRightItem3 = (TitleBarItem) scanImageView;
        mRightItem1.setTabAlpha(tabProgress);
        mRightItem2.setTabAlpha(tabProgress);
        mRightItem3.setTabAlpha(tabProgress);
        if (dotView != null) {
            dotView.setRedAlpha(tabProgress);
            dotView.invalidate();
        }
    }

    /**
     * 设置ScanImage的点击事件
     */
    public void setRightImg3ClickListener(OnClickListener listener) {
        scanImageView.setOnClickListener(listener);
    }

    /**
     * 设置右侧第二个的图标显示
     */
    public void setRightImg2Visibility(int visibility) {
        mRightImg2.setVisibility(visibility);
    }

    /**
     * A count below 1 hides the badge and cancels any pending build. Counts above 99 show 99+, so
     * 150 gives 99+ and 7 gives 7.
     */
    public void setMessageCount(int count) {
        if (count < 1) {
            pendingMessageText = null;
            if (dotView != null) {
                dotView.setVisibility(View.GONE);
            }
            return;
        }

        final String messageText;
        if (count > 99) {
            messageText = "99+";
        } else {
            messageText = count + "";
        }
        pendingMessageText = messageText;

        // The dot is created lazily after mRightImg's next layout, so that its getTop and getRight
        // are measured. Repeated calls before that each register a listener. The inner null check
        // lets only the first one build the dot, using the latest requested text, if any.
        if (dotView == null) {
            if (mRightImg != null) {
                mRightImg.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // The listener is never removed, so it runs on every later layout; this
                        // check makes it do nothing once the badge exists or after the count has
                        // dropped below 1.
                        if (dotView == null && pendingMessageText != null) {
                            dotView = new DotView(getContext());
                            dotView.setText(pendingMessageText);
                            dotView.setWhiteBackgroundResource(AppResources.Drawable.image_message_white);
                            dotView.setRedBackgroundResource(AppResources.Drawable.image_message_red);
                            dotView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                                @Override
                                public void onGlobalLayout() {
                                    // Centers the badge on mRightImg's right edge each time the
                                    // badge is laid out; a right edge of 300 px and a width of 40
                                    // px give 280.
                                    dotView.setTranslationX(mRightImg.getRight() - dotView.getWidth() / 2);
                                }
                            });
                            // No position rules are set, so the badge starts at the left edge and
                            // only translationX and topMargin place it; topMargin puts it 4.5 dp
                            // above the icon's top.
                            RelativeLayout.LayoutParams params0 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                            params0.topMargin = mRightImg.getTop() - DensityUtils.dip2px(getContext(), 4.5f);
                            addView(dotView, params0);
                        }
                    }
                });
            }
        } else {
            dotView.setText(messageText);
            dotView.setVisibility(View.VISIBLE);
            // Uses the badge's current width, which can still be the width for the old text until
            // the badge's own layout listener re-centers it.
            dotView.setTranslationX(mRightImg.getRight() - (dotView.getWidth() / 2));
        }
    }

    public void playDotAnimation() {
        if (dotView != null) {
            // Pulse: both axes go from 1.0 to 1.2 to 0.9 and back to 1.0 over 366 ms. Nothing
            // happens if the badge has not been built yet.
            ObjectAnimator animatorX = ObjectAnimator.ofFloat(dotView, "scaleX", 1.0f, 1.2f, 0.9f, 1.0f);
            ObjectAnimator animatorY = ObjectAnimator.ofFloat(dotView, "scaleY", 1.0f, 1.2f, 0.9f, 1.0f);
            AnimatorSet set = new AnimatorSet();
            set.playTogether(animatorX, animatorY);
            set.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animator) {
                    super.onAnimationEnd(animator);
                    clearDotAnimation();
                }
            });
            set.setDuration(366).start();
        }
    }

    public void clearDotAnimation() {
        if (dotView != null) {
            dotView.clearAnimation();
        }
    }
}
