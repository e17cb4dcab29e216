/*
 * Passes the asset item of a successful answer (ret 0 with a non-null item_asset) to the product
 * screen for display. Any other answer, including null, is dropped, so the amounts already shown
 * stay.
 */
package unnamed;

import com.android.volley.Response;
import com.baidu.finance.model.UserAssetQuery;
import com.baidu.finance.ui.mine.ProductInterestInfo;

/**
 * The asset answer of {@link ProductInterestInfo}: the product's amounts are refreshed from it.
 */
public class UserAssetListener implements Response.Listener<UserAssetQuery> {

    private final ProductInterestInfo activity;

    public UserAssetListener(ProductInterestInfo activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(UserAssetQuery response) {
        if (response != null && response.ret == 0 && response.item_asset != null) {
            ProductInterestInfo.onAssetsLoaded(activity, response.item_asset);
        }
    }
}
