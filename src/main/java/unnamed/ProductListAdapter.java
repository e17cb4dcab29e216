/*
 * One adapter serves two kinds of list. As a flat ListAdapter it draws one row per ProductInfo,
 * looking up the rate and thumbnail by item id. As an expandable adapter it draws each business
 * type group as a header, with its item names indented below. The constructor sorts its mixed
 * input list into these two collections by runtime type. Rates and thumbnails live in maps keyed
 * by item id, so they attach to the right row whether they arrive before or after the products.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.baidu.finance.R;
import com.baidu.finance.model.AllProduct;
import com.baidu.finance.model.BankCardQueryBizType;
import com.baidu.finance.model.ProductRateQuery;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Rows of the product list: thumbnail, name, summary and the seven-day rate of each product.
 * Products, rates and thumbnails arrive separately; each update keeps what the others set. A
 * business's products come grouped by kind, one group each, for an expandable list.
 */
public class ProductListAdapter extends BaseExpandableListAdapter implements ListAdapter {

    private final Context context;
    private final List<AllProduct.ProductInfo> products = new ArrayList<AllProduct.ProductInfo>();
    /**
     * Maps item_id to the seven-day yield string; a product with no entry shows "--".
     */
    private final Map<String, String> rates = new HashMap<String, String>();
    /**
     * Maps item_id to a thumbnail. Entries only accumulate and are not cleared by updateProducts,
     * so a product that is listed again keeps its image.
     */
    private final Map<String, Bitmap> thumbnails = new HashMap<String, Bitmap>();
    private final List<BankCardQueryBizType.BizType.TypedItem> groups = new ArrayList<BankCardQueryBizType.BizType.TypedItem>();

    /**
     * Takes products for the list, or a business's groups of products for an expandable list.
     */
    public ProductListAdapter(Context context, List<?> items) {
        this.context = context;
        if (items != null) {
            // Items of any other type are skipped, and so are nulls, because instanceof is false
            // for null.
            for (Object item : items) {
                if (item instanceof AllProduct.ProductInfo) {
                    products.add((AllProduct.ProductInfo) item);
                } else if (item instanceof BankCardQueryBizType.BizType.TypedItem) {
                    groups.add((BankCardQueryBizType.BizType.TypedItem) item);
                }
            }
        }
    }

    /**
     * A null list leaves that part as it was.
     */
    public void updateProducts(List<AllProduct.ProductInfo> newProducts, List<ProductRateQuery.RateInfo> newRates) {
        if (newProducts != null) {
            // Products are replaced as a whole, not merged. Rates are replaced the same way
            // further down, while thumbnails are left as they are.
            products.clear();
            products.addAll(newProducts);
        }
        if (newRates != null) {
            rates.clear();
            for (ProductRateQuery.RateInfo rate : newRates) {
                // When the same item_id appears twice in one list, the later rate overwrites the
                // earlier one.
                rates.put(rate.item_id, rate.yield_seven_days);
            }
        }
        notifyDataSetChanged();
    }

    public void updateImages(List<ProductItem> items) {
        for (ProductItem item : items) {
            // Unlike updateProducts, this method needs a non-null list. Each thumbnail is stored
            // under its item id and replaces any earlier one. A null thumbnail is stored too, and
            // getView then shows the default icon.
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
        // The position is used as the id, so ids shift when the product list is replaced.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public boolean isEnabled(int position) {
        return true;
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A group whose item_list is null counts as having no children, so the list never asks
        // getChild for it.
        List<BankCardQueryBizType.BizType.TypedItem.ItemInfo> items = groups.get(groupPosition).item_list;
        return items == null ? 0 : items.size();
    }

    @Override
    public BankCardQueryBizType.BizType.TypedItem getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public BankCardQueryBizType.BizType.TypedItem.ItemInfo getChild(int groupPosition, int childPosition) {
        return groups.get(groupPosition).item_list.get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Children report as not selectable, so taps on them are not delivered as child clicks.
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // convertView is reused only when it is a TextView; otherwise the platform's one-line list
        // item layout is inflated.
        TextView text = convertView instanceof TextView ? (TextView) convertView
                : (TextView) LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false);
        text.setText(getGroup(groupPosition).type_name);
        return text;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        TextView text = convertView instanceof TextView ? (TextView) convertView
                : (TextView) LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false);
        // The four leading spaces indent each child name under its group header.
        text.setText("    " + getChild(groupPosition, childPosition).item_name);
        return text;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Any convertView is reused, because getViewTypeCount reports a single row type.
        View row = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.finance_product_list_item, parent, false);
        AllProduct.ProductInfo product = products.get(position);
        ((TextView) row.findViewById(R.id.product_item_name)).setText(product.item_name);
        ((TextView) row.findViewById(R.id.product_item_summary)).setText(product.summary);
        // No rate, or a rate that parses to -1, shows "--"; any other rate gets a percent sign, so
        // "4.12" shows as "4.12%". The sold-out mark below shows only when sold_out_flag is
        // exactly "1", and null or any other value hides it.
        String rate = rates.get(product.item_id);
        ((TextView) row.findViewById(R.id.product_item_rate)).setText(
                rate == null || MoneyUtils.parseDouble(rate) == -1 ? "--" : rate + "%");
        ((TextView) row.findViewById(R.id.product_item_sold_out)).setVisibility(
                "1".equals(product.sold_out_flag) ? View.VISIBLE : View.GONE);
        Bitmap thumbnail = thumbnails.get(product.item_id);
        ImageView image = (ImageView) row.findViewById(R.id.product_item_image);
        // Both branches set the image, so a recycled row never keeps the previous product's
        // thumbnail.
        if (thumbnail != null) {
            image.setImageBitmap(thumbnail);
        } else {
            image.setImageResource(R.drawable.icon_baidu_finance);
        }
        return row;
    }
}
