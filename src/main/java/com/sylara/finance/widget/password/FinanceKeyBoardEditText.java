package com.sylara.finance.widget.password;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

/**
 * EditText that can type through the app's own number keyboard (a popup at the bottom of the
 * window) instead of the system input method. The keyboard shows while the field has focus and
 * the safe keyboard is on.
 */
public class FinanceKeyBoardEditText extends EditText {
    private final PasswordKeyboardController keyboardController = new PasswordKeyboardController();
    private ViewGroup keyboardContainer;
    private FinanceKeyboardScrollView scrollView;
    private View anchorView;
    private boolean useRandKey;
    private boolean useSafeKeyBoard;
    private int gap;

    public FinanceKeyBoardEditText(Context context) {
        super(context);
    }

    public FinanceKeyBoardEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * @param container  window part the keyboard popup is shown in
     * @param scrollView scroll view that is shortened and scrolled to keep anchorView above the
     *                   keyboard
     * @param useRandKey true shuffles the digit keys at each show
     */
    public void bindKeyBoard(ViewGroup container, FinanceKeyboardScrollView scrollView, View anchorView,
                             boolean useRandKey) {
        this.keyboardContainer = container;
        this.scrollView = scrollView;
        this.anchorView = anchorView;
        this.useRandKey = useRandKey;
    }

    /**
     * Whether the system input method may come up for this field.
     */
    public void setShowInputMethod(boolean show) {
        setShowSoftInputOnFocus(show);
    }

    public void setUseSafeKeyBoard(boolean useSafeKeyBoard) {
        this.useSafeKeyBoard = useSafeKeyBoard;
    }

    /**
     * Space in pixels kept between the anchor view and the keyboard.
     */
    public int getGap() {
        return gap;
    }

    public void setGap(int gap) {
        this.gap = gap;
    }

    public boolean getUseRandKey() {
        return useRandKey;
    }

    /**
     * The X key serves identity card numbers; no field here takes one.
     */
    public boolean getUseKeyX() {
        return false;
    }

    void showKeyBoard() {
        if (!useSafeKeyBoard || scrollView == null) {
            return;
        }
        keyboardController.initPopup(getContext(), keyboardContainer, scrollView);
        keyboardController.showKeyboard(this, anchorView);
        scrollView.setKeyboardEditText(this);
    }

    void hideKeyBoard() {
        keyboardController.hideKeyboard();
    }

    boolean isKeyBoardShowing() {
        return keyboardController.keyboard != null && keyboardController.keyboard.isShowing();
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        if (focused) {
            showKeyBoard();
        } else {
            hideKeyBoard();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = super.onTouchEvent(event);
        if (event.getActionMasked() == MotionEvent.ACTION_UP && hasFocus()) {
            showKeyBoard();
        }
        return handled;
    }
}
