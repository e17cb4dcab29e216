package unnamed;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.baidu.finance.ui.mine.ProductInterestInfo;

/**
 * A failed asset request of {@link ProductInterestInfo}: the amounts passed in stay shown.
 */
public class UserAssetErrorListener implements Response.ErrorListener {

    public UserAssetErrorListener(ProductInterestInfo activity) {
    }

    @Override
    public void onErrorResponse(VolleyError error) {
    }
}
