/*
 * Handles the loaded help-center config: it dismisses the loading dialog and hands the config's
 * helpCenterList to the activity.
 */
package unnamed;

import com.android.volley.Response;
import com.baidu.finance.cms.CmsHelpCenterConfig;
import com.baidu.finance.ui.more.HelpCenterActivity;

/**
 * The loaded questions fill the list.
 */
public class HelpCenterResponseListener implements Response.Listener<CmsHelpCenterConfig> {

    private final HelpCenterActivity activity;

    public HelpCenterResponseListener(HelpCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(CmsHelpCenterConfig response) {
        HelpCenterActivity.getLoadingDialog(activity).dismiss();
        // A null response or a null list keeps the items already set; the dialog is dismissed
        // either way.
        if (response != null && response.helpCenterList != null) {
            HelpCenterActivity.setHelpItems(activity, response.helpCenterList);
        }
    }
}
