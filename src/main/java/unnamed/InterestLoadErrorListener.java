package unnamed;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.baidu.finance.R;
import com.baidu.finance.ui.mine.InterestTransactionDetails;

/**
 * A failed page of interest records of {@link InterestTransactionDetails}: the records stay as
 * they were and a dialog says the network failed.
 */
public class InterestLoadErrorListener implements Response.ErrorListener {

    private final InterestTransactionDetails activity;

    public InterestLoadErrorListener(InterestTransactionDetails activity, int start) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        InterestTransactionDetails.setInterestLoading(activity, false);
        InterestTransactionDetails.getInterestLoadingDialog(activity).dismiss();
        InterestTransactionDetails.getInterestMore(activity).setText(R.string.load_more);
        InterestTransactionDetails.getDialogBuilder(activity)
                .setMessage(activity.getString(R.string.error_network))
                .show();
    }
}
