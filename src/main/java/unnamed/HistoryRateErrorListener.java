/*
 * When the rate-history request fails, only the product screen's progress dialog is dismissed, and
 * only if it exists and is still showing.
 */
package unnamed;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.baidu.finance.product.ProductDetailActivity;

/**
 * Without the rate history the charts stay hidden.
 */
public class HistoryRateErrorListener implements Response.ErrorListener {

    private final ProductDetailActivity activity;

    public HistoryRateErrorListener(ProductDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
            activity.progressDialog.dismiss();
        }
    }
}
