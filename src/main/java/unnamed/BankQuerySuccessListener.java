/*
 * Shows the default receiving card on the redeem screen once it arrives, after closing any
 * progress dialog. Only a card with a bank code counts. It sets the loaded flag, which stops the
 * card list's answer from showing its own first card, and is then shown.
 */
package unnamed;

import com.android.volley.Response;
import com.baidu.finance.model.BankInfo;
import com.baidu.finance.ui.trade.FinanceSellActivity2;

/**
 * The card the redemption is paid to by default, with its bank's province and city.
 */
public class BankQuerySuccessListener implements Response.Listener<BankInfo> {

    private final FinanceSellActivity2 activity;

    public BankQuerySuccessListener(FinanceSellActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(BankInfo bank) {
        if (FinanceSellActivity2.getProgressDialog(activity) != null) {
            FinanceSellActivity2.getProgressDialog(activity).dismiss();
        }
        if (bank != null && bank.bank_code != null) {
            FinanceSellActivity2.setBankInfoLoaded(activity, true);
            FinanceSellActivity2.callShowBank(activity, bank);
        }
    }
}
