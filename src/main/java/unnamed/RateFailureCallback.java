/*
 * On a failed rate history request, closes the progress dialog if it is showing and swaps the
 * charts' scroll view for the exception layout.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.baidu.finance.product.ProductRateChart;

/**
 * The rate history could not be had: the retry layout replaces the charts.
 */
public class RateFailureCallback implements Response.ErrorListener {

    private final ProductRateChart chart;

    public RateFailureCallback(ProductRateChart chart) {
        this.chart = chart;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Dismissed only when the dialog is present and showing.
        Dialog dialog = ProductRateChart.getProgressDialog(chart);
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        // Both visibilities are set so that exactly one of the two views is on screen.
        ProductRateChart.getExceptionLayout(chart).setVisibility(View.VISIBLE);
        ProductRateChart.getScrollView(chart).setVisibility(View.GONE);
    }
}
