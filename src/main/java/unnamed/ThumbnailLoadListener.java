package unnamed;

import android.graphics.Bitmap;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.baidu.finance.ui.product.ProductList;

/**
 * One product's thumbnail arrived: it is cached under "thumb_<id>.jpg", joins the list's items
 * (replacing an older one of the same id) and the handler shows the items.
 */
public class ThumbnailLoadListener implements ImageLoader.ImageListener {

    private final ProductList activity;
    private final String itemId;

    public ThumbnailLoadListener(ProductList activity, String itemId) {
        this.activity = activity;
        this.itemId = itemId;
    }

    @Override
    public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
        Bitmap bitmap = response.getBitmap();
        if (bitmap == null) {
            return;
        }
        CacheManager.saveBitmap("thumb_" + itemId + ".jpg", bitmap);
        for (ProductItem item : activity.productItems) {
            if (itemId.equalsIgnoreCase(item.itemId)) {
                activity.productItems.remove(item);
                break;
            }
        }
        ProductItem item = new ProductItem(activity);
        item.itemId = itemId;
        item.thumbnail = bitmap;
        activity.productItems.add(item);
        ProductList.getHandler(activity).sendEmptyMessage(ProductListHandler.MSG_SHOW_ITEMS);
    }

    @Override
    public void onErrorResponse(VolleyError error) {
    }
}
