package unnamed;

import android.app.Dialog;

import com.android.volley.VolleyError;
import com.baidu.finance.model.AccountInfo;
import com.baidu.finance.ui.cfTrade.CfProductGetOrder;

/**
 * The account info asked for again: an account still without a card of its own channel is told
 * to bind one (notice 2); without the info, notice 3.
 */
public class ChannelCardCallback implements UserManager.AccountInfoCallBack {
    private final CfProductGetOrder order;

    public ChannelCardCallback(CfProductGetOrder order) {
        this.order = order;
    }

    @Override
    public void onResponse(AccountInfo info) {
        dismissProgress();
        if (info == null) {
            CfProductGetOrder.callShowTwoBtnDialog(order, 3);
        } else if (MoneyUtils.parseInt(info.self_channel_card_no) <= 0) {
            CfProductGetOrder.callShowTwoBtnDialog(order, 2);
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        dismissProgress();
        CfProductGetOrder.callShowTwoBtnDialog(order, 3);
    }

    private void dismissProgress() {
        Dialog progressDialog = CfProductGetOrder.getProgressDialog(order);
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}
