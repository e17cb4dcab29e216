package unnamed;

import android.view.View;

import com.baidu.finance.ui.more.MoreActivity;
import com.baidu.finance.ui.more.SettingActivity;
import com.sylara.finance.app.component.login.LoginManager;

/**
 * Confirm of the logout dialog of the more or the settings screen: logs out, clears the user's
 * stored values and shows the screen logged out; the settings screen then offers the login.
 */
public class LogoutConfirmListener implements View.OnClickListener {

    private MoreActivity moreActivity;

    private SettingActivity settingActivity;

    public LogoutConfirmListener(MoreActivity activity) {
        this.moreActivity = activity;
    }

    public LogoutConfirmListener(SettingActivity activity) {
        this.settingActivity = activity;
    }

    @Override
    public void onClick(View v) {
        if (moreActivity != null) {
            MoreActivity.getLogoutDialog(moreActivity).dismiss();
            MoreActivity.invokeLogout(moreActivity);
            MoreActivity.invokeClearLoginData(moreActivity);
            MoreActivity.invokeUpdateLogButton(moreActivity);
            MoreActivity.invokeUpdateGestureLock(moreActivity);
        } else {
            SettingActivity.getLogoutDialog(settingActivity).dismiss();
            LoginManager.logout();
            SettingActivity.triggerClearSession(settingActivity);
            SettingActivity.triggerLoginButtonRefresh(settingActivity);
            SettingActivity.triggerGestureRefresh(settingActivity);
            SettingActivity.triggerThreatScanRefresh(settingActivity);
            SettingActivity.redirectToLoginFromLogout(settingActivity);
        }
    }
}
