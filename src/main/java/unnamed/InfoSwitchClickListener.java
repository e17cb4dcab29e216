package unnamed;

import android.view.View;

import com.baidu.finance.R;
import com.baidu.finance.ui.more.MoreActivity;

/**
 * The more screen's message switch: turns the message reminders on or off and shows it.
 */
public class InfoSwitchClickListener implements View.OnClickListener {

    private final MoreActivity activity;

    public InfoSwitchClickListener(MoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        boolean on = !FeatureFlags.getInstance(activity).isInfoSwitchOn();
        FeatureFlags.getInstance(activity).setInfoSwitchOn(on);
        MoreActivity.getInfoSwitchImage(activity).setImageResource(on ? R.drawable.switch_on : R.drawable.switch_off);
    }
}
