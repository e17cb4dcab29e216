/*
 * Dismisses the logout dialog of whichever screen built this listener; each constructor sets only
 * one of the two activity fields, and the other stays null.
 */
package unnamed;

import android.view.View;

import com.baidu.finance.ui.more.MoreActivity;
import com.baidu.finance.ui.more.SettingActivity;

/**
 * Cancel of the logout dialog of the more or the settings screen: closes it.
 */
public class LogoutCancelListener implements View.OnClickListener {

    private MoreActivity moreActivity;

    private SettingActivity settingActivity;

    public LogoutCancelListener(MoreActivity activity) {
        this.moreActivity = activity;
    }

    public LogoutCancelListener(SettingActivity activity) {
        this.settingActivity = activity;
    }

    @Override
    public void onClick(View v) {
        // A non-null more screen takes priority; otherwise the dialog of the settings screen is
        // closed.
        if (moreActivity != null) {
            MoreActivity.getLogoutDialog(moreActivity).dismiss();
        } else {
            SettingActivity.getLogoutDialog(settingActivity).dismiss();
        }
    }
}
