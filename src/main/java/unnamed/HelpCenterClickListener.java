package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.baidu.finance.ui.more.HelpCenterActivity;

/**
 * The help row of the more and settings screens: opens the help center.
 */
public class HelpCenterClickListener implements View.OnClickListener {

    private final Activity activity;

    public HelpCenterClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(activity, HelpCenterActivity.class));
    }
}
