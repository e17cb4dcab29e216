package unnamed;

import com.baidu.finance.ui.more.MoreActivity;
import com.baidu.security.cloud.model.ThreatInfo;
import com.baidu.seclab.sps.sdk.ScanNotifier;

import java.util.List;

/**
 * The more screen's scan: the threats found replace the screen's list, and the end of the scan
 * runs the screen's pending scan task once.
 */
public class MoreScanListener implements ScanNotifier {

    private final MoreActivity activity;

    public MoreScanListener(MoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onItemFound(int type, String name, int level) {
        return false;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onProgress(int progress, String message) {
    }

    @Override
    public void onResults(List results, boolean severity) {
        MoreActivity.threatInfos.clear();
        if (results != null) {
            for (Object result : results) {
                if (result instanceof ThreatInfo) {
                    MoreActivity.threatInfos.add((ThreatInfo) result);
                }
            }
        }
    }

    @Override
    public void onCompleted() {
        ThreatScanTask task = MoreActivity.getThreatScanTask(activity);
        if (task != null) {
            MoreActivity.setThreatScanTask(activity, null);
            task.run();
        }
    }

    @Override
    public boolean isCancelled() {
        return false;
    }
}
