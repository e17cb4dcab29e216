package unnamed;

import android.content.Context;

import com.android.volley.Response;

/**
 * The answer of a product detail request. Each screen that sets it names the answer's model as T.
 */
public class ProductDetailListener<T> implements Response.Listener<T> {

    public interface Host<T> {
        void onProductDetail(T response);
    }

    private final Host<T> host;

    public ProductDetailListener(Host<T> host) {
        this.host = host;
    }

    /**
     * For a screen that hands its context apart from itself.
     */
    public ProductDetailListener(Context context, Host<T> host) {
        this(host);
    }

    @Override
    public void onResponse(T response) {
        host.onProductDetail(response);
    }
}
