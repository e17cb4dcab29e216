/*
 * A click finishes the products activity, without saving or cancelling anything first.
 */
package unnamed;

import android.view.View;

import com.baidu.finance.bankcard.ChannelSupportedAllProductsActivity;

/**
 * Leaves the business's products.
 */
public class ChannelBackClickListener implements View.OnClickListener {

    private final ChannelSupportedAllProductsActivity activity;

    public ChannelBackClickListener(ChannelSupportedAllProductsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
