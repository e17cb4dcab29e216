package unnamed;

import android.content.Intent;
import android.view.View;

import com.baidu.finance.ui.product.ProductFragment;
import com.baidu.finance.ui.trade.FinanceBuyActivity;

/**
 * Starts buying the page's product.
 */
public class BuyButtonClickListener implements View.OnClickListener {

    private final ProductFragment fragment;

    public BuyButtonClickListener(ProductFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(ProductFragment.getHostActivity(fragment), FinanceBuyActivity.class);
        intent.putExtra("item_id", ProductFragment.getItemId(fragment));
        intent.putExtra("item_name", ProductFragment.getItemName(fragment));
        intent.putExtra("item_type", 1L);
        ProductFragment.getHostActivity(fragment).startActivity(intent);
    }
}
