/*
 * Shows each held product's purchases and redemptions in the transaction tab. It reuses
 * InterestAdapter's grouping and overrides two hooks: itemOf finds a product's loaded records on
 * the host by item id, and bindRecord fills one row.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.baidu.finance.R;
import com.baidu.finance.model.TransDetail;
import com.baidu.finance.model.UserAssetQuery;
import com.baidu.finance.ui.mine.AccountInterestTransacDetail;

import java.util.List;

/**
 * The transaction tab of {@link AccountInterestTransacDetail}: like the interest tab, with each
 * product's purchases and redemptions.
 */
public class TransactionAdapter extends InterestAdapter {

    public TransactionAdapter(Context context, AccountInterestTransacDetail activity,
                              List<UserAssetQuery.PurchasedProduct> products, List<TransactionItem> items) {
        super(context, activity, products, null);
    }

    @Override
    protected InterestItem itemOf(String itemId) {
        // Gives null for a product with no page loaded yet; TransactionSuccessListener creates the
        // item when its first page arrives.
        return AccountInterestTransacDetail.callFindTransactionItem(activity, itemId);
    }

    /**
     * trans_type 1 shows as purchase (购买) and any other value as redemption (赎回); the amount is
     * formatted by MoneyUtils.formatAmount.
     */
    @Override
    protected void bindRecord(View view, TransDetail.retinfo.Transactiondetail record) {
        ((TextView) view.findViewById(R.id.trans_item_title)).setText(record.trans_type == 1 ? "购买" : "赎回");
        ((TextView) view.findViewById(R.id.trans_item_time)).setText(record.create_time);
        ((TextView) view.findViewById(R.id.trans_item_amount)).setText(MoneyUtils.formatAmount(record.trans_amount));
        ((TextView) view.findViewById(R.id.trans_item_state)).setText(record.state);
    }
}
