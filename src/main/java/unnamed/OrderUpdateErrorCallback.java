/*
 * Volley error callback for the request that sends an order's new contact and address. It clears
 * the stored update result and sends the record screen's handler a message with no object.
 */
package unnamed;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.baidu.finance.ui.mine.crowd.CrowdConfig;
import com.baidu.finance.ui.mine.crowd.CrowdTransactionRecordActivity;

/**
 * The order's contact and address could not be sent: {@link CrowdTransactionRecordActivity}'s
 * handler says so.
 */
public class OrderUpdateErrorCallback implements Response.ErrorListener {

    private final CrowdTransactionRecordActivity activity;

    public OrderUpdateErrorCallback(CrowdTransactionRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Storing null drops any earlier result, so nothing left from a previous attempt looks
        // like an answer to this one.
        CrowdTransactionRecordActivity.setOrderUpdateResult(activity, null);
        // This uses the same message code as the success callback, but obj stays null here, while
        // the success path attaches the response.
        CrowdTransactionRecordActivity.getHandler(activity)
                .obtainMessage(CrowdConfig.MODIFY_ORDER_ADDRESS_TEL_REQUEST).sendToTarget();
    }
}
