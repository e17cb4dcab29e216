package unnamed;

import com.android.volley.Response;
import com.baidu.finance.auth.JSBondCardActivity;
import com.baidu.finance.model.AccountInfo;

/**
 * Binding right after certification: the certified name is shown as the card holder's; then the
 * banks are loaded.
 */
public class AuthInfoResponseListener implements Response.Listener<AccountInfo> {

    private final JSBondCardActivity activity;

    public AuthInfoResponseListener(JSBondCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(AccountInfo info) {
        JSBondCardActivity.dismissProgress(activity);
        JSBondCardActivity.showUserName(activity);
        JSBondCardActivity.requestBankInfo(activity);
    }
}
