/*
 * Handles the latest-rate answer for the product detail screen. The progress dialog is closed
 * first. ret_info goes to updateSevenDayRate only when ret is 0.
 */
package unnamed;

import com.android.volley.Response;
import com.baidu.finance.model.ProductRateQuery;
import com.baidu.finance.product.ProductDetailActivity;

/**
 * The products' latest rates: the page's seven-day rate, which the calculator uses.
 */
public class RateListListener implements Response.Listener<ProductRateQuery> {

    private final ProductDetailActivity activity;

    public RateListListener(ProductDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(ProductRateQuery response) {
        if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
            activity.progressDialog.dismiss();
        }
        // A null answer or any nonzero ret leaves the screen's rate as it was.
        if (response != null && response.ret == 0) {
            activity.updateSevenDayRate(response.ret_info);
        }
    }
}
