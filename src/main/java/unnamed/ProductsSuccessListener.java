/*
 * Closes the loading dialog on every reply. If the activity's data loader is enabled and the reply
 * succeeded with a product list, it caches the reply, saves its item ids and product infos, and
 * hands the list to the adapter. It then switches from the error layout to the list and starts
 * loading thumbnails.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.android.volley.Response;
import com.baidu.finance.model.AllProduct;
import com.baidu.finance.ui.product.ProductList;

/**
 * The product page arrived: it replaces the list, is cached for the next start, and the
 * thumbnails are fetched.
 */
public class ProductsSuccessListener implements Response.Listener<AllProduct> {

    private final ProductList activity;

    public ProductsSuccessListener(ProductList activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(AllProduct response) {
        Dialog dialog = ProductList.getLoadingDialog(activity);
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        // A disabled data loader drops even a successful reply, after the dialog has already been
        // closed.
        if (!ProductList.getDataLoader(activity).isEnabled()
                || response == null || response.ret != 0 || response.ret_info == null) {
            return;
        }
        CacheManager.saveObject(response);
        ProductList.saveItemIdsOf(activity, response.ret_info);
        ProductList.saveProductInfosOf(activity, response.ret_info);
        ProductList.getAdapter(activity).updateProducts(response.ret_info, null);
        ProductList.setDataLoaded(true);
        ProductList.getExceptionLayout(activity).setVisibility(View.GONE);
        ProductList.getEntityLayout(activity).setVisibility(View.VISIBLE);
        // An empty list still counts as loaded: the data flag is set and the empty view is shown.
        ProductList.getEmptyView(activity).setVisibility(response.ret_info.isEmpty() ? View.VISIBLE : View.GONE);
        ProductList.loadThumbnailsOf(activity);
    }
}
