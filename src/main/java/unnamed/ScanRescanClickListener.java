/*
 * Click handler that starts a new scan from the threat list through
 * ScanThreatListActivity.callStartScan.
 */
package unnamed;

import android.view.View;

import com.baidu.finance.safepay.ScanThreatListActivity;

/**
 * Scans the phone again.
 */
public class ScanRescanClickListener implements View.OnClickListener {

    private final ScanThreatListActivity activity;

    public ScanRescanClickListener(ScanThreatListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Every tap starts a scan; nothing here checks whether one is already running.
        ScanThreatListActivity.callStartScan(activity, false);
    }
}
