package unnamed;

import android.view.View;

import com.baidu.finance.ui.more.SettingActivity;

/**
 * The settings screen's login button: asks before logging out a signed-in user, else signs in.
 */
public class SettingLoginButtonListener implements View.OnClickListener {

    private final SettingActivity activity;

    public SettingLoginButtonListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.mAccount.isLogin()) {
            SettingActivity.triggerLogoutDialog(activity);
        } else {
            SettingActivity.redirectToLogin(activity);
        }
    }
}
