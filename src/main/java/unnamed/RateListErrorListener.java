/*
 * On a failed rate request this only closes the screen's progress dialog, if there is one and it
 * is showing. Nothing else on the screen changes here.
 */
package unnamed;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.baidu.finance.product.ProductDetailActivity;

/**
 * Without the latest rates the page shows "--" and the calculator counts with 0.
 */
public class RateListErrorListener implements Response.ErrorListener {

    private final ProductDetailActivity activity;

    public RateListErrorListener(ProductDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // The null and isShowing checks let this run when no dialog was created or it was already
        // closed.
        if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
            activity.progressDialog.dismiss();
        }
    }
}
