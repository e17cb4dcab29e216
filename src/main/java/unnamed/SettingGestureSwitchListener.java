package unnamed;

import android.view.View;

import com.baidu.finance.ui.more.SettingActivity;
import com.sylara.finance.settings.GesturePwdActivity;

/**
 * The settings screen's gesture switch: turning the lock off asks for the gesture, turning it on
 * sets one; the screen switches once the gesture screen answers (request 10001).
 */
public class SettingGestureSwitchListener implements View.OnClickListener {

    private final SettingActivity activity;

    public SettingGestureSwitchListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (FeatureFlags.getInstance(activity).isGestureLockEnabled()) {
            SettingActivity.setPendingGestureAction(activity, 1);
            GesturePwdActivity.startForResult(activity, -1, 10001);
        } else {
            SettingActivity.setPendingGestureAction(activity, 2);
            GesturePwdActivity.startForResult(activity, 1, 10001);
        }
    }
}
