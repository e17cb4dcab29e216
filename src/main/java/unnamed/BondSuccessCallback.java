/*
 * Handles the binding answer on the card-binding page, where progress closes and submitting is
 * cleared for any result. A ret of 0 shows a toast and finishes with RESULT_OK for the page that
 * started it for a result.
 */
package unnamed;

import android.text.TextUtils;
import android.widget.Toast;

import com.android.volley.Response;
import com.baidu.finance.auth.BondCardActivity;
import com.baidu.finance.model.BondCardResult;

/**
 * The card is bound: the page ends as done. A refused binding says which entry is wrong.
 */
public class BondSuccessCallback implements Response.Listener<BondCardResult> {

    private final BondCardActivity activity;

    public BondSuccessCallback(BondCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(BondCardResult result) {
        activity.dismissProgress();
        activity.submitting = false;
        if (result != null && result.ret == 0) {
            Toast.makeText(activity, "银行卡绑定成功", Toast.LENGTH_SHORT).show();
            activity.setResult(BondCardActivity.RESULT_OK);
            activity.finish();
            return;
        }
        // The buttons refresh only on failure, because on success the page has finished. The alert
        // then shows ret_msg, or a fixed text when it is null or empty.
        activity.refreshButtonStates();
        activity.showAlert(result != null && !TextUtils.isEmpty(result.ret_msg) ? result.ret_msg : "银行卡绑定失败");
    }
}
