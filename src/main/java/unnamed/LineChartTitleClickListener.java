/*
 * Starts the rate-chart screen for the product that the detail activity shows, and passes the
 * activity's item id and a list type of 0 as intent extras.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.baidu.finance.product.ProductDetailActivity;
import com.baidu.finance.product.ProductRateChart;

/**
 * Opens the history chart of the product's seven-day rate.
 */
public class LineChartTitleClickListener implements View.OnClickListener {

    private final ProductDetailActivity activity;

    public LineChartTitleClickListener(ProductDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, ProductRateChart.class);
        // The id is read from the activity at each click, so the chart follows whatever item the
        // activity holds at that moment.
        intent.putExtra("item_id", activity.itemId);
        intent.putExtra("list_type", 0);
        activity.startActivity(intent);
    }
}
