/*
 * Passes both outcomes of the account info request to a Host, so the buy or order screen owns the
 * handling. A response goes to onAccountInfo and a Volley error to onAccountInfoError, with no
 * checks or dialogs here.
 */
package unnamed;

import com.android.volley.VolleyError;
import com.baidu.finance.model.AccountInfo;

/**
 * The answer of the account info request of a buy or order screen.
 */
public class AccountInfoCallback implements UserManager.AccountInfoCallBack {

    public interface Host {
        void onAccountInfo(AccountInfo info);

        void onAccountInfoError(VolleyError error);
    }

    private final Host host;

    public AccountInfoCallback(Host host) {
        this.host = host;
    }

    @Override
    public void onResponse(AccountInfo response) {
        host.onAccountInfo(response);
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        host.onAccountInfoError(error);
    }
}
