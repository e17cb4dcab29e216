/*
 * Supplies the privacy reminder as a dialog item. It is enabled only for a logged-in user whose
 * loaded module has both agreement texts, and createDialog builds the first-layer reminder dialog
 * from that module.
 */
package home.cards;

import android.app.Activity;
import android.text.TextUtils;

import com.sylara.finance.app.component.login.LoginManager;
import com.sylara.finance.app.model.PrivacyModel;

public class PrivacyDialogProvider extends DialogItem<PrivacyModel.Data> {

    private PrivacyRemindFirstDialog firstDialog;

    @Override
    public boolean isEnabledForUser() {
        return LoginManager.isLoggedIn() && getModule() != null &&
                !TextUtils.isEmpty(getModule().getAgreementFirst()) &&
                !TextUtils.isEmpty(getModule().getAgreementSecond());
    }

    @Override
    public Dismissible createDialog(Activity activity) {
        // When a new PrivacyRemindFirstDialog is built from the module, canShow is cleared and the
        // dialog is returned. Otherwise the result is null.
        if (getModule() != null && firstDialog == null || !firstDialog.isShowing()) {
            canShow = false;
            firstDialog = new PrivacyRemindFirstDialog(activity, getModule());
            return firstDialog;
        }
        return null;
    }

    @Override
    public boolean matchesKey(String key) {
        return false;
    }

    @Override
    public boolean shouldShow() {
        return false;
    }
}
