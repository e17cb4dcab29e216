/*
 * Opens the interest page for the tapped held product, picking the page class by item type. It
 * passes the product itself and its id, and, when the screen's rate list has an entry with the
 * same id, that entry's seven-day yield and per-ten-thousand income.
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.baidu.finance.model.ProductRateQuery;
import com.baidu.finance.model.UserAssetQuery;
import com.baidu.finance.ui.mine.MyFinance;
import com.baidu.finance.ui.mine.ProductInsuranceInterestInfoAcitivity;
import com.baidu.finance.ui.mine.ProductInterestInfo;

/**
 * A held product of {@link MyFinance}: opens its interest page, the insurance one for an insurance
 * product (item type 3), with the product's latest rates.
 */
public class PurchasedItemClickListener implements AdapterView.OnItemClickListener {

    private final MyFinance activity;

    public PurchasedItemClickListener(MyFinance activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object item = parent.getItemAtPosition(position);
        // Any other row object, or a null one, is ignored and nothing opens.
        if (!(item instanceof UserAssetQuery.PurchasedProduct)) {
            return;
        }
        UserAssetQuery.PurchasedProduct product = (UserAssetQuery.PurchasedProduct) item;
        Intent intent = new Intent(activity, product.item_type == 3
                ? ProductInsuranceInterestInfoAcitivity.class : ProductInterestInfo.class);
        // The whole product goes in as an extra, so its class must be one the intent can carry,
        // that is Serializable or Parcelable.
        intent.putExtra("purchased_product", product);
        intent.putExtra("item_id", product.item_id);
        // Only the first rate with a matching id is used. With no match, or a null product id, the
        // two rate extras are absent and the target page gets its own defaults.
        for (ProductRateQuery.RateInfo rate : MyFinance.getRateInfos(activity)) {
            if (product.item_id != null && product.item_id.equals(rate.item_id)) {
                intent.putExtra("purchased_product_rate", rate.yield_seven_days);
                intent.putExtra("interest_in_ten_thousands", rate.yield_ten_thousands);
                break;
            }
        }
        activity.startActivity(intent);
    }
}
