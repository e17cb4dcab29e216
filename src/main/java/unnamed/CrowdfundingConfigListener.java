/*
 * Receives the project's config and then starts the detail request, so the detail request goes out
 * only after the config has arrived and been stored.
 */
package unnamed;

import com.android.volley.Response;
import com.baidu.finance.cms.CmsCrowdfundingConfig;
import com.baidu.finance.product.CrowdfundingDetailActivity;

/**
 * The project's config has come: keep it, then load the project's detail.
 */
public class CrowdfundingConfigListener implements Response.Listener<CmsCrowdfundingConfig> {
    private final CrowdfundingDetailActivity activity;

    public CrowdfundingConfigListener(CrowdfundingDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(CmsCrowdfundingConfig config) {
        // The config is stored before the load so the detail step can read it. It is stored as
        // given, with no null check.
        CrowdfundingDetailActivity.setConfig(activity, config);
        CrowdfundingDetailActivity.callLoadDetail(activity);
    }
}
