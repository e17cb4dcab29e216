package unnamed;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.baidu.finance.ui.product.ProductList;

/**
 * Failed rates leave the rates already shown; the products' own error listener tells the user
 * when the network is down.
 */
public class NextPageErrorListener implements Response.ErrorListener {

    private final ProductList activity;

    public NextPageErrorListener(ProductList activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
    }
}
