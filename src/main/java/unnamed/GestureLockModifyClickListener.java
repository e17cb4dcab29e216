package unnamed;

import android.app.Activity;
import android.view.View;

import com.sylara.finance.settings.GesturePwdActivity;

/**
 * The modify-gesture row of the more and settings screens: the old gesture is drawn, then the new
 * one.
 */
public class GestureLockModifyClickListener implements View.OnClickListener {

    private final Activity activity;

    public GestureLockModifyClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        GesturePwdActivity.start(activity, 2);
    }
}
