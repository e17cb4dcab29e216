/*
 * Pairs one dialog module with the Dismissible it creates lazily. DialogQueue filters items
 * through shouldShow, isEnabledForUser and matchesKey, then shows them through tryShow and closes
 * them through dismiss.
 */
package home.cards;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.WorkerThread;

import com.sylara.finance.app.model.base.DialogModuleBase;

/**
 * <pre>
 * desc  : 统一处理弹窗
 * </pre>
 */
public abstract class DialogItem<T extends DialogModuleBase> {
    private T module;
    /**
     * Created on the first tryShow and reused afterwards, so later calls reopen the same dialog
     * instance.
     */
    private Dismissible dialog;
    /**
     * Read by DialogQueue.onActivityResumed. When true, a current item whose module is outside the
     * right position is dismissed on resume.
     */
    public boolean canShow = true;
    
    /**
     * 获取弹窗
     */
    public abstract Dismissible createDialog(Activity context);
    
    /**
     * 是否是当前key
     */
    public abstract boolean matchesKey(String key);
    
    /**
     * 应该被展示
     */
    public abstract boolean shouldShow();
    
    /**
     * 是否对当前用户可展示
     */
    public abstract boolean isEnabledForUser();
    
    public T getModule() {
        return module;
    }
    
    public void setModule(T module) {
        this.module = module;
    }
    
    @WorkerThread
    public void onPrepare(Context context) {
    }
    
    /**
     * 展示弹窗
     */
    public boolean tryShow(Activity context) {
        if (dialog != null && dialog.isDialogShowing()) {
            return true;
        }
        if (dialog == null) {
            dialog = createDialog(context);
        }
        
        // Returns false when createDialog returned null or the dialog refused to show. The queue
        // then sets the item aside for a later pass.
        if (dialog != null && dialog.tryShow()) {
            return true;
        }
        return false;
    }
    
    /**
     * 关闭弹窗
     */
    public void dismiss() {
        if (dialog != null) {
            dialog.close();
        }
    }
    
    public boolean isDialogShowing() {
        if (dialog == null) {
            return false;
        }
        return dialog.isDialogShowing();
    }
}
