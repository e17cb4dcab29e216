/*
 * Opens ProductRateChart for the fragment's product. The intent is built with, and started from,
 * the fragment's host activity rather than the fragment itself.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.baidu.finance.product.ProductRateChart;
import com.baidu.finance.ui.product.ProductFragment;

/**
 * The page's seven-day rate opens that rate's history chart.
 */
public class SevenDayLayoutClickListener implements View.OnClickListener {

    private final ProductFragment fragment;

    public SevenDayLayoutClickListener(ProductFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // The fragment must still be attached, because both building and starting the intent need
        // its host activity.
        Intent intent = new Intent(ProductFragment.getHostActivity(fragment), ProductRateChart.class);
        intent.putExtra("item_id", ProductFragment.getItemId(fragment));
        // List type 0 matches the value SevenDayClickListener sends for the seven-day rate list.
        intent.putExtra("list_type", 0);
        ProductFragment.getHostActivity(fragment).startActivity(intent);
    }
}
