package unnamed;

import android.app.Dialog;
import android.view.View;
import android.widget.ArrayAdapter;

import com.android.volley.Response;
import com.baidu.finance.model.BankInfo;
import com.baidu.finance.ui.trade.FinanceBuyActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The card that pays for this product arrived and is shown; a page without one sends the user to
 * binding a card.
 */
public class BankInfoListener implements Response.Listener<BankInfo> {

    private final FinanceBuyActivity activity;

    public BankInfoListener(FinanceBuyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(BankInfo info) {
        Dialog dialog = FinanceBuyActivity.getProgressDialog(activity);
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        if (info == null || info.bank_code == null) {
            FinanceBuyActivity.callShowBondDialog(activity, 2);
            return;
        }
        showCards(activity, Collections.singletonList(info));
    }

    /**
     * The default card (or the first) pays; the card row opens the choice among all of them.
     */
    static void showCards(final FinanceBuyActivity activity, List<BankInfo> cards) {
        FinanceBuyActivity.setBankInfos(activity, cards);
        List<String> names = new ArrayList<String>();
        BankInfo paying = cards.get(0);
        for (BankInfo card : cards) {
            names.add(card.bank_name + " " + card.display_account_no);
            if ("1".equals(card.default_or_not)) {
                paying = card;
            }
        }
        FinanceBuyActivity.setBankAdapter(activity, new ArrayAdapter<String>(activity,
                android.R.layout.simple_list_item_single_choice, names));
        FinanceBuyActivity.getBankLayout(activity).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FinanceBuyActivity.callShowBankSelectDialog(activity);
            }
        });
        FinanceBuyActivity.callHandleBankInfo(activity, paying);
    }
}
