/*
 * Takes the rate history answer for the chart screen and first closes its progress dialog. On a
 * bad answer it shows the exception layout. On a good one it shows the scroll view and hands the
 * rate list to the screen's handler as a rates-loaded message, so the drawing happens there.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.android.volley.Response;
import com.baidu.finance.model.ProductHistoryRate;
import com.baidu.finance.product.ProductRateChart;

/**
 * The rate history arrived: the charts are drawn from it; an empty or refused history shows the
 * retry layout.
 */
public class RateSuccessCallback implements Response.Listener<ProductHistoryRate> {

    private final ProductRateChart chart;

    public RateSuccessCallback(ProductRateChart chart) {
        this.chart = chart;
    }

    @Override
    public void onResponse(ProductHistoryRate response) {
        Dialog dialog = ProductRateChart.getProgressDialog(chart);
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        // Failing any one of the four checks, for example ret 0 with an empty list, shows the
        // exception layout and returns before any message is sent.
        if (response == null || response.ret != 0 || response.ret_info == null || response.ret_info.isEmpty()) {
            ProductRateChart.getExceptionLayout(chart).setVisibility(View.VISIBLE);
            ProductRateChart.getScrollView(chart).setVisibility(View.GONE);
            return;
        }
        ProductRateChart.getExceptionLayout(chart).setVisibility(View.GONE);
        ProductRateChart.getScrollView(chart).setVisibility(View.VISIBLE);
        // ret_info travels as the message's obj, queued on the screen's handler instead of being
        // drawn here.
        ProductRateChart.getHandler(chart).obtainMessage(ChartHandler.MSG_RATES_LOADED, response.ret_info).sendToTarget();
    }
}
