/*
 * When the default receiving card can't be read on the redeem screen, the progress dialog is
 * closed if there is one and a try-again toast is shown. The loaded flag stays unset, so the card
 * list's answer may still show its first card.
 */
package unnamed;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.baidu.finance.R;
import com.baidu.finance.ui.trade.FinanceSellActivity2;

/**
 * The receiving card could not be read: the user may pick one from the list.
 */
public class BankQueryErrorListener implements Response.ErrorListener {

    private final FinanceSellActivity2 activity;

    public BankQueryErrorListener(FinanceSellActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        if (FinanceSellActivity2.getProgressDialog(activity) != null) {
            FinanceSellActivity2.getProgressDialog(activity).dismiss();
        }
        Toast.makeText(activity, R.string.network_try_again, Toast.LENGTH_SHORT).show();
    }
}
