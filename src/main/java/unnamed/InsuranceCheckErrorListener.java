package unnamed;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.baidu.finance.product.ProductDetailActivity;

/**
 * The check could not be made: the page says the information could not be had.
 */
public class InsuranceCheckErrorListener implements Response.ErrorListener {

    private final ProductDetailActivity activity;

    public InsuranceCheckErrorListener(ProductDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
            activity.progressDialog.dismiss();
        }
        activity.showTipDialog(4);
    }
}
