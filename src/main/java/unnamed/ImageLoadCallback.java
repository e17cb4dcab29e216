/*
 * Shows the product image once Volley delivers it and saves a copy under the item id.
 */
package unnamed;

import android.graphics.Bitmap;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.baidu.finance.ui.product.ProductFragment;

/**
 * The page's large product image arrived: it is shown and cached under "<id>.jpg".
 */
public class ImageLoadCallback implements ImageLoader.ImageListener {

    private final ProductFragment fragment;

    public ImageLoadCallback(ProductFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
        Bitmap bitmap = response.getBitmap();
        // Volley's immediate call carries a null bitmap when the image is not cached yet; the view
        // check skips fragments whose view is already gone.
        if (bitmap == null || fragment.getView() == null) {
            return;
        }
        ProductFragment.getImageView(fragment).setImageBitmap(bitmap);
        CacheManager.saveBitmap(ProductFragment.getItemId(fragment) + ".jpg", bitmap);
    }

    /**
     * Failures are ignored, so the image view keeps whatever it showed before.
     */
    @Override
    public void onErrorResponse(VolleyError error) {
    }
}
