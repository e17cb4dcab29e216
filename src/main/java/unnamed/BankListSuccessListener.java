/*
 * Handles the list of cards a redemption can be paid to. Each item's bank_info entries are
 * flattened, in order, into one card list with a matching single-choice name list, and the card
 * row is wired to the selector. The done flag is set first, so it is set on every answer, even one
 * without a list. The first card is shown only if the default-card request has not already loaded
 * one.
 */
package unnamed;

import android.view.View;
import android.widget.ArrayAdapter;

import com.android.volley.Response;
import com.baidu.finance.model.BankInfo;
import com.baidu.finance.model.BondCardById;
import com.baidu.finance.ui.trade.FinanceSellActivity2;

import java.util.ArrayList;
import java.util.List;

/**
 * The cards the redemption can be paid to: the card row opens the choice among them; without a
 * default card the first is shown.
 */
public class BankListSuccessListener implements Response.Listener<BondCardById> {

    private final FinanceSellActivity2 activity;

    public BankListSuccessListener(FinanceSellActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(BondCardById response) {
        FinanceSellActivity2.setQueryBankCardsDone(activity, true);
        if (response == null || response.ret != 0 || response.item_bank_list == null) {
            return;
        }
        // The raw item list is stored even when flattening yields no cards. In that case the
        // adapter, card list and row listener stay unset.
        FinanceSellActivity2.setBankList(activity, response.item_bank_list);
        List<BankInfo> cards = new ArrayList<BankInfo>();
        for (BondCardById.BankListItem item : response.item_bank_list) {
            if (item.bank_info != null) {
                cards.addAll(item.bank_info);
            }
        }
        if (cards.isEmpty()) {
            return;
        }
        List<String> names = new ArrayList<String>();
        for (BankInfo card : cards) {
            names.add(card.bank_name + " " + card.display_account_no);
        }
        FinanceSellActivity2.setAdapter(activity, new ArrayAdapter<String>(activity,
                android.R.layout.simple_list_item_single_choice, names));
        FinanceSellActivity2.setChannelBankList(activity, cards);
        FinanceSellActivity2.getBankItem(activity).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FinanceSellActivity2.callShowBankSelector(activity);
            }
        });
        // If the default-card answer arrived first, it set the loaded flag and its card stays. If
        // this list arrives first, cards.get(0) is shown until the default-card answer shows its
        // own card.
        if (!FinanceSellActivity2.isBankInfoLoaded(activity)) {
            FinanceSellActivity2.callShowBank(activity, cards.get(0));
        }
    }
}
