/*
 * On a click, starts ProductRateList for the interest info screen's product. The intent passes the
 * product's item id as item_id and list_type 1, and the list is opened with startActivity, so it
 * sends no result back.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.baidu.finance.ui.mine.ProductInterestInfo;
import com.baidu.finance.product.ProductRateList;

/**
 * The income per ten thousand of {@link ProductInterestInfo}: opens the product's history of it.
 */
public class TenThousandClickListener implements View.OnClickListener {

    private final ProductInterestInfo activity;

    public TenThousandClickListener(ProductInterestInfo activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, ProductRateList.class);
        intent.putExtra("item_id", ProductInterestInfo.getItemId(activity));
        intent.putExtra("list_type", 1);
        activity.startActivity(intent);
    }
}
