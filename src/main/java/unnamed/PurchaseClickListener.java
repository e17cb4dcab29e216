/*
 * Starts the buy page for the product on this interest page, passing its id, name and type so the
 * buy page opens on that product directly.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.baidu.finance.model.UserAssetQuery;
import com.baidu.finance.ui.mine.ProductInterestInfo;
import com.baidu.finance.ui.trade.FinanceBuyActivity;

/**
 * The buy button of {@link ProductInterestInfo}: buys more of the product.
 */
public class PurchaseClickListener implements View.OnClickListener {

    private final ProductInterestInfo activity;

    public PurchaseClickListener(ProductInterestInfo activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        UserAssetQuery.PurchasedProduct product = ProductInterestInfo.getPurchasedProduct(activity);
        Intent intent = new Intent(activity, FinanceBuyActivity.class);
        // The id is read from the page rather than from the product record.
        intent.putExtra("item_id", ProductInterestInfo.getItemId(activity));
        intent.putExtra("item_name", product.item_name);
        // The type goes in as a long, so the buy page must read it with the long getter; an int
        // read would get the default instead.
        intent.putExtra("item_type", (long) product.item_type);
        activity.startActivity(intent);
    }
}
