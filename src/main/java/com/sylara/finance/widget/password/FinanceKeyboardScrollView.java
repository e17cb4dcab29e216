package com.sylara.finance.widget.password;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * ScrollView that holds fields typed with the app's number keyboard. A touch outside the field
 * closes the keyboard, unless the keyboard is to stay always shown.
 */
public class FinanceKeyboardScrollView extends ScrollView {
    private FinanceKeyBoardEditText editText;
    private boolean alwaysShowSoftKeyBoard;
    /**
     * Height of the keyboard covering this view, 0 while it is hidden.
     */
    private int keyboardHeight;

    public FinanceKeyboardScrollView(Context context) {
        super(context);
    }

    public FinanceKeyboardScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAlwaysShowSoftKeyBoard(boolean alwaysShowSoftKeyBoard) {
        this.alwaysShowSoftKeyBoard = alwaysShowSoftKeyBoard;
    }

    public void setKeyboardHeight(int keyboardHeight) {
        this.keyboardHeight = keyboardHeight;
    }

    void setKeyboardEditText(FinanceKeyBoardEditText editText) {
        this.editText = editText;
    }

    public boolean isShowing() {
        return editText != null && editText.isKeyBoardShowing();
    }

    public void hideKeyBoard(FinanceKeyBoardEditText editText) {
        editText.hideKeyBoard();
        keyboardHeight = 0;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN && !alwaysShowSoftKeyBoard && keyboardHeight > 0
                && isShowing()) {
            Rect bounds = new Rect();
            editText.getGlobalVisibleRect(bounds);
            if (!bounds.contains((int) ev.getRawX(), (int) ev.getRawY())) {
                hideKeyBoard(editText);
            }
        }
        return super.onInterceptTouchEvent(ev);
    }
}
