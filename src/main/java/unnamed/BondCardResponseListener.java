/*
 * Handles the bank-side binding answer. Whatever the answer says, the progress closes, the running
 * flag is cleared and the result is stored on the page. A ret of 0 shows a success toast and
 * finishes with RESULT_OK. Otherwise a tip shows the server's ret_msg, or a fixed failure text
 * when the result is null or the message is empty.
 */
package unnamed;

import android.text.TextUtils;
import android.widget.Toast;

import com.android.volley.Response;
import com.baidu.finance.auth.JSBondCardActivity;
import com.baidu.finance.model.BondCardResult;

/**
 * The card is bound with the product's bank: the page ends as done. A refused binding says why.
 */
public class BondCardResponseListener implements Response.Listener<BondCardResult> {

    private final JSBondCardActivity activity;

    public BondCardResponseListener(JSBondCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(BondCardResult result) {
        JSBondCardActivity.dismissProgress(activity);
        JSBondCardActivity.getRequestRunning(activity).set(false);
        JSBondCardActivity.setBondCardResult(activity, result);
        if (result != null && result.ret == 0) {
            Toast.makeText(activity, "银行卡绑定成功", Toast.LENGTH_SHORT).show();
            activity.setResult(JSBondCardActivity.RESULT_OK);
            activity.finish();
            return;
        }
        JSBondCardActivity.showTip(activity, result != null && !TextUtils.isEmpty(result.ret_msg) ? result.ret_msg : "银行卡绑定失败");
    }
}
