/*
 * Handles the account query's answer for GuangdaOpenAccount. The progress is hidden on any
 * response. Only a non-null answer whose ret is the string "0" fills the form's contact address
 * through showAddress.
 */
package unnamed;

import com.android.volley.Response;
import com.baidu.finance.model.AccountInfoQuery;
import com.baidu.finance.ui.trade.GuangdaOpenAccount;

/**
 * The contact address on record fills the account-opening form.
 */
public class AccountInfoQueryListener implements Response.Listener<AccountInfoQuery> {

    private final GuangdaOpenAccount activity;

    public AccountInfoQueryListener(GuangdaOpenAccount activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(AccountInfoQuery response) {
        GuangdaOpenAccount.hideProgress(activity);
        if (response != null && "0".equals(response.getRet())) {
            GuangdaOpenAccount.showAddress(activity, response);
        }
    }
}
