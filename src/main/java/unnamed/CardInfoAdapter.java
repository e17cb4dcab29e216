/*
 * List adapter over its own copy of purchased-product records. setItems replaces the copy and
 * notifies the list. getView fills one row with the product name, business type, holding amount
 * followed by the money unit, and the single and daily limits formatted into a string resource.
 */
package unnamed;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.baidu.finance.R;
import com.baidu.finance.model.PurchasedProductInfoQuery;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the products bought with a card: name, business, holding and the card's limits for it.
 */
public class CardInfoAdapter extends BaseAdapter {

    private final Activity activity;
    /**
     * The adapter's own list. setItems copies entries into it, so adding or removing items in the
     * caller's list does not change the rows until setItems is called again.
     */
    private final List<PurchasedProductInfoQuery.PurchasedProductInfo> products =
            new ArrayList<PurchasedProductInfoQuery.PurchasedProductInfo>();

    public CardInfoAdapter(Activity activity) {
        this.activity = activity;
    }

    public void setItems(List<PurchasedProductInfoQuery.PurchasedProductInfo> items) {
        products.clear();
        products.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return products.size();
    }

    @Override
    public PurchasedProductInfoQuery.PurchasedProductInfo getItem(int position) {
        return products.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is just the position.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses convertView when given and otherwise inflates a new row with no parent. All four
        // text fields are rewritten below, so a reused row keeps nothing of its previous product.
        View row = convertView != null ? convertView : View.inflate(activity, R.layout.bankcard_product_item, null);
        PurchasedProductInfoQuery.PurchasedProductInfo product = products.get(position);
        ((TextView) row.findViewById(R.id.product_item_name)).setText(product.item_name);
        ((TextView) row.findViewById(R.id.product_item_summary)).setText(product.biz_type_name);
        ((TextView) row.findViewById(R.id.product_item_rate)).setText(
                MoneyUtils.formatAmount(product.asset_amount) + activity.getString(R.string.money_unit));
        ((TextView) row.findViewById(R.id.product_item_limit)).setText(
                activity.getString(R.string.card_limit_text, MoneyUtils.formatAmount(product.single_limit),
                        MoneyUtils.formatAmount(product.day_limit)));
        return row;
    }
}
