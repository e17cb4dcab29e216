package unnamed;

import com.android.volley.Response;
import com.baidu.finance.model.ProductRateQuery;
import com.baidu.finance.ui.product.ProductList;

/**
 * The rates arrived: they are shared with the product pages, shown in the list and cached.
 */
public class NextPageSuccessListener implements Response.Listener<ProductRateQuery> {

    private final ProductList activity;

    public NextPageSuccessListener(ProductList activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(ProductRateQuery response) {
        if (response == null || response.ret != 0 || response.ret_info == null) {
            return;
        }
        CacheManager.saveObject(response);
        ProductList.saveRateInfos(response.ret_info);
        ProductList.getAdapter(activity).updateProducts(null, response.ret_info);
    }
}
