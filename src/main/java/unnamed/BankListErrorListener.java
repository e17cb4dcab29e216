package unnamed;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.baidu.finance.ui.trade.FinanceBuyActivity;
import com.baidu.finance.ui.trade.FinanceSellActivity2;

/**
 * Without the card list the page goes on with the card it loads.
 */
public class BankListErrorListener implements Response.ErrorListener {

    public BankListErrorListener(FinanceBuyActivity activity) {
    }

    public BankListErrorListener(FinanceSellActivity2 activity) {
    }

    @Override
    public void onErrorResponse(VolleyError error) {
    }
}
