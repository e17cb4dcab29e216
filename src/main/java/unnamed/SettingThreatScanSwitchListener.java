package unnamed;

import android.view.View;

import com.baidu.finance.R;
import com.baidu.finance.ui.more.SettingActivity;

/**
 * The settings screen's threat scan switch: turns the payment environment scan on or off and
 * shows it.
 */
public class SettingThreatScanSwitchListener implements View.OnClickListener {

    private final SettingActivity activity;

    public SettingThreatScanSwitchListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        boolean on = !FeatureFlags.getInstance(activity).isThreatScanEnabled();
        FeatureFlags.getInstance(activity).setThreatScanEnabled(on);
        SettingActivity.getThreatScanSwitchImage(activity).setImageResource(on ? R.drawable.switch_on : R.drawable.switch_off);
    }
}
