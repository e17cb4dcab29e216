package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.baidu.finance.model.AllProduct;
import com.baidu.finance.ui.product.InfoActivity;
import com.baidu.finance.ui.product.ProductList;

/**
 * A tapped product opens the product pages, one page per listed product, at the tapped one.
 */
public class ProductItemClickListener implements AdapterView.OnItemClickListener {

    private final ProductList activity;

    public ProductItemClickListener(ProductList activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object item = parent.getItemAtPosition(position);
        if (!(item instanceof AllProduct.ProductInfo)) {
            return;
        }
        AllProduct.ProductInfo product = (AllProduct.ProductInfo) item;
        Intent intent = new Intent(activity, InfoActivity.class);
        intent.putExtra("item_id", product.item_id);
        intent.putExtra("item_name", product.item_name);
        intent.putExtra("item_summary", product.summary);
        intent.putExtra("isFromHot", false);
        activity.startActivity(intent);
    }
}
