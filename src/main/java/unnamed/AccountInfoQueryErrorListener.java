package unnamed;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.baidu.finance.ui.trade.GuangdaOpenAccount;

/**
 * Without the address on record the user types it; with showTip the form says it could not be
 * read.
 */
public class AccountInfoQueryErrorListener implements Response.ErrorListener {

    private final GuangdaOpenAccount activity;
    private final boolean showTip;

    public AccountInfoQueryErrorListener(GuangdaOpenAccount activity, boolean showTip) {
        this.activity = activity;
        this.showTip = showTip;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        GuangdaOpenAccount.hideProgress(activity);
        if (showTip) {
            GuangdaOpenAccount.showTip(activity, "获取联系地址失败，请手动填写", false);
        }
    }
}
