/*
 * Handles the seven-day rate history answer for the product detail screen: the progress dialog is
 * closed first, then a successful, non-empty list goes through the three fill steps and the two
 * chart draws, in that order.
 */
package unnamed;

import com.android.volley.Response;
import com.baidu.finance.model.ProductHistoryRate;
import com.baidu.finance.product.ProductDetailActivity;

/**
 * The last seven days of the product's rates: the days, the two figures and both charts.
 */
public class HistoryRateListener implements Response.Listener<ProductHistoryRate> {

    private final ProductDetailActivity activity;

    public HistoryRateListener(ProductDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(ProductHistoryRate response) {
        if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
            activity.progressDialog.dismiss();
        }
        // A null response, a non-zero ret or an empty list stops here with no message, after the
        // dialog is already gone, so the labels and charts are left untouched.
        if (response == null || response.ret != 0 || response.ret_info == null || response.ret_info.isEmpty()) {
            return;
        }
        activity.fillDateLabels(response.ret_info);
        activity.fillTenThousandsYields(response.ret_info);
        activity.fillSevenDayYields(response.ret_info);
        activity.drawLineChart();
        activity.drawStickChart();
    }
}
