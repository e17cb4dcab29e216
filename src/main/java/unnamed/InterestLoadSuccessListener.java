/*
 * Handles a page of interest records asked for at offset start. The loading flag and dialog are
 * cleared first. A failed answer shows the server message or a network error. A good one stores
 * the total count, resets the offset and the amount sum when start is 0, hands the rows to the
 * adapter, advances the offset by the number of rows, adds each row's amount to the sum, and shows
 * the footer while the offset is below the total.
 */
package unnamed;

import android.view.View;

import com.android.volley.Response;
import com.baidu.finance.R;
import com.baidu.finance.model.TransDetail;
import com.baidu.finance.ui.mine.InterestTransactionDetails;

import java.util.List;

/**
 * A page of interest records of {@link InterestTransactionDetails}, asked for from offset start:
 * the rows are added, the offset moves on, and the "more" footer shows while records remain.
 */
public class InterestLoadSuccessListener implements Response.Listener<TransDetail> {

    private final InterestTransactionDetails activity;
    private final int start;

    public InterestLoadSuccessListener(InterestTransactionDetails activity, int start) {
        this.activity = activity;
        this.start = start;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onResponse(TransDetail response) {
        // Cleared before any check, so another load can start even after a failure.
        InterestTransactionDetails.setInterestLoading(activity, false);
        InterestTransactionDetails.getInterestLoadingDialog(activity).dismiss();
        if (response == null || response.ret != 0 || response.ret_info == null) {
            InterestTransactionDetails.getInterestMore(activity).setText(R.string.load_more);
            InterestTransactionDetails.getDialogBuilder(activity)
                    .setMessage(response != null && response.ret_msg != null ? response.ret_msg
                            : activity.getString(R.string.error_network))
                    .show();
            return;
        }
        List<TransDetail.retinfo.Transactiondetail> rows = response.ret_info.arr_sql_rows;
        InterestTransactionDetails.setInterestCountTotal(activity, response.ret_info.sql_found_rows);
        if (start == 0) {
            // Adding the negative of the current value sets the offset, and on the next line the
            // sum, back to zero.
            InterestTransactionDetails.addInterestStart(activity, -InterestTransactionDetails.getInterestStart(activity));
            InterestTransactionDetails.addInterestAmountSum(activity, -InterestTransactionDetails.getInterestAmountSum(activity));
        }
        ((InterestListAdapter) InterestTransactionDetails.getInterestAdapter(activity)).addPage(start, rows);
        if (rows != null) {
            InterestTransactionDetails.addInterestStart(activity, rows.size());
            for (TransDetail.retinfo.Transactiondetail row : rows) {
                InterestTransactionDetails.addInterestAmountSum(activity,
                        MoneyUtils.toAmount(row.income_amount));
            }
        }
        // If the total is 45, an offset of 40 after two pages of 20 keeps the footer visible; a
        // third page of 5 makes it 45 and hides the footer. A null rows list does not advance the
        // offset.
        boolean more = InterestTransactionDetails.getInterestStart(activity) < InterestTransactionDetails.getInterestCountTotal(activity);
        InterestTransactionDetails.getInterestMore(activity).setText(R.string.load_more);
        InterestTransactionDetails.getInterestMoreFooter(activity).setVisibility(more ? View.VISIBLE : View.GONE);
    }
}
