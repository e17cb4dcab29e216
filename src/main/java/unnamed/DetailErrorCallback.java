package unnamed;

import com.android.volley.NetworkError;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.baidu.finance.product.v2.CrowdFundingProductDetailActivity;

/**
 * A request of the detail page failed: the error dialog, with the network text when the network
 * was at fault.
 */
public class DetailErrorCallback implements Response.ErrorListener {
    private final CrowdFundingProductDetailActivity activity;

    public DetailErrorCallback(CrowdFundingProductDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        CrowdFundingProductDetailActivity.callHideLoading(activity);
        boolean network = error instanceof NetworkError || error instanceof TimeoutError;
        CrowdFundingProductDetailActivity.callShowErrorDialog(activity, network ? 1 : 2);
    }
}
