package unnamed;

import android.view.View;

import com.baidu.finance.bankcard.ChannelSupportedAllProductsActivity;

/**
 * Binds the card with the business's channel (or unbinds it): the channel's products for this
 * card are asked first, once at a time.
 */
public class ChannelSubmitClickListener implements View.OnClickListener {

    private final ChannelSupportedAllProductsActivity activity;

    public ChannelSubmitClickListener(ChannelSupportedAllProductsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (ChannelSupportedAllProductsActivity.getRequesting(activity).compareAndSet(false, true)) {
            activity.queryProducts(ChannelSupportedAllProductsActivity.getBankCode(activity),
                    ChannelSupportedAllProductsActivity.getBankCardNo(activity),
                    ChannelSupportedAllProductsActivity.getSpId(activity));
        }
    }
}
