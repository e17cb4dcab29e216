package unnamed;

import android.view.View;

import com.baidu.finance.ui.more.MoreActivity;
import com.sylara.finance.settings.GesturePwdActivity;

/**
 * The more screen's gesture switch: turning the lock off asks for the gesture, turning it on sets
 * one; the screen switches once the gesture screen answers (request 1).
 */
public class GestureLockSwitchClickListener implements View.OnClickListener {

    private final MoreActivity activity;

    public GestureLockSwitchClickListener(MoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (FeatureFlags.getInstance(activity).isGestureLockEnabled()) {
            MoreActivity.setPendingAction(activity, 1);
            GesturePwdActivity.startForResult(activity, -1, 1);
        } else {
            MoreActivity.setPendingAction(activity, 2);
            GesturePwdActivity.startForResult(activity, 1, 1);
        }
    }
}
