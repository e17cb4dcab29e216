package unnamed;

import android.app.Activity;

import com.baidu.finance.ui.product.ProductList;

/**
 * Pull-down on a product list: the product list screen asks for its newest products and the
 * rates again; a screen without requests of its own has nothing to refresh.
 */
public class ProductListRefreshListener implements PullRefreshListener {

    private final Activity activity;

    public ProductListRefreshListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        if (activity instanceof ProductList) {
            ProductList.requestLatestProductsOf((ProductList) activity);
        }
    }
}
