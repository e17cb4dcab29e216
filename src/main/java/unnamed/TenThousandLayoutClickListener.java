/*
 * Click handler held by a product fragment. The fragment's host activity is looked up at click
 * time and serves both as the intent's context and as the caller that starts ProductRateChart. The
 * chart gets the fragment's item_id and list_type 1.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.baidu.finance.product.ProductRateChart;
import com.baidu.finance.ui.product.ProductFragment;

/**
 * The page's per-ten-thousand income opens that income's history chart.
 */
public class TenThousandLayoutClickListener implements View.OnClickListener {

    private final ProductFragment fragment;

    public TenThousandLayoutClickListener(ProductFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(ProductFragment.getHostActivity(fragment), ProductRateChart.class);
        intent.putExtra("item_id", ProductFragment.getItemId(fragment));
        intent.putExtra("list_type", 1);
        ProductFragment.getHostActivity(fragment).startActivity(intent);
    }
}
