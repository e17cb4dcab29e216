/*
 * Title bar for web pages that picks the dark or white variant of the back, close, refresh and
 * share icons, and sets status bar darkness, from a few mode flags. In full-screen mode the scroll
 * flag decides the variant (scroll mode gives dark icons, otherwise white); outside it the dark
 * argument passed in decides. The setters only store flags, so they take effect on the next
 * setTitle, showAllBtnStatus, resetTitle or show call. Refresh and share use the same right image
 * slot, so showing one replaces the other's icon and click listener.
 */
package com.sylara.finance.common.webview.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

import com.baidu.finance.R;
import com.sylara.finance.widget.titlebar.TitleBar;

import home.cards.StatusBarUtil;

public class WebTitleBar extends TitleBar {

    /**
     * Right-button choices for showAllBtnStatus; NONE keeps whichever refresh or share icon is
     * already shown and recolours it.
     */
    public static final int RIGHT_IMG_NONE = 0;
    public static final int RIGHT_IMG_REFRESH = 1;
    public static final int RIGHT_IMG_SHARE = 2;
    private boolean mFullScreenMode = false;
    private boolean mScrollMode = false;
    /**
     * Read only by the no-argument showCloseBtnStatus, where true picks the dark close icon.
     */
    private boolean mColorStatus = true;
    /**
     * When set, every status method hides back and close instead of recolouring them.
     */
    private boolean mHideBack = false;
    /**
     * Last dark value given to showAllBtnStatus, used for the status bar outside full-screen mode;
     * false until that first call.
     */
    private boolean mCommonNormal;

    public WebTitleBar(Context context) {
        super(context);
        init();
    }

    public WebTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public WebTitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Optional buttons start hidden; hideRefreshBtn and hideShareBtn both hide the same right
        // image view.
        hideCloseBtn();
        hideRefreshBtn();
        hideShareBtn();
    }

    public void setFullScreenMode(boolean fullScreenMode) {
        this.mFullScreenMode = fullScreenMode;
    }

    public void setScrollMode(boolean scrollMode) {
        this.mScrollMode = scrollMode;
    }

    public void setColorStatus(boolean colorStatus) {
        mColorStatus = colorStatus;
    }

    public void setHideBackStatus(boolean hideBack) {
        mHideBack = hideBack;
    }

    @Override
    public void setTitle(String title) {
        // In full-screen mode the title is invisible (alpha 0) until scroll mode is on, then fully
        // opaque.
        if (mFullScreenMode) {
            if (mScrollMode) {
                setTitleTextColorAlpha(255);
            } else {
                setTitleTextColorAlpha(0);
            }
        }
        super.setTitle(title);
    }

    /**
     * Left empty; status bar darkness here is set through showStatusBarStatus from the mode flags.
     */
    @Override
    protected void setStatusBarTextColor(int colorId) {
    }

    /**
     * Reapplies icon colours across the whole bar in order: back, status bar, the right button
     * chosen by rightBtnType, then close; hiding follows mHideBack.
     */
    public void showAllBtnStatus(boolean dark, boolean hideBack, int rightBtnType) {
        mCommonNormal = dark;
        showBackBtnStatus(dark);
        showStatusBarStatus();
        switch (rightBtnType) {
            case RIGHT_IMG_REFRESH:
                showRefreshBtnStatus(dark);
                break;
            case RIGHT_IMG_SHARE:
                showShareBtnStatus(dark);
                break;
            case RIGHT_IMG_NONE:
                try {
                    // Identifies the current icon by ConstantState, which drawables loaded from
                    // the same resource share; e.g. titlebar_more_white with dark true outside
                    // full-screen becomes titlebar_more. An unrecognised icon is left as is.
                    if (hasRightImageResource()) {
                        if (getRightImageDrawable().getCurrent().getConstantState() == getResources()
                            .getDrawable(R.drawable.titlebar_refresh)
                            .getConstantState()) {
                            showRefreshBtnStatus(dark);
                        } else if (getRightImageDrawable().getCurrent().getConstantState() == getResources()
                            .getDrawable(R.drawable.titlebar_refresh_white)
                            .getConstantState()) {
                            showRefreshBtnStatus(dark);
                        } else if (getRightImageDrawable().getCurrent().getConstantState() == getResources()
                            .getDrawable(R.drawable.titlebar_more)
                            .getConstantState()) {
                            showShareBtnStatus(dark);
                        } else if (getRightImageDrawable().getCurrent().getConstantState() == getResources()
                            .getDrawable(R.drawable.titlebar_more_white)
                            .getConstantState()) {
                            showShareBtnStatus(dark);
                        }
                    } else {
                        hideRefreshBtn();
                    }
                } catch (Exception e) {
                    // ignore crash
                    hideRefreshBtn();
                }
                break;
            // Unknown types hide the right image.
            default:
                hideRefreshBtn();
                break;
        }
        showCloseBtnStatus(dark);
    }

    public void showBackBtn(OnClickListener backBtnListener) {
        // A null listener leaves the bar unchanged.
        if (backBtnListener == null) {
            return;
        }
        setLeftImgVisibility(VISIBLE);
        // Always asks for the dark icon; in full-screen mode the scroll flag overrides it, and
        // with mHideBack set the image is hidden again while the enable flag and listener are
        // still applied.
        showBackBtnStatus(true);
        setLeftImgEnable(true);
        setLeftImgClickListener(backBtnListener);
    }

    private void showBackBtnStatus(boolean dark) {
        if (mHideBack) {
            hideBackBtn();
        } else {
            showBackBtn();
            // 透明状态栏
            if (mFullScreenMode) {
                if (mScrollMode) {
                    setLeftImageResource(R.drawable.titlebar_back);
                } else {
                    setLeftImageResource(R.drawable.titlebar_back_white);
                }
            } else {
                if (dark) {
                    setLeftImageResource(R.drawable.titlebar_back);
                } else {
                    setLeftImageResource(R.drawable.titlebar_back_white);
                }
            }
        }
    }

    public void showCloseBtn(OnClickListener closeBtnListener) {
        if (closeBtnListener == null) {
            return;
        }
        // Visibility is set here because showCloseBtnStatus only swaps the drawable and never
        // makes the view visible.
        setLeftText2Visibility(VISIBLE);
        showCloseBtnStatus(true);
        setLeftText2ClickListener(closeBtnListener);
    }

    private void showCloseBtnStatus(boolean dark) {
        if (mHideBack) {
            hideCloseBtn();
        } else {
            // 透明状态栏
            if (mFullScreenMode) {
                if (mScrollMode) {
                    setLeftText2("", getResources().getDrawable(R.drawable.titlebar_close));
                } else {
                    setLeftText2("", getResources().getDrawable(R.drawable.titlebar_close_white));
                }
            } else {
                if (dark) {
                    setLeftText2("", getResources().getDrawable(R.drawable.titlebar_close));
                } else {
                    setLeftText2("", getResources().getDrawable(R.drawable.titlebar_close_white));
                }
            }
        }
    }

    /**
     * Close-icon update driven by mColorStatus instead of the full-screen and dark flags.
     */
    public void showCloseBtnStatus() {
        if (mHideBack) {
            hideCloseBtn();
        } else {
            if (mColorStatus) {
                setLeftText2("", getResources().getDrawable(R.drawable.titlebar_close));
            } else {
                setLeftText2("", getResources().getDrawable(R.drawable.titlebar_close_white));
            }
        }
    }


    public void hideCloseBtn() {
        setLeftText2Visibility(GONE);
    }

    public void showCloseBtn() {
        setLeftText2Visibility(VISIBLE);
    }

    public void hideBackBtn() {
        setLeftImgVisibility(GONE);
        setLeftImgEnable(false);
    }

    public void showBackBtn() {
        setLeftImgVisibility(VISIBLE);
        setLeftImgEnable(true);
    }

    public void showShareBtn(boolean dark, OnClickListener shareBtnListener) {
        if (shareBtnListener == null) {
            return;
        }
        // Right text is hidden so the image takes the right slot; the listener replaces any one
        // set by showRefreshBtn on the same view.
        setRightTextVisibility(GONE);
        setRightImgVisibility(VISIBLE);
        showShareBtnStatus(dark);
        setRightImgClickListener(shareBtnListener);
    }

    public void hideShareBtn() {
        setRightImgVisibility(GONE);
    }

    public void showRefreshBtn(boolean dark, OnClickListener refreshBtnListener) {
        if (refreshBtnListener == null) {
            return;
        }
        setRightTextVisibility(GONE);
        setRightImgVisibility(VISIBLE);
        showRefreshBtnStatus(dark);
        setRightImgClickListener(refreshBtnListener);
    }

    private void showRefreshBtnStatus(boolean dark) {
        // 透明状态栏
        if (mFullScreenMode) {
            if (mScrollMode) {
                setRightImageResource(R.drawable.titlebar_refresh);
            } else {
                setRightImageResource(R.drawable.titlebar_refresh_white);
            }
        } else {
            if (dark) {
                setRightImageResource(R.drawable.titlebar_refresh);
            } else {
                setRightImageResource(R.drawable.titlebar_refresh_white);
            }
        }
    }

    private void showShareBtnStatus(boolean dark) {
        // 透明状态栏
        if (mFullScreenMode) {
            if (mScrollMode) {
                setRightImageResource(R.drawable.titlebar_more);
            } else {
                setRightImageResource(R.drawable.titlebar_more_white);
            }
        } else {
            if (dark) {
                setRightImageResource(R.drawable.titlebar_more);
            } else {
                setRightImageResource(R.drawable.titlebar_more_white);
            }
        }
    }

    public void hideRefreshBtn() {
        setRightImgVisibility(GONE);
    }

    public void showStatusBarStatus() {
        if (mFullScreenMode) {
            // Full-screen mode follows the scroll flag; otherwise the dark value from the last
            // showAllBtnStatus.
            StatusBarUtil.setStatusBarDarkMode(getContext(), mScrollMode);
        } else {
            StatusBarUtil.setStatusBarDarkMode(getContext(), mCommonNormal);
        }
    }

    /**
     * 将titlebar恢复到初始状态
     */
    public void resetTitle() {
        // Clears right text and its listener, then reapplies dark icons with no right-button
        // preference, so an existing refresh or share icon is recoloured rather than removed.
        setRightTextVisibility(GONE);
        setRightText("");
        setRightTextClickListener(null);
        showAllBtnStatus(true, true, RIGHT_IMG_NONE);
        resetTitlebarBgColor();
        resetTitleColor();
        resetRightTextColor();
        // 透明状态栏
        if (mFullScreenMode) {
            setTitleTextColorAlpha(255);
            setBackgroundAlpha(255);
            setBackgroundColor(Color.TRANSPARENT);
            setTitleVisible(GONE);
        } else {
            setTitleTextColorAlpha(255);
            setBackgroundAlpha(255);
            setBackgroundColor(Color.WHITE);
            setTitleVisible(VISIBLE);
        }
        setBgAlpha(0f, "");
    }

}
