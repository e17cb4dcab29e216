/*
 * Hides progress and the try-again view, then fills the product list only when ret is "0".
 */
package unnamed;

import com.android.volley.Response;
import com.baidu.finance.R;
import com.baidu.finance.bankcard.BankcardInfoActivity;
import com.baidu.finance.model.PurchasedProductInfoQuery;

/**
 * The products bought with this card are listed.
 */
public class CardProductsSuccessCallback implements Response.Listener<PurchasedProductInfoQuery> {

    private final BankcardInfoActivity activity;

    public CardProductsSuccessCallback(BankcardInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(PurchasedProductInfoQuery response) {
        BankcardInfoActivity.requestDismissProgress(activity);
        // The try-again view is hidden for any response, including a failed or null one. In that
        // case the screen shows neither the error view nor new rows.
        activity.findViewById(R.id.exception_try_again).setVisibility(android.view.View.GONE);
        if (response != null && "0".equals(response.ret)) {
            BankcardInfoActivity.requestFillProductList(activity, response);
        }
    }
}
