package unnamed;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.baidu.finance.ui.trade.FinanceBuyActivity;

/**
 * Without the bank list the page buys with the card it loads.
 */
public class BankListErrorListener implements Response.ErrorListener {

    private final FinanceBuyActivity activity;

    public BankListErrorListener(FinanceBuyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
    }
}
