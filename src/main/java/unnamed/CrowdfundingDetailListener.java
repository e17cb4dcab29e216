/*
 * Handles the loaded crowdfunding detail: it hides the progress indicator, then binds the detail
 * to the screen.
 */
package unnamed;

import com.android.volley.Response;
import com.baidu.finance.model.CrowdfundingDetail;
import com.baidu.finance.product.CrowdfundingDetailActivity;

/**
 * Shows the loaded project.
 */
public class CrowdfundingDetailListener implements Response.Listener<CrowdfundingDetail> {
    private final CrowdfundingDetailActivity activity;

    public CrowdfundingDetailListener(CrowdfundingDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(CrowdfundingDetail detail) {
        // Progress is hidden first, so it is gone even if binding throws. The detail is passed on
        // with no null check.
        CrowdfundingDetailActivity.callHideProgress(activity);
        CrowdfundingDetailActivity.callBindDetail(activity, detail);
    }
}
