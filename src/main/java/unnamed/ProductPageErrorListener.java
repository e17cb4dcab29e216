package unnamed;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.baidu.finance.ui.mine.BaiduFinanceFragment;

/**
 * A failed page of product ids for {@link BaiduFinanceFragment}: the list shows without
 * thumbnails, so nothing else changes.
 */
public class ProductPageErrorListener implements Response.ErrorListener {

    public ProductPageErrorListener(BaiduFinanceFragment fragment) {
    }

    @Override
    public void onErrorResponse(VolleyError error) {
    }
}
