package unnamed;

import com.android.volley.Response;
import com.baidu.finance.model.PurchasedCrowdAssetQuery;
import com.baidu.finance.ui.mine.PurchasedCrowdfundingActivity;

/**
 * The user's crowdfunding projects for {@link PurchasedCrowdfundingActivity}; an answer that
 * carries an error shows the retry layout.
 */
public class CrowdfundingAssetListener implements Response.Listener<PurchasedCrowdAssetQuery> {

    private final PurchasedCrowdfundingActivity activity;

    public CrowdfundingAssetListener(PurchasedCrowdfundingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(PurchasedCrowdAssetQuery response) {
        if (response != null && "0".equals(response.ret)) {
            PurchasedCrowdfundingActivity.onAssets(activity, response);
        } else {
            PurchasedCrowdfundingActivity.onAssetsFailed(activity);
        }
    }
}
