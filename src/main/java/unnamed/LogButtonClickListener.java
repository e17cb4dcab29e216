package unnamed;

import android.view.View;

import com.baidu.finance.ui.more.MoreActivity;

/**
 * The more screen's login button: asks before logging out a signed-in user, else signs in.
 */
public class LogButtonClickListener implements View.OnClickListener {

    private final MoreActivity activity;

    public LogButtonClickListener(MoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.mAccount.isLogin()) {
            MoreActivity.invokeShowLogoutDialog(activity);
        } else {
            activity.toLogin();
        }
    }
}
