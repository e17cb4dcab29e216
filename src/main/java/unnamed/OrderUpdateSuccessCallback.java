package unnamed;

import com.android.volley.Response;
import com.baidu.finance.model.CfPackageOrderUpdateResult;
import com.baidu.finance.ui.mine.crowd.CrowdConfig;
import com.baidu.finance.ui.mine.crowd.CrowdTransactionRecordActivity;

/**
 * The order's contact and address were sent: {@link CrowdTransactionRecordActivity}'s handler
 * goes on to the payment, or tells the answer's message.
 */
public class OrderUpdateSuccessCallback implements Response.Listener<CfPackageOrderUpdateResult> {

    private final CrowdTransactionRecordActivity activity;

    public OrderUpdateSuccessCallback(CrowdTransactionRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(CfPackageOrderUpdateResult response) {
        CrowdTransactionRecordActivity.setOrderUpdateResult(activity, response);
        CrowdTransactionRecordActivity.getHandler(activity)
                .obtainMessage(CrowdConfig.MODIFY_ORDER_ADDRESS_TEL_REQUEST, response).sendToTarget();
    }
}
