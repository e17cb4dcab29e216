/*
 * A Dialog that DialogQueue drives through the Dismissible interface. tryShow runs the
 * onBeforeShow, show and onShown hooks in that order. Every dismissal also clears the queue's
 * current item, so the queue can move on to the next dialog.
 */
package home.cards;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;

/**
 * <pre>
 *     desc  : 统一处理弹窗
 * </pre>
 */
public class BaseDialog extends Dialog implements Dismissible {
    /**
     * When false, tryShow refuses to open a dialog that is not already showing and reports
     * failure.
     */
    protected boolean autoShowEnabled = true;
    
    public BaseDialog(@NonNull Context context,
                      int themeResId) {
        super(context, themeResId);
    }
    
    @Override
    public void close() {
        this.dismiss();
    }
    
    @Override
    public void dismiss() {
        try {
            super.dismiss();
            // Runs only if super.dismiss did not throw. An exception from either step is logged
            // and swallowed, so dismiss never throws.
            clearCurrent();
        } catch (Exception ignored) {
            AppLog.logException(ignored);
        }
    }
    
    /**
     * 关闭弹窗时，清除，准备下一个弹窗
     */
    public void clearCurrent() {
        DialogQueue.getInstance().clearCurrent();
    }
    
    /**
     * 尝试显示
     */
    @Override
    public boolean tryShow() {
        // A dialog that is already showing counts as success. If onBeforeShow, show or onShown
        // throws, the result is false and the queue sets the item aside.
        if (!this.isShowing()) {
            if (autoShowEnabled) {
                try {
                    onBeforeShow();
                    show();
                    onShown();
                } catch (Exception e) {
                    return false;
                }
            } else {
                return false;
            }
        }
        return true;
    }
    
    /**
     * 在显示之前
     */
    public void onBeforeShow() {
    
    }
    
    /**
     * 已经显示
     */
    public void onShown() {
    
    }
    
    @Override
    public boolean isDialogShowing() {
        return this.isShowing();
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The dialog cannot be dismissed by touching outside it, so it closes only through dismiss
        // or close.
        setCanceledOnTouchOutside(false);
    }
}
