package unnamed;

import com.android.volley.Response;
import com.baidu.finance.model.TransStateQuery;
import com.baidu.finance.ui.trade.FinanceBuyActivity;
import com.baidu.finance.ui.trade.FinanceBuyInsuranceProduct;

/**
 * The order's state: done ("0") opens the result page; otherwise it is asked again, the buy page
 * within its countdown, the insurance page every three seconds up to five times and then the
 * result page says the query timed out.
 */
public class TransStateListener implements Response.Listener<TransStateQuery> {

    private final FinanceBuyActivity buyActivity;
    private final FinanceBuyInsuranceProduct insuranceActivity;

    public TransStateListener(FinanceBuyActivity activity) {
        this.buyActivity = activity;
        this.insuranceActivity = null;
    }

    public TransStateListener(FinanceBuyInsuranceProduct activity) {
        this.buyActivity = null;
        this.insuranceActivity = activity;
    }

    @Override
    public void onResponse(TransStateQuery state) {
        if (state == null || !"0".equals(state.ret)) {
            askAgain(buyActivity, insuranceActivity);
        } else if (buyActivity != null) {
            FinanceBuyActivity.setTransStateQuery(buyActivity, state);
            FinanceBuyActivity.getHandler(buyActivity).sendEmptyMessage(BuyHandler.MSG_STATE_DONE);
        } else {
            insuranceActivity.transStateQuery = state;
            insuranceActivity.cancelTimer();
            insuranceActivity.dismissProgress();
            insuranceActivity.openResultPage(false);
        }
    }

    static void askAgain(FinanceBuyActivity buyActivity, FinanceBuyInsuranceProduct insuranceActivity) {
        if (buyActivity != null) {
            if (FinanceBuyActivity.getHandler(buyActivity) != null) {
                FinanceBuyActivity.getHandler(buyActivity).sendEmptyMessageDelayed(BuyHandler.MSG_QUERY_STATE, 1000);
            }
        } else if (++insuranceActivity.queryCount < 5) {
            insuranceActivity.scheduleTimer(3);
        } else {
            insuranceActivity.dismissProgress();
            insuranceActivity.openResultPage(true);
        }
    }
}
