/*
 * On the reply to the channel product query, the progress is dismissed and the activity's
 * requesting flag cleared, and then the response goes to the result helper's onProducts.
 */
package unnamed;

import com.android.volley.Response;
import com.baidu.finance.bankcard.ChannelSupportedAllProductsActivity;
import com.baidu.finance.model.BankCardQueryBizType;

/**
 * The channel's products for this card arrived: the helper goes on with binding or unbinding.
 */
public class ProductsSuccessCallback implements Response.Listener<BankCardQueryBizType> {

    private final ChannelSupportedAllProductsActivity activity;

    public ProductsSuccessCallback(ChannelSupportedAllProductsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(BankCardQueryBizType response) {
        ChannelSupportedAllProductsActivity.requestDismissProgress(activity);
        ChannelSupportedAllProductsActivity.getRequesting(activity).set(false);
        // The response is passed on unchecked, so null and failed replies reach onProducts as they
        // are.
        ChannelSupportedAllProductsActivity.getResultHelper(activity).onProducts(response);
    }
}
