/*
 * Hides the progress when the account-info reply arrives, then branches. A null or failed reply
 * frees the submit flag and shows the server's message or a fixed fallback. An open_flag of "1"
 * starts the purchase, and any other value starts account opening.
 */
package unnamed;

import com.android.volley.Response;
import com.baidu.finance.model.AccountInfo;
import com.baidu.finance.ui.trade.InsuranceProtocol;

/**
 * The account with the insurer's bank: opened, the user goes on to buy; not yet, to opening it.
 */
public class ProtocolOpenAccountInfoListener implements Response.Listener<AccountInfo> {

    private final InsuranceProtocol protocol;

    public ProtocolOpenAccountInfoListener(InsuranceProtocol protocol) {
        this.protocol = protocol;
    }

    @Override
    public void onResponse(AccountInfo info) {
        InsuranceProtocol.hideProgress(protocol);
        // Only this branch clears submitting; both success branches leave it set while the next
        // screen starts.
        if (info == null || info.ret != 0) {
            InsuranceProtocol.getSubmitting(protocol).set(false);
            InsuranceProtocol.showTip(protocol, info != null && info.ret_msg != null ? info.ret_msg
                    : "获取开户信息失败，请稍后再试", false);
        } else if ("1".equals(info.open_flag)) {
            InsuranceProtocol.startBuyInsurance(protocol);
        } else {
            InsuranceProtocol.startOpenAccount(protocol);
        }
    }
}
