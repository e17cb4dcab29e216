/*
 * Opens ProductDetailActivity for a tapped product row. The whole ProductInfo is passed under
 * key_product_info, and its id, name, summary, type, company, code, fund name and sold-out flag
 * are also passed as separate extras. A position whose item is not a ProductInfo, including null,
 * is ignored.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.baidu.finance.model.AllProduct;
import com.baidu.finance.product.ProductDetailActivity;

/**
 * A tapped product opens its detail page with the product's list data.
 */
public class ProductListItemClickListener implements AdapterView.OnItemClickListener {

    private final Activity activity;

    public ProductListItemClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The item comes from the adapter, so this works with any list whose adapter returns
        // ProductInfo objects.
        Object item = parent.getItemAtPosition(position);
        if (!(item instanceof AllProduct.ProductInfo)) {
            return;
        }
        AllProduct.ProductInfo product = (AllProduct.ProductInfo) item;
        Intent intent = new Intent(activity, ProductDetailActivity.class);
        // putExtra only accepts the object itself because ProductInfo is Serializable or
        // Parcelable; otherwise this line would not compile.
        intent.putExtra("key_product_info", product);
        intent.putExtra("item_id", product.item_id);
        intent.putExtra("item_name", product.item_name);
        intent.putExtra("item_summary", product.summary);
        intent.putExtra("item_type", product.item_type);
        intent.putExtra("company_name", product.company_name);
        intent.putExtra("item_code", product.item_code);
        intent.putExtra("fund_name", product.fund_name);
        intent.putExtra("sold_out_flag", product.sold_out_flag);
        activity.startActivity(intent);
    }
}
