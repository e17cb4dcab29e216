package unnamed;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.baidu.finance.R;
import com.baidu.finance.ui.product.ProductList;

/**
 * A failed pull-down refresh keeps the list and says that the network failed.
 */
public class LatestProductsErrorListener implements Response.ErrorListener {

    private final ProductList activity;

    public LatestProductsErrorListener(ProductList activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Toast.makeText(activity, R.string.network_try_again, Toast.LENGTH_SHORT).show();
    }
}
