/*
 * Adapter for the held products list. Each row shows the name, the held amount, yesterday's income
 * and a seven-day rate found by item id in the rate list. Both lists are kept by reference, so the
 * owner changes them in place and then calls refresh, which posts the change notice to the given
 * handler.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.baidu.finance.R;
import com.baidu.finance.model.ProductRateQuery;
import com.baidu.finance.model.UserAssetQuery;

import java.util.List;

/**
 * The held products of the legacy "my finance" screen: name, held amount, yesterday's income and
 * the product's seven-day rate from the rate list.
 */
public class PurchasedProductAdapter extends BaseAdapter {

    private final Context context;
    /**
     * The very list the caller passed; getCount and getView read it live.
     */
    private final List<UserAssetQuery.PurchasedProduct> products;
    /**
     * Searched linearly for each row; it may be empty, in which case every row shows "--".
     */
    private final List<ProductRateQuery.RateInfo> rates;
    private final Handler handler;

    public PurchasedProductAdapter(Context context, List<UserAssetQuery.PurchasedProduct> products,
                                   List<ProductRateQuery.RateInfo> rates, String productType, Handler handler) {
        this.context = context;
        this.products = products;
        this.rates = rates;
        this.handler = handler;
    }

    public void refresh() {
        // Posting rather than calling directly runs the notify on the handler's looper, so refresh
        // may be called from another thread.
        handler.post(this::notifyDataSetChanged);
    }

    @Override
    public int getCount() {
        return products.size();
    }

    @Override
    public Object getItem(int position) {
        return products.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as it is; every field below is set again so no stale value is
        // left.
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.purchased_product_item, parent, false);
        UserAssetQuery.PurchasedProduct product = products.get(position);
        ((TextView) view.findViewById(R.id.purchased_item_name)).setText(product.item_name);
        ((TextView) view.findViewById(R.id.purchased_item_asset)).setText(MoneyUtils.formatAmount(product.asset));
        ((TextView) view.findViewById(R.id.purchased_item_income)).setText(MoneyUtils.formatAmount(product.yesterdy_income));
        // Kept when no rate matches, for example before rates arrive or when the product's id is
        // null.
        String rate = "--";
        for (ProductRateQuery.RateInfo info : rates) {
            if (product.item_id != null && product.item_id.equals(info.item_id)) {
                rate = info.yield_seven_days;
                break;
            }
        }
        ((TextView) view.findViewById(R.id.purchased_item_rate)).setText(rate);
        return view;
    }
}
