/*
 * Serves two buttons, chosen by the constructor used. Each constructor sets one of the two fields
 * and leaves the other null, and onClick branches on which one is set. From the product fragment
 * it opens the buy page with the product's item_id and item_name; on the binding page it submits
 * the card.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.baidu.finance.auth.BondCardActivity;
import com.baidu.finance.ui.product.ProductFragment;
import com.baidu.finance.ui.trade.FinanceBuyActivity;

/**
 * Starts buying the page's product; on the card-binding page, binds the card once its entries
 * pass their checks.
 */
public class BuyButtonClickListener implements View.OnClickListener {

    private final ProductFragment fragment;
    private final BondCardActivity bondActivity;

    public BuyButtonClickListener(ProductFragment fragment) {
        this.fragment = fragment;
        this.bondActivity = null;
    }

    public BuyButtonClickListener(BondCardActivity activity) {
        this.fragment = null;
        this.bondActivity = activity;
    }

    @Override
    public void onClick(View v) {
        if (bondActivity != null) {
            if (bondActivity.validateBondInputs()) {
                // submitting is set and the buttons are refreshed before the request goes out.
                // BondSuccessCallback and BondErrorCallback set it back to false.
                bondActivity.submitting = true;
                bondActivity.refreshButtonStates();
                bondActivity.submitBond();
            }
            return;
        }
        Intent intent = new Intent(ProductFragment.getHostActivity(fragment), FinanceBuyActivity.class);
        intent.putExtra("item_id", ProductFragment.getItemId(fragment));
        intent.putExtra("item_name", ProductFragment.getItemName(fragment));
        ProductFragment.getHostActivity(fragment).startActivity(intent);
    }
}
