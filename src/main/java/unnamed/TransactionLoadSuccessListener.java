/*
 * Merges one page of transaction records into InterestTransactionDetails. The host keeps the
 * records, a next offset, a running amount sum and the server's total. When start is 0 this
 * listener resets the offset and sum and replaces the rows; otherwise it appends. It then advances
 * the offset by the rows received and adds their amounts. The "more" footer shows only while the
 * offset is below the total.
 */
package unnamed;

import android.view.View;

import com.android.volley.Response;
import com.baidu.finance.R;
import com.baidu.finance.model.TransDetail;
import com.baidu.finance.ui.mine.InterestTransactionDetails;

import java.util.List;

/**
 * A page of transaction records of {@link InterestTransactionDetails}, asked for from offset start:
 * the rows are added, the offset moves on, and the "more" footer shows while records remain.
 */
public class TransactionLoadSuccessListener implements Response.Listener<TransDetail> {

    private final InterestTransactionDetails activity;
    private final int start;

    public TransactionLoadSuccessListener(InterestTransactionDetails activity, int start) {
        this.activity = activity;
        this.start = start;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onResponse(TransDetail response) {
        // Cleared before any check, so even a refused answer lets the next request start.
        InterestTransactionDetails.setTransactionLoading(activity, false);
        InterestTransactionDetails.getTransactionLoadingDialog(activity).dismiss();
        // A missing response, a nonzero ret or missing ret_info shows ret_msg when there is one,
        // else the network error text, and leaves the records as they were.
        if (response == null || response.ret != 0 || response.ret_info == null) {
            InterestTransactionDetails.getTransactionMore(activity).setText(R.string.load_more);
            InterestTransactionDetails.getDialogBuilder(activity)
                    .setMessage(response != null && response.ret_msg != null ? response.ret_msg
                            : activity.getString(R.string.error_network))
                    .show();
            return;
        }
        List<TransDetail.retinfo.Transactiondetail> rows = response.ret_info.arr_sql_rows;
        // Stored from every successful page and compared with the offset below to decide the
        // footer.
        InterestTransactionDetails.setTransactionCountTotal(activity, response.ret_info.sql_found_rows);
        if (start == 0) {
            // Subtracting the current value zeroes the offset and sum through the host's add-only
            // methods; an offset of 40 gets -40.
            InterestTransactionDetails.addTransactionStart(activity, -InterestTransactionDetails.getTransactionStart(activity));
            InterestTransactionDetails.addTransactionAmountSum(activity, -InterestTransactionDetails.getTransactionAmountSum(activity));
        }
        if (start == 0) {
                InterestTransactionDetails.getTransactionRecords(activity).clear();
            }
            // Null rows still update the total and redraw, while offset and sum stay where they
            // are.
            if (rows != null) {
                InterestTransactionDetails.getTransactionRecords(activity).addAll(rows);
            }
            ((TransactionListAdapter) InterestTransactionDetails.getTransactionAdapter(activity)).notifyDataSetChanged();
        if (rows != null) {
            // The offset counts rows received: start 0 with 20 rows, then 20 more, gives 40, and
            // against a total of 45 the footer stays.
            InterestTransactionDetails.addTransactionStart(activity, rows.size());
            for (TransDetail.retinfo.Transactiondetail row : rows) {
                // Each row's amount is added as parsed by MoneyUtils.toAmount.
                InterestTransactionDetails.addTransactionAmountSum(activity,
                        MoneyUtils.toAmount(row.trans_amount));
            }
        }
        // Once the offset reaches the total, such as 45 of 45, the footer is hidden and no further
        // page can be asked for from it.
        boolean more = InterestTransactionDetails.getTransactionStart(activity) < InterestTransactionDetails.getTransactionCountTotal(activity);
        InterestTransactionDetails.getTransactionMore(activity).setText(R.string.load_more);
        InterestTransactionDetails.getTransactionMoreFooter(activity).setVisibility(more ? View.VISIBLE : View.GONE);
    }
}
