/*
 * Opens FinanceSellActivity for the product on ProductInterestInfo. The item id comes from the
 * screen; the name and income come from its purchased-product record.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.baidu.finance.model.UserAssetQuery;
import com.baidu.finance.ui.mine.ProductInterestInfo;
import com.baidu.finance.ui.trade.FinanceSellActivity;

/**
 * The redeem button of {@link ProductInterestInfo}: redeems the product, offering its income.
 */
public class SoldOutClickListener implements View.OnClickListener {

    private final ProductInterestInfo activity;

    public SoldOutClickListener(ProductInterestInfo activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The purchased-product record must be loaded before this button is tapped; a null record
        // would throw when the name is read below.
        UserAssetQuery.PurchasedProduct product = ProductInterestInfo.getPurchasedProduct(activity);
        Intent intent = new Intent(activity, FinanceSellActivity.class);
        intent.putExtra("item_id", ProductInterestInfo.getItemId(activity));
        intent.putExtra("item_name", product.item_name);
        // The income is passed in whatever type the record holds, so the redeem screen must read
        // the extra with the matching getter.
        intent.putExtra("item_income", product.income);
        activity.startActivity(intent);
    }
}
