package unnamed;

import com.android.volley.VolleyError;
import com.baidu.finance.model.AccountInfo;
import com.baidu.finance.ui.mine.crowd.CrowdTransactionRecordActivity;

/**
 * The account of a crowdfunding order's buyer ({@link CrowdTransactionRecordActivity}): the step
 * asked for (3 pay, 1 address, 2 contact) goes on; without the info, notice 3.
 */
public class CheckAccountCallback implements UserManager.AccountInfoCallBack {

    protected final CrowdTransactionRecordActivity activity;
    protected final int target;

    public CheckAccountCallback(CrowdTransactionRecordActivity activity, int target) {
        this.activity = activity;
        this.target = target;
    }

    @Override
    public void onResponse(AccountInfo response) {
        CrowdTransactionRecordActivity.dismissProgressDialog(activity);
        CrowdTransactionRecordActivity.handleAccountInfo(activity, response, target);
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        CrowdTransactionRecordActivity.dismissProgressDialog(activity);
        CrowdTransactionRecordActivity.showInfoDialog(activity, 3, null);
    }
}
