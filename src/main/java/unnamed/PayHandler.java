package unnamed;

import android.os.Handler;
import android.os.Message;

import com.baidu.finance.ui.trade.FinanceBuyInsuranceProduct;

/**
 * The insurance purchase's main-thread work: asking the paid order's state again, and showing the
 * threats a scan found.
 */
public class PayHandler extends Handler {

    public static final int MSG_QUERY_STATE = 1;
    public static final int MSG_THREATS = 2;

    private final FinanceBuyInsuranceProduct activity;

    public PayHandler(FinanceBuyInsuranceProduct activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == MSG_QUERY_STATE) {
            activity.queryTransState(activity.orderId);
        } else if (msg.what == MSG_THREATS && FinanceBuyInsuranceProduct.threatInfos != null
                && !FinanceBuyInsuranceProduct.threatInfos.isEmpty()) {
            activity.showThreatDialog(activity, FinanceBuyInsuranceProduct.threatInfos);
        }
    }
}
