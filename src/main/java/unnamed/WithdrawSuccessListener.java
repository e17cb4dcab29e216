/*
 * Handles the server's answer to a redemption for whichever sell screen the constructor set. An
 * answer counts as accepted only with ret "0" and a non-null ret_info. In that case the Withdraw
 * is stored and its order_id queried with type 2, and the newer screen first starts its countdown.
 * Anything else, including a null answer, goes to WithdrawErrorListener.refuse with ret_msg, which
 * falls back to the network error text when empty.
 */
package unnamed;

import com.android.volley.Response;
import com.baidu.finance.model.Withdraw;
import com.baidu.finance.ui.trade.FinanceSellActivity;
import com.baidu.finance.ui.trade.FinanceSellActivity2;

/**
 * The redemption was taken: its state is asked for, within the page's countdown. A refused one
 * says why and lets the user try again.
 */
public class WithdrawSuccessListener implements Response.Listener<Withdraw> {

    private final FinanceSellActivity2 activity;
    private final FinanceSellActivity sellActivity;

    public WithdrawSuccessListener(FinanceSellActivity2 activity) {
        this.activity = activity;
        this.sellActivity = null;
    }

    public WithdrawSuccessListener(FinanceSellActivity activity) {
        this.activity = null;
        this.sellActivity = activity;
    }

    @Override
    public void onResponse(Withdraw response) {
        if (sellActivity != null) {
            if (response != null && "0".equals(response.ret) && response.ret_info != null) {
                FinanceSellActivity.setWithdraw(sellActivity, response);
                FinanceSellActivity.requestTradeState(sellActivity, 2, response.ret_info.order_id);
            } else {
                WithdrawErrorListener.refuse(sellActivity, response != null ? response.ret_msg : null);
            }
            // Returning here keeps the newer screen's handling from running with a null activity.
            return;
        }
        if (response != null && "0".equals(response.ret) && response.ret_info != null) {
            FinanceSellActivity2.setWithdraw(activity, response);
            FinanceSellActivity2.callStartCountdown(activity, FinanceSellActivity2.getCountdownTime(activity));
            FinanceSellActivity2.callQueryChannel(activity, 2, response.ret_info.order_id);
            return;
        }
        WithdrawErrorListener.refuse(activity, response != null ? response.ret_msg : null);
    }
}
