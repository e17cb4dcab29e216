/*
 * Web page title bar that switches its back, close and right-side icons between dark and white
 * variants according to two flags. In full-screen mode the scroll flag picks the variant (dark
 * when scrolled, white otherwise) and also shows or hides the title text; outside full-screen mode
 * the showAll argument picks the variant (dark when true). Refresh and share use the same right
 * image slot, so showing either one replaces the other, and both hide calls hide that slot. Each
 * method reads the flags when it is called, so set them before calling setTitle or the show
 * methods.
 */
package com.baidu.finance.common.webview.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

import com.baidu.finance.R;
import com.baidu.finance.widget.titlebar.TitleBar;

public class WebTitleBar extends TitleBar {
    /**
     * These are the values for rightType in showAllBtnStatus; RIGHT_IMG_NONE keeps whichever right
     * icon is already set.
     */
    public static final int RIGHT_IMG_NONE = 0;
    public static final int RIGHT_IMG_REFRESH = 1;
    public static final int RIGHT_IMG_SHARE = 2;
    /**
     * Full-screen mode makes icon choice and title alpha depend on mScrollMode instead of on the
     * showAll argument.
     */
    private boolean mFullScreenMode = false;
    private boolean mScrollMode = false;

    public WebTitleBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public WebTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public WebTitleBar(Context context) {
        super(context);
        init();
    }

    /**
     * Refresh and share hide the same right image, so in practice two views are hidden here: the
     * close text and the right image. The back image is left as the parent sets it.
     */
    private void init() {
        //初始化时默认全部按钮都隐藏
        hideCloseBtn();
        hideRefreshBtn();
        hideShareBtn();
    }

    public void setFullScreenMode(boolean mFullScreenMode) {
        this.mFullScreenMode = mFullScreenMode;
    }

    public void setScrollMode(boolean mScrollMode) {
        this.mScrollMode = mScrollMode;
    }

    @Override
    public void setTitle(String title) {
        // Alpha 255 shows the title and 0 makes it invisible while keeping its text. Outside
        // full-screen mode the alpha is left unchanged.
        if (mFullScreenMode) {
            //全屏模式，scroll时显示title，否则设置title为透明
            if (mScrollMode) {
                setTitleTextColorAlpha(255);
            } else {
                setTitleTextColorAlpha(0);
            }
        }
        super.setTitle(title);
    }

    /**
     * Reapplies the icon variants for the current mode, for example after the flags change. For
     * RIGHT_IMG_NONE it works out which icon the right image holds by comparing the drawable's
     * constant state with each known resource, then redraws the matching refresh or share variant.
     * An unrecognised icon is left as is, while no icon or any exception hides the slot. An
     * unknown rightType also hides it.
     */
    public void showAllBtnStatus(boolean showAll, boolean isSmallIcon, int rightType) {
        showBackBtnStatus(showAll);
        switch (rightType) {
            case RIGHT_IMG_REFRESH:
                showRefreshBtnStatus(showAll);
                break;
            case RIGHT_IMG_SHARE:
                showShareBtnStatus(showAll);
                break;
            case RIGHT_IMG_NONE:
                try {
                    if (!hasRightImageResource()) {
                        setRightImgVisibility(View.GONE);
                    } else {
                        // Both the dark and the white refresh icons map back to refresh, so the
                        // current mode, not the old variant, decides which one is drawn.
                        if (getRightImageDrawable().getCurrent().getConstantState() == getResources().getDrawable(R.drawable.titlebar_refresh).getConstantState()) {
                            showRefreshBtnStatus(showAll);
                        } else if (getRightImageDrawable().getCurrent().getConstantState() == getResources().getDrawable(R.drawable.titlebar_refresh_white).getConstantState()) {
                            showRefreshBtnStatus(showAll);
                        } else if (getRightImageDrawable().getCurrent().getConstantState() == getResources().getDrawable(R.drawable.titlebar_more).getConstantState()) {
                            showShareBtnStatus(showAll);
                        } else if (getRightImageDrawable().getCurrent().getConstantState() == getResources().getDrawable(R.drawable.titlebar_more_white).getConstantState()) {
                            showShareBtnStatus(showAll);
                        }
                    }
                } catch (Exception e) {
                    setRightImgVisibility(View.GONE);
                }
                break;
            default:
                setRightImgVisibility(View.GONE);
                break;
        }
        showCloseBtnStatus(showAll);
        if (mFullScreenMode) {
        }
    }

    /**
     * 显示返回按钮
     */
    public void showBackBtn(OnClickListener listener) {
        // A null listener leaves the button untouched. Otherwise the button is shown with the dark
        // icon, unless full-screen mode without scrolling calls for the white one.
        if (listener != null) {
            setLeftImgVisibility(View.VISIBLE);
            showBackBtnStatus(true);
            setLeftImgClickListener(listener);
        }
    }

    /**
     * Chooses the dark icon when scrolled in full-screen mode or when showAll is true outside it,
     * and the white icon otherwise. showCloseBtnStatus, showRefreshBtnStatus and
     * showShareBtnStatus apply the same rule.
     */
    private void showBackBtnStatus(boolean showAll) {
        if (mFullScreenMode) {
            if (mScrollMode) {
                setLeftImageResource(R.drawable.titlebar_back);
            } else {
                setLeftImageResource(R.drawable.titlebar_back_white);
            }
        } else {
            if (showAll) {
                setLeftImageResource(R.drawable.titlebar_back);
            } else {
                setLeftImageResource(R.drawable.titlebar_back_white);
            }
        }
    }

    /**
     * 显示关闭按钮
     */
    public void showCloseBtn(OnClickListener listener) {
        if (listener != null) {
            setLeftText2Visibility(View.VISIBLE);
            showCloseBtnStatus(true);
            setLeftText2ClickListener(listener);
        }
    }

    private void showCloseBtnStatus(boolean showAll) {
        if (mFullScreenMode) {
            if (mScrollMode) {
                // The close button is a text view with empty text and the icon as its drawable.
                setLeftText2("", getResources().getDrawable(R.drawable.titlebar_close));
            } else {
                setLeftText2("", getResources().getDrawable(R.drawable.titlebar_close_white));
            }
        } else {
            if (showAll) {
                setLeftText2("", getResources().getDrawable(R.drawable.titlebar_close));
            } else {
                setLeftText2("", getResources().getDrawable(R.drawable.titlebar_close_white));
            }
        }
    }

    public void hideCloseBtn() {
        setLeftText2Visibility(View.GONE);
    }

    /**
     * 显示分享按钮
     */
    public void showShareBtn(boolean showAll, OnClickListener listener) {
        // The right text is hidden because it occupies the same side as the right image.
        if (listener != null) {
            setRightTextVisibility(View.GONE);
            setRightImgVisibility(View.VISIBLE);
            showShareBtnStatus(showAll);
            setRightImgClickListener(listener);
        }
    }

    /**
     * Hides the same view as hideRefreshBtn.
     */
    public void hideShareBtn() {
        setRightImgVisibility(View.GONE);
    }

    /**
     * 显示刷新按钮
     */
    public void showRefreshBtn(boolean showAll, OnClickListener listener) {
        if (listener != null) {
            setRightTextVisibility(View.GONE);
            setRightImgVisibility(View.VISIBLE);
            showRefreshBtnStatus(showAll);
            setRightImgClickListener(listener);
        }
    }

    private void showRefreshBtnStatus(boolean showAll) {
        if (mFullScreenMode) {
            if (mScrollMode) {
                setRightImageResource(R.drawable.titlebar_refresh);
            } else {
                setRightImageResource(R.drawable.titlebar_refresh_white);
            }
        } else {
            if (showAll) {
                setRightImageResource(R.drawable.titlebar_refresh);
            } else {
                setRightImageResource(R.drawable.titlebar_refresh_white);
            }
        }
    }

    private void showShareBtnStatus(boolean showAll) {
        if (mFullScreenMode) {
            if (mScrollMode) {
                setRightImageResource(R.drawable.titlebar_more);
            } else {
                setRightImageResource(R.drawable.titlebar_more_white);
            }
        } else {
            if (showAll) {
                setRightImageResource(R.drawable.titlebar_more);
            } else {
                setRightImageResource(R.drawable.titlebar_more_white);
            }
        }
    }

    public void hideRefreshBtn() {
        setRightImgVisibility(View.GONE);
    }

    /**
     * 还原界面，重置标题栏样式
     */
    public void resetTitle() {
        // Clears the right text and its listener, then redraws whichever right icon is set with
        // showAll true, so outside full-screen mode every icon becomes dark.
        setRightTextVisibility(View.GONE);
        setRightText("");
        setRightTextClickListener(null);
        showAllBtnStatus(true, true, RIGHT_IMG_NONE);
        // After the parent's default colors and full opacity are restored, full-screen mode gets a
        // transparent background and a hidden title, and normal mode gets a white background and a
        // visible title.
        resetTitlebarBgColor();
        resetTitleColor();
        resetRightTextColor();
        setTitleTextColorAlpha(255);
        setBackgroundAlpha(255);
        setBackgroundColor(mFullScreenMode ? Color.TRANSPARENT : Color.WHITE);
        setTitleVisible(mFullScreenMode ? View.GONE : View.VISIBLE);
        setBgAlpha(0f,"");
    }
}
