package unnamed;

import com.android.volley.Response;
import com.baidu.finance.model.CommonResponseModel;
import com.baidu.finance.product.v2.CrowdFundingProductDetailActivity;

/**
 * The consumption is confirmed: the detail is loaded again with the new amounts.
 */
public class ConsumeCallback implements Response.Listener<CommonResponseModel> {
    private final CrowdFundingProductDetailActivity activity;

    public ConsumeCallback(CrowdFundingProductDetailActivity activity, CrowdFundingProductDetailActivity context) {
        this.activity = activity;
    }

    @Override
    public void onResponse(CommonResponseModel response) {
        CrowdFundingProductDetailActivity.callLoadDetail(activity);
    }
}
