/*
 * Handles the answer to the open-account request. A ret of "0" resets the attempt count and starts
 * checking the account state with rechecks enabled. Any other answer ends the submission with the
 * server's message or a fixed tip.
 */
package unnamed;

import com.android.volley.Response;
import com.baidu.finance.model.CommonResponseModel;
import com.baidu.finance.ui.trade.GuangdaOpenAccount;

/**
 * The opening was taken: whether the account is open is asked next (and again while it is not).
 */
public class OpenAccountResponseListener implements Response.Listener<CommonResponseModel> {

    private final GuangdaOpenAccount activity;

    public OpenAccountResponseListener(GuangdaOpenAccount activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(CommonResponseModel response) {
        if (response != null && "0".equals(response.getRet())) {
            // Reset before the check starts, since the rechecks that follow are counted against
            // it.
            GuangdaOpenAccount.setAttemptCount(activity, 0);
            GuangdaOpenAccount.startCheckOpenAccount(activity, true);
            return;
        }
        GuangdaOpenAccount.hideProgress(activity);
        // Clearing submitting lets the next-step button start another opening.
        GuangdaOpenAccount.getSubmitting(activity).set(false);
        GuangdaOpenAccount.showTip(activity, response != null && response.getRet_msg() != null ? response.getRet_msg()
                : "开户未成功，请联系客服：400-0000-000", false);
    }
}
