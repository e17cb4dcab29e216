package unnamed;

import android.app.Dialog;
import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.baidu.finance.model.AccountInfo;
import com.baidu.finance.ui.trade.FinanceBuyActivity;

/**
 * The account asked again for a product its bank opens: opened, the paying card is loaded; not
 * yet, the user is sent to real-name certification (no ID yet, dialog 1) or to binding a card
 * with the bank (dialog 2).
 */
public class AccountQueryCallback implements UserManager.AccountInfoCallBack {

    private final FinanceBuyActivity activity;

    public AccountQueryCallback(FinanceBuyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(AccountInfo info) {
        dismiss();
        if (info == null || info.ret != 0) {
            FinanceBuyActivity.callShowAccountTip(activity, false, null);
        } else if (isOpened(info)) {
            FinanceBuyActivity.callQueryBankInfo(activity);
        } else {
            FinanceBuyActivity.callShowBondDialog(activity, TextUtils.isEmpty(info.id_no) ? 1 : 2);
        }
    }

    private boolean isOpened(AccountInfo info) {
        if (info.open_flag_list != null) {
            for (AccountInfo.OpenFlagItem item : info.open_flag_list) {
                if (FinanceBuyActivity.getItemId(activity).equalsIgnoreCase(item.item_id) && "1".equals(item.open_flag)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        dismiss();
        FinanceBuyActivity.callShowAccountTip(activity, false, null);
    }

    private void dismiss() {
        Dialog dialog = FinanceBuyActivity.getProgressDialog(activity);
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
