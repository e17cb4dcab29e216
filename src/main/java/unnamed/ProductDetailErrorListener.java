/*
 * Passes the Volley error of a failed product detail request to the host screen, which implements
 * Host and decides what to show.
 */
package unnamed;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * A failed product detail request.
 */
public class ProductDetailErrorListener implements Response.ErrorListener {

    public interface Host {
        void onProductDetailError(VolleyError error);
    }

    private final Host host;

    public ProductDetailErrorListener(Host host) {
        this.host = host;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        host.onProductDetailError(error);
    }
}
