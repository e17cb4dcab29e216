package unnamed;

import com.android.volley.VolleyError;
import com.baidu.finance.model.AccountInfo;
import com.baidu.finance.ui.mine.crowd.CrowdTransactionRecordActivity;

/**
 * The account asked for again: an account still without a card of its own channel is told to
 * bind one (notice 2); one with a card goes on to the step asked for; without the info, notice 3.
 */
public class FetchAccountCallback implements UserManager.AccountInfoCallBack {

    private final CrowdTransactionRecordActivity activity;
    private final int target;

    public FetchAccountCallback(CrowdTransactionRecordActivity activity, int target) {
        this.activity = activity;
        this.target = target;
    }

    @Override
    public void onResponse(AccountInfo response) {
        CrowdTransactionRecordActivity.dismissProgressDialog(activity);
        if (response == null) {
            CrowdTransactionRecordActivity.showInfoDialog(activity, 3, null);
        } else if (MoneyUtils.parseNumber(response.self_channel_card_no) <= 0) {
            CrowdTransactionRecordActivity.showAuthDialog(activity, 2, target);
        } else {
            CrowdTransactionRecordActivity.handleAccountInfo(activity, response, target);
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        CrowdTransactionRecordActivity.dismissProgressDialog(activity);
        CrowdTransactionRecordActivity.showInfoDialog(activity, 3, null);
    }
}
