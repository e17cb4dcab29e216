/*
 * Click handler that closes the threat list screen by finishing its activity, with nothing else
 * done on the way out.
 */
package unnamed;

import android.view.View;

import com.baidu.finance.safepay.ScanThreatListActivity;

/**
 * Leaves the threat list.
 */
public class ScanBackClickListener implements View.OnClickListener {

    private final ScanThreatListActivity activity;

    public ScanBackClickListener(ScanThreatListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
