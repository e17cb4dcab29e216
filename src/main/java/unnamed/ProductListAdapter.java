package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.finance.R;
import com.baidu.finance.model.AllProduct;
import com.baidu.finance.model.ProductRateQuery;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Rows of the product list: thumbnail, name, summary and the seven-day rate of each product.
 * Products, rates and thumbnails arrive separately; each update keeps what the others set.
 */
public class ProductListAdapter extends BaseAdapter {

    private final Context context;
    private final List<AllProduct.ProductInfo> products = new ArrayList<AllProduct.ProductInfo>();
    private final Map<String, String> rates = new HashMap<String, String>();
    private final Map<String, Bitmap> thumbnails = new HashMap<String, Bitmap>();

    public ProductListAdapter(Context context, List<AllProduct.ProductInfo> products) {
        this.context = context;
        if (products != null) {
            this.products.addAll(products);
        }
    }

    /**
     * A null list leaves that part as it was.
     */
    public void updateProducts(List<AllProduct.ProductInfo> newProducts, List<ProductRateQuery.RateInfo> newRates) {
        if (newProducts != null) {
            products.clear();
            products.addAll(newProducts);
        }
        if (newRates != null) {
            rates.clear();
            for (ProductRateQuery.RateInfo rate : newRates) {
                rates.put(rate.item_id, rate.yield_seven_days);
            }
        }
        notifyDataSetChanged();
    }

    public void updateImages(List<ProductItem> items) {
        for (ProductItem item : items) {
            thumbnails.put(item.itemId, item.thumbnail);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return products.size();
    }

    @Override
    public AllProduct.ProductInfo getItem(int position) {
        return products.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.finance_product_list_item, parent, false);
        AllProduct.ProductInfo product = products.get(position);
        ((TextView) row.findViewById(R.id.product_item_name)).setText(product.item_name);
        ((TextView) row.findViewById(R.id.product_item_summary)).setText(product.summary);
        String rate = rates.get(product.item_id);
        ((TextView) row.findViewById(R.id.product_item_rate)).setText(
                rate == null || CommonUtils.parseDouble(rate) == -1 ? "--" : rate + "%");
        ((TextView) row.findViewById(R.id.product_item_sold_out)).setVisibility(
                "1".equals(product.sold_out_flag) ? View.VISIBLE : View.GONE);
        Bitmap thumbnail = thumbnails.get(product.item_id);
        ImageView image = (ImageView) row.findViewById(R.id.product_item_image);
        if (thumbnail != null) {
            image.setImageBitmap(thumbnail);
        } else {
            image.setImageResource(R.drawable.icon_baidu_finance);
        }
        return row;
    }
}
