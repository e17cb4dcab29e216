/*
 * On a failed product request the loading dialog is closed if it is showing. Unless the activity
 * reports its data ready, the exception layout is then shown in place of the list layout.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.baidu.finance.ui.product.ProductList;

/**
 * The product page failed: without a complete cache on screen the error layout replaces the list.
 */
public class ProductsErrorListener implements Response.ErrorListener {

    private final ProductList activity;

    public ProductsErrorListener(ProductList activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Dialog dialog = ProductList.getLoadingDialog(activity);
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        // With data ready the list already on screen stays visible and the failure changes nothing
        // else.
        if (!ProductList.isDataReady(activity)) {
            ProductList.getExceptionLayout(activity).setVisibility(View.VISIBLE);
            ProductList.getEntityLayout(activity).setVisibility(View.GONE);
        }
    }
}
