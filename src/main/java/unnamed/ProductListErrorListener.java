package unnamed;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.baidu.finance.ui.product.ProductFragment;

/**
 * Without rates the page keeps its "--" and asks again when it starts next.
 */
public class ProductListErrorListener implements Response.ErrorListener {

    private final ProductFragment fragment;

    public ProductListErrorListener(ProductFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
    }
}
