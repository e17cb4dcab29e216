/*
 * Turns a tap in a product list into an InfoActivity launch that carries the tapped product's id,
 * name and summary, with isFromHot set to false. A row whose item is not a ProductInfo is ignored.
 */
package unnamed;

import android.content.Context;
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

    private final Context context;

    public ProductItemClickListener(ProductList activity) {
        // The cast makes this call the Context constructor; without it, this(activity) would
        // resolve to this same constructor and fail to compile as a recursive call.
        this((Context) activity);
    }

    /** For the other lists of these products. */
    protected ProductItemClickListener(Context context) {
        this.context = context;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object item = parent.getItemAtPosition(position);
        // instanceof is also false for null, so a position with no item does nothing.
        if (!(item instanceof AllProduct.ProductInfo)) {
            return;
        }
        AllProduct.ProductInfo product = (AllProduct.ProductInfo) item;
        Intent intent = new Intent(context, InfoActivity.class);
        intent.putExtra("item_id", product.item_id);
        intent.putExtra("item_name", product.item_name);
        intent.putExtra("item_summary", product.summary);
        intent.putExtra("isFromHot", false);
        context.startActivity(intent);
    }
}
