/*
 * Opens ProductRateList for the product shown on ProductInterestInfo, passing its item id and list
 * type 0.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.baidu.finance.ui.mine.ProductInterestInfo;
import com.baidu.finance.product.ProductRateList;

/**
 * The seven-day rate of {@link ProductInterestInfo}: opens the product's history of it.
 */
public class SevenDayClickListener implements View.OnClickListener {

    private final ProductInterestInfo activity;

    public SevenDayClickListener(ProductInterestInfo activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, ProductRateList.class);
        intent.putExtra("item_id", ProductInterestInfo.getItemId(activity));
        // SevenDayLayoutClickListener sends the same list type 0 to the chart screen.
        intent.putExtra("list_type", 0);
        activity.startActivity(intent);
    }
}
