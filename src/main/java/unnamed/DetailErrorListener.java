package unnamed;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.baidu.finance.ui.product.ProductFragment;

/**
 * Without the detail the page keeps the name and summary that the list gave it.
 */
public class DetailErrorListener implements Response.ErrorListener {

    private final ProductFragment fragment;

    public DetailErrorListener(ProductFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
    }
}
