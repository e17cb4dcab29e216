package unnamed;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.baidu.finance.product.v2.CrowdFundingProductDetailActivity;

/**
 * The appointment state or the consumption could not be checked: show the detail as the server
 * has it now.
 */
public class ErrorCallback implements Response.ErrorListener {
    private final CrowdFundingProductDetailActivity activity;

    public ErrorCallback(CrowdFundingProductDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        CrowdFundingProductDetailActivity.callLoadDetail(activity);
    }
}
