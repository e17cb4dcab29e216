/*
 * Handles taps on the child rows of the expandable list. The group is the purchased product. A
 * null child is the load-more row, which asks the activity for that group's next records:
 * transactions or interest, depending on the current page. A transaction child opens its detail
 * screen.
 */
package unnamed;

import android.view.View;
import android.widget.ExpandableListView;

import com.baidu.finance.model.TransDetail;
import com.baidu.finance.model.UserAssetQuery;
import com.baidu.finance.ui.mine.AccountInterestTransacDetail;

/**
 * A row of {@link AccountInterestTransacDetail}: the "more" row asks for the product's next page;
 * a transaction opens its detail.
 */
public class ChildClickListener implements ExpandableListView.OnChildClickListener {

    private final AccountInterestTransacDetail activity;

    public ChildClickListener(AccountInterestTransacDetail activity) {
        this.activity = activity;
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        InterestAdapter adapter = (InterestAdapter) parent.getExpandableListAdapter();
        UserAssetQuery.PurchasedProduct product = (UserAssetQuery.PurchasedProduct) adapter.getGroup(groupPosition);
        Object record = adapter.getChild(groupPosition, childPosition);
        // Page 1 is the transaction list. Any other page is handled as interest, whose loaded
        // records open nothing when tapped.
        boolean transactions = AccountInterestTransacDetail.getCurrentPage(activity) == 1;
        if (record == null) {
            // The next request starts at the number of records this group already holds; for
            // example, 20 loaded rows ask for records from offset 20.
            int next = adapter.recordsOf(groupPosition).size();
            if (transactions) {
                AccountInterestTransacDetail.callFetchTransactionDetails(activity, product.item_id, next, groupPosition);
            } else {
                AccountInterestTransacDetail.callFetchInterestDetails(activity, product.item_id, next, groupPosition);
            }
        } else if (transactions) {
            activity.startActivity(TransactionItemClickListener.recordIntent(activity, product.item_name,
                    product.item_id, product.item_type == 3, (TransDetail.retinfo.Transactiondetail) record));
        }
        // Returning true marks the click as handled for every row, including ones that do nothing.
        return true;
    }
}
