/*
 * Turns a GuideView overlay into a queued full-screen dialog. The guide component calls onShow,
 * which stores the view and enqueues this module. createDialog then wraps that view in a
 * full-screen BaseDialog, and onDismiss from the guide closes it through dismiss. createDialog
 * returns null until onShow has supplied a view.
 */
package home.cards;

import android.app.Activity;
import android.view.ViewGroup;
import android.view.Window;

import com.baidu.finance.R;
import com.sylara.finance.app.model.base.DialogModuleBase;
import com.sylara.finance.widget.guide.GuideCallback;
import com.sylara.finance.widget.guide.GuideView;

/**
 * 蒙层引导弹窗
 */
public class GuideDialogModule extends DialogItem<DialogModuleBase> implements GuideCallback {


    private GuideView guideView;

    public GuideDialogModule() {

        DialogModuleBase moduleBase = new DialogModuleBase();
        moduleBase.setShowPosition(4);
        moduleBase.setShowPriority(Integer.MAX_VALUE - 1);
        setModule(moduleBase);
    }

    @Override
    public boolean shouldShow() {
        return false;
    }

    @Override
    public boolean isEnabledForUser() {
        return true;
    }

    @Override
    public boolean matchesKey(String currentActivityKey) {
        return false;
    }

    @Override
    public Dismissible createDialog(Activity activity) {
        if (guideView == null) {
            // With no view yet there is nothing to show, so the caller gets null.
            return null;
        }

        BaseDialog dialog = new BaseDialog(activity, R.style.fullscreen_dialog);
        dialog.setContentView(guideView);

        Window window = dialog.getWindow();

        if(window != null){
            // The window is stretched to full width and height so the overlay covers the whole
            // screen. StatusBarUtil then styles the status bar.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            StatusBarUtil.applyTo(window);
        }

        return dialog;
    }

    @Override
    public void onShow(GuideView guideView) {
        this.guideView = guideView;
        // The view's own context is passed to the queue along with this module.
        DialogQueue.getInstance().enqueue(this, guideView.getContext());
    }

    @Override
    public void onDismiss() {
        dismiss();
    }
}
