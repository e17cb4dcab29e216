package unnamed;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.baidu.finance.R;
import com.baidu.finance.bankcard.ChannelSupportedAllProductsActivity;

/**
 * The channel's products could not be had: the message says so and the user may try again.
 */
public class ProductsFailureCallback implements Response.ErrorListener {

    private final ChannelSupportedAllProductsActivity activity;

    public ProductsFailureCallback(ChannelSupportedAllProductsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        ChannelSupportedAllProductsActivity.requestDismissProgress(activity);
        ChannelSupportedAllProductsActivity.getRequesting(activity).set(false);
        activity.showMessage(activity.getString(R.string.finance_network_error));
    }
}
