package unnamed;

import com.baidu.finance.model.AccountInfo;
import com.baidu.finance.ui.mine.crowd.CrowdTransactionRecordActivity;

/**
 * The account asked for again: an account still without a card of its own channel is told to
 * bind one (notice 2); otherwise as {@link CheckAccountCallback}.
 */
public class FetchAccountCallback extends CheckAccountCallback {

    public FetchAccountCallback(CrowdTransactionRecordActivity activity, int target) {
        super(activity, target);
    }

    @Override
    public void onResponse(AccountInfo response) {
        if (response != null && MoneyUtils.parseNumber(response.self_channel_card_no) <= 0) {
            CrowdTransactionRecordActivity.dismissProgressDialog(activity);
            CrowdTransactionRecordActivity.showAuthDialog(activity, 2, target);
        } else {
            super.onResponse(response);
        }
    }
}
