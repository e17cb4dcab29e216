/*
 * Runs on the main looper for the transaction record screen. A modify-address-and-contact message
 * closes the progress dialog. The screen's stored update result then decides the next step: either
 * start OrderPay with the order id, project code and name, or re-enable the pay button and show an
 * info dialog.
 */
package unnamed;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.baidu.finance.model.CfPackageOrderUpdateResult;
import com.baidu.finance.model.CrowdTransRecord;
import com.baidu.finance.ui.cfTrade.OrderPay;
import com.baidu.finance.ui.mine.crowd.CrowdConfig;
import com.baidu.finance.ui.mine.crowd.CrowdTransactionRecordActivity;

/**
 * The main-thread handler of {@link CrowdTransactionRecordActivity}: once the order's contact and
 * address are kept, the payment opens (request 1100); otherwise the answer's message shows.
 */
public class ResultHandler extends Handler {

    private final CrowdTransactionRecordActivity activity;

    public ResultHandler(CrowdTransactionRecordActivity activity) {
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // Any other message code is ignored.
        if (msg.what != CrowdConfig.MODIFY_ORDER_ADDRESS_TEL_REQUEST) {
            return;
        }
        CrowdTransactionRecordActivity.dismissProgressDialog(activity);
        CfPackageOrderUpdateResult result = CrowdTransactionRecordActivity.getOrderUpdateResult(activity);
        // A null result shows the network message; a nonzero ret shows the server's ret_msg.
        if (result != null && result.ret == 0) {
            CrowdTransRecord record = CrowdTransactionRecordActivity.getRecord(activity);
            Intent intent = new Intent(activity, OrderPay.class);
            intent.putExtra("ORDER_ID", CrowdTransactionRecordActivity.getOrderId(activity));
            intent.putExtra("PROJECT_CODE", record.project_code);
            intent.putExtra("PROJECT_NAME", record.project_name);
            // The payment's outcome comes back to this screen under request code 1100.
            activity.startActivityForResult(intent, 1100);
        } else {
            // The pay button is made usable again, since the order could not be updated.
            CrowdTransactionRecordActivity.updatePayButton(activity, true);
            CrowdTransactionRecordActivity.showInfoDialog(activity, 1,
                    result == null ? "网络有问题，请稍后再试" : result.ret_msg);
        }
    }
}
