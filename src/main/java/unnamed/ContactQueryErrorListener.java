package unnamed;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.baidu.finance.ui.cfTrade.OrderConfirm;

/**
 * The contact and addresses could not be read: the info dialog says so.
 */
public class ContactQueryErrorListener implements Response.ErrorListener {
    private final OrderConfirm confirm;

    public ContactQueryErrorListener(OrderConfirm confirm, OrderConfirm context) {
        this.confirm = confirm;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        OrderConfirm.callDismissProgress(confirm);
        OrderConfirm.callShowInfoDialog(confirm, 1);
    }
}
