package unnamed;

import android.graphics.Bitmap;

import com.baidu.finance.product.ProductDetailActivity;

/**
 * The product picture last loaded for a detail page, with the product it shows.
 */
public class ProductImageHolder {

    public String itemId = "";
    public Bitmap bitmap;

    public ProductImageHolder(ProductDetailActivity activity) {
    }
}
