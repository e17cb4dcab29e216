/*
 * Handles the bank-list reply. The raw result is stored on the activity first. Only when ret is 0
 * are the activity's two parallel lists, bank records and bank names, rebuilt. The buttons are
 * then refreshed.
 */
package unnamed;

import com.android.volley.Response;
import com.baidu.finance.auth.JSBondCardActivity;
import com.baidu.finance.model.CandidateBanksQueryResult;

import java.util.List;

/**
 * The banks the product's bank accepts cards of (quick-pay, then online-banking); the page's bank
 * choice offers them.
 */
public class CandidateBanksResponseListener implements Response.Listener<CandidateBanksQueryResult> {

    private final JSBondCardActivity activity;

    public CandidateBanksResponseListener(JSBondCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(CandidateBanksQueryResult result) {
        JSBondCardActivity.dismissProgress(activity);
        // The result is stored before the check, so a null or failed reply also replaces the
        // earlier one.
        JSBondCardActivity.setBanksResult(activity, result);
        if (result == null || result.ret != 0) {
            // Uses the server's ret_msg when present and otherwise a fixed failure text.
            JSBondCardActivity.showTip(activity, result != null && result.ret_msg != null ? result.ret_msg : "获取银行列表失败");
            return;
        }
        List<CandidateBanksQueryResult.BankInfo> banks = JSBondCardActivity.getBankInfoList(activity);
        List<String> names = JSBondCardActivity.getBankNameList(activity);
        // Both lists are cleared together so that index i in names always belongs to index i in
        // banks. Quick-pay banks come first, then online-banking ones. For example, 2 quick-pay
        // and 3 online banks fill positions 0–1 and 2–4, and a bank in both lists appears twice.
        banks.clear();
        names.clear();
        for (List<CandidateBanksQueryResult.BankInfo> list : java.util.Arrays.asList(result.easypay_bank_list, result.net_bank_list)) {
            // Either source list may be null; a null list is skipped.
            if (list != null) {
                for (CandidateBanksQueryResult.BankInfo bank : list) {
                    banks.add(bank);
                    names.add(bank.bankName);
                }
            }
        }
        JSBondCardActivity.updateButtons(activity);
    }
}
