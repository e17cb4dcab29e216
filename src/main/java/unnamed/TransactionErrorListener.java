package unnamed;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.baidu.finance.R;
import com.baidu.finance.ui.mine.AccountInterestTransacDetail;

/**
 * A failed page of transaction records in {@link AccountInterestTransacDetail}: the records stay and a
 * dialog says the network failed.
 */
public class TransactionErrorListener implements Response.ErrorListener {

    private final AccountInterestTransacDetail activity;

    public TransactionErrorListener(AccountInterestTransacDetail activity, int start, int groupPosition) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        AccountInterestTransacDetail.getTransactionDialog(activity).dismiss();
        AccountInterestTransacDetail.getDialogBuilder(activity)
                .setMessage(activity.getString(R.string.error_network))
                .show();
    }
}
