/*
 * Clicking the chart title opens ProductRateChart for the detail page's product. The intent
 * carries the page's itemId as item_id and list_type 1, and it is started with startActivity, so
 * no result comes back.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.baidu.finance.product.ProductDetailActivity;
import com.baidu.finance.product.ProductRateChart;

/**
 * Opens the history chart of the product's per-ten-thousand income.
 */
public class StickChartTitleClickListener implements View.OnClickListener {

    private final ProductDetailActivity activity;

    public StickChartTitleClickListener(ProductDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, ProductRateChart.class);
        intent.putExtra("item_id", activity.itemId);
        intent.putExtra("list_type", 1);
        activity.startActivity(intent);
    }
}
