package unnamed;

import android.view.View;

import com.baidu.finance.ui.more.MoreActivity;

/**
 * The more screen's threat scan row: scans the payment environment.
 */
public class ThreatScanClickListener implements View.OnClickListener {

    private final MoreActivity activity;

    public ThreatScanClickListener(MoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        MoreActivity.invokeStartScan(activity);
    }
}
