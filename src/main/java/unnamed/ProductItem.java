package unnamed;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * A product of the legacy product lists with its thumbnail.
 */
public class ProductItem {

    public String itemId;

    public Bitmap thumbnail;

    public ProductItem(Context context) {
    }
}
