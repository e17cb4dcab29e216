/*
 * Merges one page of a product's transaction records into AccountInterestTransacDetail. The item
 * for itemId is found, or created and added to the host's list. It is cleared when start is 0,
 * extended by the rows and given the server's total. Only the group at groupPosition is then
 * redrawn. A refused or empty answer shows a dialog and changes nothing.
 */
package unnamed;

import com.android.volley.Response;
import com.baidu.finance.R;
import com.baidu.finance.model.TransDetail;
import com.baidu.finance.ui.mine.AccountInterestTransacDetail;

import java.util.List;

/**
 * A page of one product's transaction records in {@link AccountInterestTransacDetail}: added to that
 * product's records (a first page replaces them), and its group redrawn.
 */
public class TransactionSuccessListener implements Response.Listener<TransDetail> {

    private final AccountInterestTransacDetail activity;
    private final String itemId;
    private final int start;
    private final int groupPosition;

    public TransactionSuccessListener(AccountInterestTransacDetail activity, String itemId, int start, int groupPosition) {
        this.activity = activity;
        this.itemId = itemId;
        this.start = start;
        this.groupPosition = groupPosition;
    }

    @Override
    public void onResponse(TransDetail response) {
        AccountInterestTransacDetail.getTransactionDialog(activity).dismiss();
        // Any of the three cases shows ret_msg if present, else the network error text.
        if (response == null || response.ret != 0 || response.ret_info == null) {
            AccountInterestTransacDetail.getDialogBuilder(activity)
                    .setMessage(response != null && response.ret_msg != null ? response.ret_msg
                            : activity.getString(R.string.error_network))
                    .show();
            return;
        }
        TransactionItem item = AccountInterestTransacDetail.callFindTransactionItem(activity, itemId);
        // First page for this product: the new item is added so that callFindTransactionItem, and
        // through it TransactionAdapter, finds it next time.
        if (item == null) {
            item = new TransactionItem(itemId);
            AccountInterestTransacDetail.getTransactionList(activity).add(item);
        }
        // start 0 is a reload, so earlier rows go before the new ones are added.
        if (start == 0) {
            item.records.clear();
        }
        List<TransDetail.retinfo.Transactiondetail> rows = response.ret_info.arr_sql_rows;
        if (rows != null) {
            item.records.addAll(rows);
        }
        // The server's count of all this product's records, not the number of rows loaded.
        item.total = response.ret_info.sql_found_rows;
        // groupPosition was fixed when the request was made, so the group must still sit at that
        // position when the answer arrives.
        AccountInterestTransacDetail.callRefreshGroup(activity, groupPosition);
    }
}
