/*
 * Fills the binding screen's bank list from the answer, with quick-pay banks first and then
 * online-banking banks. The names go into a parallel list at the same positions. A null answer or
 * a non-zero ret shows the server's message, or a fixed fallback text, and leaves both lists as
 * they were.
 */
package unnamed;

import android.widget.Toast;

import com.android.volley.Response;
import com.baidu.finance.auth.BondCardActivity;
import com.baidu.finance.model.SelfChannelBankCardInfo;

/**
 * The banks a card can be bound with (quick-pay banks, then online-banking ones); without them the
 * user is told and no bank can be picked.
 */
public class BankInfoSuccessCallback implements Response.Listener<SelfChannelBankCardInfo> {

    private final BondCardActivity activity;

    public BankInfoSuccessCallback(BondCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(SelfChannelBankCardInfo info) {
        activity.dismissProgress();
        if (info == null || info.ret != 0) {
            Toast.makeText(activity, info != null && info.ret_msg != null ? info.ret_msg : "获取银行列表失败",
                    Toast.LENGTH_SHORT).show();
            return;
        }
        activity.selectedBankCard = info;
        activity.bankInfoList.clear();
        activity.bankNames.clear();
        // Either group may be null and is then skipped.
        for (java.util.List<SelfChannelBankCardInfo.BankInfo> banks : java.util.Arrays.asList(info.easypay_banks, info.netbank)) {
            if (banks != null) {
                for (SelfChannelBankCardInfo.BankInfo bank : banks) {
                    activity.bankInfoList.add(bank);
                    activity.bankNames.add(bank.bankname);
                }
            }
        }
        // An empty result sets bankInfoValid to false before refreshButtonStates updates the
        // buttons. BankSelectClickListener also shows no picker while bankNames is empty.
        activity.bankInfoValid = !activity.bankInfoList.isEmpty();
        activity.refreshButtonStates();
    }
}
