package unnamed;

import android.os.Handler;
import android.os.Message;

import com.baidu.finance.ui.product.ProductList;

/**
 * Shows the product list's items on the main thread once their thumbnails are in.
 */
public class ProductListHandler extends Handler {

    public static final int MSG_SHOW_ITEMS = 1;

    private final ProductList activity;

    public ProductListHandler(ProductList activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == MSG_SHOW_ITEMS) {
            ProductList.showProductItemsOf(activity, activity.productItems);
        }
    }
}
