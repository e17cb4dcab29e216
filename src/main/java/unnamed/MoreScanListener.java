package unnamed;

import com.baidu.finance.ui.more.MoreActivity;
import com.baidu.security.cloud.model.ThreatInfo;

import java.util.List;

/**
 * The more screen's scan: the threats found replace the screen's list, and the end of the scan
 * runs the screen's pending scan task once.
 */
public class MoreScanListener extends ScanNotifierImpl {

    public MoreScanListener(final MoreActivity activity) {
        super(new Host() {
            @Override
            public void onScanResults(List results, boolean severity) {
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
            public void onScanCompleted() {
                ThreatScanTask task = MoreActivity.getThreatScanTask(activity);
                if (task != null) {
                    MoreActivity.setThreatScanTask(activity, null);
                    task.run();
                }
            }
        });
    }
}
