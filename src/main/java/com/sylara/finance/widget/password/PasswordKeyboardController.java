/*
 * Coordinates the password popup with a scrolling form. initPopup records the container, the
 * scroll view and its starting height. showKeyboard then blocks the system keyboard, shows the
 * popup at the container's bottom and, 150 ms later, shrinks the scroll view to the space above
 * the keypad and scrolls the anchor into view. resizeScrollView stores decorBottom and
 * keyboardHeight for the posted scrollToKeyboard to read. hideKeyboard dismisses and drops the
 * popup and restores the recorded height. The context must be an Activity, since its window's
 * decor view is measured.
 */
package com.sylara.finance.widget.password;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.PopupWindow;

import java.lang.reflect.Method;

/**
 * 键盘控制的相关代码，
 * 使用时跟具体的LifeCycle无关，在窗口中首次需要显示键盘时
 * initPopup().然后再showKeyboard()
 *
 */
public final class PasswordKeyboardController {

    // 上下文
    private Context context;

    // 当前正在编辑的文本
    private FinanceKeyBoardEditText editText;

    // Popup window 插入的窗口
    private ViewGroup container;

    // scrollview
    private FinanceKeyboardScrollView scrollView;

    // Popup 的localtion in window 参照对象
    private View anchorView;

    // 原始scrollview 的大小
    private int originalHeight;

    // window
    private int decorBottom;

    // keyboard 高度
    private int keyboardHeight;

    // 滚动距离
    private int scrollOffset;

    /**
     * Null before initPopup, after hideKeyboard and after a failed show; showKeyboard does nothing
     * while it is null.
     */
    public PasswordKeyPopup keyboard;


    // 初始化popup的container，只设置一次
    public void initPopup(Context context, ViewGroup container, FinanceKeyboardScrollView scrollView) {
        this.context = context;
        this.container = container;
        this.scrollView = scrollView;

        // Popup 初始化
        if (keyboard == null || !keyboard.isShowing()) {
            keyboard = new PasswordKeyPopup(context);

            /*
             * 设置IME的行为
             * INPUT_METHOD_NEEDED: The popup window does need interaction with an input method
             *
             * SOFT_INPUT_ADJUST_RESIZE：Window resize。
             */
            keyboard.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
            keyboard.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        }

        // 记录布局调整前scrollView的高度
        if (keyboard == null || !keyboard.isShowing()) {
            if (this.scrollView != null) {
                originalHeight = this.scrollView.getLayoutParams().height;
            }
        }
    }

    /**
     * Returns early unless initPopup supplied the popup, container and scroll view. It shows
     * nothing unless the scroll view's window has focus and the edit text is enabled.
     */
    public void showKeyboard(FinanceKeyBoardEditText editText, View anchorView) {
        this.editText = editText;
        this.anchorView = anchorView;

        if (keyboard == null || this.editText == null || this.anchorView == null
                || scrollView == null || container == null) {
            return;
        }

        keyboard.setEditText(editText);
        keyboard.setScrollView(scrollView);

        // 禁用系统输入
        disableSystemInput(this.editText);

        // 窗口获得焦点 && 可编辑
        if (scrollView.hasWindowFocus() && this.editText.isEnabled()) {
            // Popup keyboard 显示
            if (keyboard != null && !keyboard.isShowing()) {
                // 只有当窗口获得焦点的时候才可以显示PopupWindow
                if (scrollView.hasWindowFocus()) {
                    keyboard.refreshKeys(editText.getUseRandKey());
                    try {
                        keyboard.showAtLocation(container, Gravity.BOTTOM, 0, 0);
                        if (android.os.Build.VERSION.SDK_INT <= android.os.Build.VERSION_CODES.M){
                            keyboard.update();
                        }
                    }catch (Exception e){
                        // Dropping the popup makes later showKeyboard calls return early until
                        // initPopup builds a new one.
                        keyboard = null;
                        return;
                    }

                }

            }
            // 调整layout
            new Handler().postDelayed(() -> adjustLayout(), 150);
        }
    }

    /**
     * If the popup is not yet showing with window focus, it retries once after another 150 ms and
     * then gives up.
     */
    private void adjustLayout() {
        // Popup keyboard 显示 && 窗口获得焦点 ，调整layout 滚动到正确位置
        if (keyboard != null && keyboard.isShowing() && scrollView.hasWindowFocus()) {
            resizeScrollView();
        } else {
            // 如果失败再重试一次
            new Handler().postDelayed(() -> adjustLayoutIfShowing(), 150);
        }
    }

    private void adjustLayoutIfShowing() {
        if (keyboard != null && keyboard.isShowing() && scrollView.hasWindowFocus()) {
            resizeScrollView();
        }
    }

    /**
     * 禁用EditText的系统输入法
     */
    public void disableSystemInput(EditText edit) {
        // 隐藏系统输入法
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the editText field's window token, not the edit argument, so showKeyboard assigns
        // the field first.
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        // disable
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.HONEYCOMB) {
            edit.setInputType(InputType.TYPE_NULL);
        } else {
            try {
                Method setShowSoftInputOnFocus = EditText.class.getMethod(
                        "setSoftInputShownOnFocus", boolean.class);
                setShowSoftInputOnFocus.setAccessible(true);
                setShowSoftInputOnFocus.invoke(edit, false);
            } catch (NoSuchMethodException e) {
                try {
                    Method setShowSoftInputOnFocus = EditText.class
                            .getMethod("setShowSoftInputOnFocus",
                                    boolean.class);
                    setShowSoftInputOnFocus.setAccessible(true);
                    setShowSoftInputOnFocus.invoke(edit, false);
                } catch (NoSuchMethodException e2) {
                    edit.setInputType(InputType.TYPE_NULL);
                } catch (Exception e3) {
                    edit.setInputType(InputType.TYPE_NULL);
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * keyboard 显示时调整scrollview 的Layout
     */
    private void resizeScrollView() {
        if (keyboard == null || scrollView == null || anchorView == null) {
            return;
        }

        // decorview
        decorBottom = ((Activity) context).getWindow().getDecorView().getBottom();
        keyboardHeight = keyboard.getContentHeight();

        // 调整Scrollview高度
        int[] loc = new int[2];
        scrollView.getLocationOnScreen(loc);
        ViewGroup.LayoutParams params = scrollView.getLayoutParams();
        // Example: decorBottom 1920, a 600 px keypad and a scroll view top of 200 give 1120, so
        // the scroll view ends where the keypad begins.
        params.height = decorBottom - keyboardHeight - loc[1];
        // The scroll is posted so the anchor is measured after the new height takes effect.
        scrollView.setLayoutParams(params);

        // 滚动到正确位置
        scrollView.post(() -> scrollToKeyboard());
    }

    /**
     * 滚动到编辑框
     */
    private void scrollToKeyboard() {
        // Scrolls by how far the anchor's bottom plus the edit text's gap lies below the keypad
        // top. Example: anchor top 1300, height 100, gap 20 and keypad top 1320 give 100; zero or
        // less means no scroll.
        int[] loc = new int[2];
        // 编辑框距离屏幕顶部的距离
        anchorView.getLocationOnScreen(loc);
        // 需要滚动的距离
        scrollOffset = loc[1] + anchorView.getHeight() - (decorBottom - keyboardHeight) + editText.getGap();
        // 如果编辑框被键盘遮挡则滚动
        if (scrollOffset > 0) {
            scrollView.smoothScrollBy(0, scrollOffset);
        }
        // 把键盘高度传给scrollview
        scrollView.setKeyboardHeight(keyboardHeight);
    }

    /**
     * 隐藏Keyboard
     */
    public void hideKeyboard() {
        // dismiss keyboard & reset scrollview height
        if (keyboard != null && keyboard.isShowing()) {
            keyboard.dismiss();
            // Clearing the reference makes the next initPopup build a fresh popup and record
            // originalHeight again.
            keyboard = null;

            restoreLayout();
        }
    }

    // 恢复布局
    private void restoreLayout() {
        // 恢复scrollview高度
        ViewGroup.LayoutParams params = scrollView.getLayoutParams();
        params.height = originalHeight;
        scrollView.setLayoutParams(params);
    }
}
