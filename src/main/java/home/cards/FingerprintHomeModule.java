/*
 * Queue entry that shows FingerprintGuideDialog on the home screen. isEnabledForUser allows it
 * only on API 23+, with fingerprint hardware, a logged-in user, an explicitly recorded "off" state
 * and an unseen guide. The && chain stops at the first failed check, so decryption runs only for
 * logged-in users on capable devices.
 */
package home.cards;

import android.app.Activity;
import android.content.Context;
import android.os.Build;

import com.sylara.finance.app.component.login.LoginManager;
import com.sylara.finance.app.model.base.DialogModuleBase;

public class FingerprintHomeModule extends DialogItem<DialogModuleBase> {

    private Context appContext;

    public FingerprintHomeModule(Context applicationContext) {
        DialogModuleBase moduleBase = new DialogModuleBase();
        moduleBase.setShowPosition(1);
        moduleBase.setShowPriority(Integer.MIN_VALUE);
        setModule(moduleBase);

        // Only the application context is kept, so the module does not retain the caller's
        // activity.
        this.appContext = applicationContext.getApplicationContext();
    }

    @Override
    public boolean isEnabledForUser() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && FingerprintHelper.isFingerprintAvailable(appContext)
                && LoginManager.isLoggedIn()
                && FingerprintHelper.isFingerprintDisabled()
                && CommonConfig.getInstance().getBoolean("HOME_FIRST_FINGERPRINT_DIALOG", true);
    }

    @Override
    public Dismissible createDialog(Activity activity) {
        return new FingerprintGuideDialog(activity);
    }

    @Override
    public boolean shouldShow() {
        return false;
    }

    @Override
    public boolean matchesKey(String currentActivityKey) {
        return false;
    }
}
