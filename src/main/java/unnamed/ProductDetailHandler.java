package unnamed;

import android.os.Handler;
import android.os.Message;

import com.baidu.finance.product.ProductDetailActivity;

/**
 * Shows the product picture kept for the page, on the main thread.
 */
public class ProductDetailHandler extends Handler {

    public static final int MSG_SHOW_IMAGE = 1;

    private final ProductDetailActivity activity;

    public ProductDetailHandler(ProductDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == MSG_SHOW_IMAGE) {
            activity.showCachedImage();
        }
    }
}
