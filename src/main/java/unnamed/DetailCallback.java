/*
 * Handles the crowdfunding product detail answer. It hides the loading indicator, stores the
 * detail on the activity, then binds it to the views.
 */
package unnamed;

import com.android.volley.Response;
import com.baidu.finance.model.CrowdFinancingDetailInfo;
import com.baidu.finance.product.v2.CrowdFundingProductDetailActivity;

/**
 * The project's detail has come: keep it and show it.
 */
public class DetailCallback implements Response.Listener<CrowdFinancingDetailInfo> {
    private final CrowdFundingProductDetailActivity activity;

    public DetailCallback(CrowdFundingProductDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(CrowdFinancingDetailInfo detail) {
        CrowdFundingProductDetailActivity.callHideLoading(activity);
        // The detail is stored and bound exactly as received, with no null or error check here.
        CrowdFundingProductDetailActivity.setDetailInfo(activity, detail);
        CrowdFundingProductDetailActivity.callBindDetail(activity, detail);
    }
}
