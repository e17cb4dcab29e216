/*
 * Handles the list of bound cards for a bank product on the buy page. The progress dialog closes
 * first, and a null answer or a nonzero ret shows the account tip. Otherwise the whole answer and
 * its bank list are stored, and the list item whose item_id matches the page's product, case
 * ignored, is selected. Its cards go to BankInfoListener.showCards. With no matching item, or a
 * match with no cards, the binding dialog opens with status 2.
 */
package unnamed;

import android.app.Dialog;

import com.android.volley.Response;
import com.baidu.finance.model.BankInfo;
import com.baidu.finance.model.BondCardById;
import com.baidu.finance.ui.trade.FinanceBuyActivity;

import java.util.List;

/**
 * The cards bound for this product (bank products): the first one pays, the others can be
 * chosen; none bound sends the user to binding one.
 */
public class BondCardListener implements Response.Listener<BondCardById> {

    private final FinanceBuyActivity activity;

    public BondCardListener(FinanceBuyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(BondCardById response) {
        Dialog dialog = FinanceBuyActivity.getProgressDialog(activity);
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        if (response == null || response.ret != 0) {
            FinanceBuyActivity.callShowAccountTip(activity, false, null);
            return;
        }
        FinanceBuyActivity.setBondCard(activity, response);
        FinanceBuyActivity.setBankListItems(activity, response.item_bank_list);
        List<BankInfo> cards = null;
        if (response.item_bank_list != null) {
            for (BondCardById.BankListItem item : response.item_bank_list) {
                // The loop does not stop at a match, so when several items share the id the last
                // one is selected and supplies the cards.
                if (FinanceBuyActivity.getItemId(activity).equalsIgnoreCase(item.item_id)) {
                    FinanceBuyActivity.setSelectedBankItem(activity, item);
                    cards = item.bank_info;
                }
            }
        }
        if (cards == null || cards.isEmpty()) {
            FinanceBuyActivity.callShowBondDialog(activity, 2);
            return;
        }
        BankInfoListener.showCards(activity, cards);
    }
}
