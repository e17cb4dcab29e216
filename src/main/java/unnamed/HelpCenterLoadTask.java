/*
 * Shows the loading dialog, then asks CmsManager for the help-center config at
 * DomainConfig.baseUrl plus its path. The activity's own response and error listeners handle the
 * answer.
 */
package unnamed;

import com.baidu.finance.cms.CmsManager;
import com.baidu.finance.ui.more.HelpCenterActivity;
import com.sylara.finance.app.common.DomainConfig;

/**
 * Loads the help center's questions from the content server while the loading dialog shows.
 */
public class HelpCenterLoadTask implements Runnable {

    private final HelpCenterActivity activity;

    public HelpCenterLoadTask(HelpCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        HelpCenterActivity.getLoadingDialog(activity).show();
        CmsManager.getInstance().getHelpCenterConfig(DomainConfig.baseUrl + "content/resource/mobile/help_center.cfg",
                HelpCenterActivity.getResponseListener(activity), HelpCenterActivity.getErrorListener(activity));
    }
}
