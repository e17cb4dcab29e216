/*
 * Backs an expandable list with one group per held product and child rows from that product's
 * loaded interest records. The records live in the activity and are looked up by item id on every
 * call, so the adapter keeps no copy and shows whatever has been loaded when the list redraws. A
 * group gets one extra trailing slot while fewer records are loaded than the reported total;
 * getChild returns null for that slot, and getChildView turns it into the load-more row.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.baidu.finance.R;
import com.baidu.finance.model.TransDetail;
import com.baidu.finance.model.UserAssetQuery;
import com.baidu.finance.ui.mine.AccountInterestTransacDetail;

import java.util.List;

/**
 * The interest tab of {@link AccountInterestTransacDetail}: a group for each held product, whose
 * rows are the interest records loaded for it and, while more remain, a "more" row last.
 */
public class InterestAdapter extends BaseExpandableListAdapter {

    protected final Context context;
    protected final AccountInterestTransacDetail activity;
    /**
     * The list is held as passed, not copied, and group positions index straight into it.
     */
    private final List<UserAssetQuery.PurchasedProduct> products;

    public InterestAdapter(Context context, AccountInterestTransacDetail activity,
                           List<UserAssetQuery.PurchasedProduct> products, List<InterestItem> items) {
        this.context = context;
        this.activity = activity;
        this.products = products;
    }

    /** The records loaded for a product on this tab, with their total; null before the first page. */
    protected InterestItem itemOf(String itemId) {
        return AccountInterestTransacDetail.callFindInterestItem(activity, itemId);
    }

    /**
     * Fills one record row; the amount always gets a leading plus sign, since these rows are
     * income.
     */
    protected void bindRecord(View view, TransDetail.retinfo.Transactiondetail record) {
        ((TextView) view.findViewById(R.id.trans_item_title)).setText(R.string.interest_details_tip);
        ((TextView) view.findViewById(R.id.trans_item_time)).setText(record.create_time);
        ((TextView) view.findViewById(R.id.trans_item_amount)).setText("+" + MoneyUtils.formatAmount(record.income_amount));
        ((TextView) view.findViewById(R.id.trans_item_state)).setText(record.state);
    }

    /**
     * Null while the product has no page loaded yet, which getChildrenCount counts as zero rows.
     */
    public List<TransDetail.retinfo.Transactiondetail> recordsOf(int groupPosition) {
        InterestItem item = itemOf(products.get(groupPosition).item_id);
        return item == null ? null : item.records;
    }

    public boolean hasMore(int groupPosition) {
        InterestItem item = itemOf(products.get(groupPosition).item_id);
        // Example: 20 loaded of a total of 35 gives true and 35 of 35 gives false; before the
        // first page it is false.
        return item != null && item.records.size() < item.total;
    }

    @Override
    public int getGroupCount() {
        return products == null ? 0 : products.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        List<TransDetail.retinfo.Transactiondetail> records = recordsOf(groupPosition);
        // Example: 20 loaded of 35 gives 21 rows, the last being the more row; 35 of 35 gives 35;
        // nothing loaded gives 0.
        return records == null ? 0 : records.size() + (hasMore(groupPosition) ? 1 : 0);
    }

    @Override
    public Object getGroup(int groupPosition) {
        return products.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        List<TransDetail.retinfo.Transactiondetail> records = recordsOf(groupPosition);
        // The slot past the last record is the more row and yields null; records is not null here
        // because a group with nothing loaded reports no children.
        return childPosition < records.size() ? records.get(childPosition) : null;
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
        // Ids are plain positions, so they do not follow a record when the list changes.
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.product_group_item, parent, false);
        ((TextView) view.findViewById(R.id.product_group_name)).setText(products.get(groupPosition).item_name);
        // The arrow turns 90 degrees while the group is open and back to 0 when it closes.
        view.findViewById(R.id.product_group_arrow).setRotation(isExpanded ? 90 : 0);
        return view;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
                             ViewGroup parent) {
        Object record = getChild(groupPosition, childPosition);
        if (record == null) {
            // Neither row kind reuses convertView, so a recycled view of the other layout is never
            // bound by mistake, at the cost of one inflate per row.
            View more = LayoutInflater.from(context).inflate(R.layout.interest_list_more_item, parent, false);
            ((TextView) more.findViewById(R.id.interest_more)).setText(R.string.load_more);
            return more;
        }
        View view = LayoutInflater.from(context).inflate(R.layout.trans_detail_item, parent, false);
        bindRecord(view, (TransDetail.retinfo.Transactiondetail) record);
        return view;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Every row accepts clicks, including the more row, so a tap on it can reach the screen's
        // child click handling.
        return true;
    }
}
