/*
 * Passes a loaded bitmap to the host together with the product id given at construction, so a host
 * loading several thumbnails can tell them apart. A response without a bitmap, such as the
 * immediate callback made before the image is ready, is dropped, and so is an error.
 */
package unnamed;

import android.graphics.Bitmap;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;

/**
 * A product's thumbnail loaded for a screen; a failed load hands on nothing.
 */
public class ProductImageListener implements ImageLoader.ImageListener {

    public interface Host {
        void onProductImage(String productId, Bitmap bitmap);
    }

    private final Host host;

    private final String productId;

    public ProductImageListener(Host host, String productId) {
        this.host = host;
        this.productId = productId;
    }

    @Override
    public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
        if (response.getBitmap() != null) {
            host.onProductImage(productId, response.getBitmap());
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
    }
}
