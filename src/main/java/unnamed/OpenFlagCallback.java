package unnamed;

import android.app.Dialog;

import com.android.volley.VolleyError;
import com.baidu.finance.model.AccountInfo;
import com.baidu.finance.ui.trade.FinanceBuyActivity;

/**
 * The account's opened products arrived: the buy page goes on (card, second query or tip); none
 * means the account could not be read.
 */
public class OpenFlagCallback implements UserManager.AccountInfoCallBack {

    private final FinanceBuyActivity activity;

    public OpenFlagCallback(FinanceBuyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(AccountInfo info) {
        dismiss();
        FinanceBuyActivity.callHandleAccountInfo(activity, info != null && info.ret == 0 ? info : null);
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        dismiss();
        FinanceBuyActivity.callHandleAccountInfo(activity, null);
    }

    private void dismiss() {
        Dialog dialog = FinanceBuyActivity.getProgressDialog(activity);
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
