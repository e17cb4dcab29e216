package unnamed;

import com.android.volley.Response;
import com.baidu.finance.model.AllProduct;
import com.baidu.finance.ui.product.ProductList;

import java.util.ArrayList;
import java.util.List;

/**
 * The newest products after a pull-down: each one replaces the listed product of the same id, or
 * goes to the top of the list when it is new.
 */
public class LatestProductsSuccessListener implements Response.Listener<AllProduct> {

    private final ProductList activity;

    public LatestProductsSuccessListener(ProductList activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(AllProduct response) {
        if (response == null || response.ret != 0 || response.ret_info == null) {
            return;
        }
        List<AllProduct.ProductInfo> merged = new ArrayList<AllProduct.ProductInfo>(ProductList.productInfos);
        int top = 0;
        for (AllProduct.ProductInfo latest : response.ret_info) {
            int index = ProductList.itemIds.indexOf(latest.item_id);
            if (index >= 0) {
                merged.set(index + top, latest);
            } else {
                merged.add(top++, latest);
            }
        }
        ProductList.saveItemIdsOf(activity, merged);
        ProductList.saveProductInfosOf(activity, merged);
        ProductList.getAdapter(activity).updateProducts(merged, null);
        ProductList.loadThumbnailsOf(activity);
    }
}
