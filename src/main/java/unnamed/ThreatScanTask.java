package unnamed;

import android.app.Dialog;

import com.baidu.finance.ui.more.MoreActivity;

/**
 * What the more screen does when its scan ends: the progress closes, and the threats found, if
 * any, are shown.
 */
public class ThreatScanTask implements Runnable {

    private final MoreActivity activity;

    public ThreatScanTask(MoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Dialog scanDialog = MoreActivity.getScanDialog(activity);
        if (scanDialog != null && scanDialog.isShowing()) {
            scanDialog.dismiss();
        }
        if (!MoreActivity.threatInfos.isEmpty()) {
            MoreActivity.invokeShowThreatDialog(activity, MoreActivity.getActivityContext(activity), MoreActivity.threatInfos);
        }
    }
}
