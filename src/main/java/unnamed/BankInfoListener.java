/*
 * Handles the answer to the paying-card request for two screens; the constructor that was used
 * decides which. On the buy screen the progress dialog is closed, and a missing card opens the
 * bind dialog. Otherwise showCards stores the cards, builds the single-choice name list, wires the
 * card row to the picker and hands on the paying card. On the insurance screen the answer is
 * copied into a BankCardInfo and filled in, and a missing card goes to the screen's error handler
 * with a null error.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;
import android.widget.ArrayAdapter;

import com.android.volley.Response;
import com.baidu.finance.model.BankInfo;
import com.baidu.finance.model.SelfChannelBankCardInfoQuery;
import com.baidu.finance.ui.trade.FinanceBuyActivity;
import com.baidu.finance.ui.trade.FinanceBuyInsuranceProduct;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The card that pays for this product arrived and is shown, with its limits and bank branch; a
 * buy page without one sends the user to binding a card, the insurance page closes with a tip.
 */
public class BankInfoListener implements Response.Listener<BankInfo> {

    private final FinanceBuyActivity activity;
    private final FinanceBuyInsuranceProduct insuranceActivity;

    public BankInfoListener(FinanceBuyActivity activity) {
        this.activity = activity;
        this.insuranceActivity = null;
    }

    public BankInfoListener(FinanceBuyInsuranceProduct activity) {
        this.activity = null;
        this.insuranceActivity = activity;
    }

    @Override
    public void onResponse(BankInfo info) {
        // Exactly one of the two fields is non-null. This branch returns, so the buy-screen steps
        // below never run with a null activity.
        if (insuranceActivity != null) {
            showInsuranceCard(info);
            return;
        }
        Dialog dialog = FinanceBuyActivity.getProgressDialog(activity);
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        // A response with no bank_code counts as no card at all, the same as a null response.
        if (info == null || info.bank_code == null) {
            FinanceBuyActivity.callShowBondDialog(activity, 2);
            return;
        }
        // With a one-item list, the buy screen's choice dialog offers only this card.
        showCards(activity, Collections.singletonList(info));
    }

    /**
     * The default card (or the first) pays; the card row opens the choice among all of them.
     */
    static void showCards(final FinanceBuyActivity activity, List<BankInfo> cards) {
        // Expects a non-empty list, because cards.get(0) is read before the loop.
        FinanceBuyActivity.setBankInfos(activity, cards);
        List<String> names = new ArrayList<String>();
        BankInfo paying = cards.get(0);
        for (BankInfo card : cards) {
            names.add(card.bank_name + " " + card.display_account_no);
            // If several cards carry default_or_not "1", the last one pays, and with none the
            // first card pays. Example: A "0", B "1", C "1" gives C.
            if ("1".equals(card.default_or_not)) {
                paying = card;
            }
        }
        // Names are added in the same order as the cards, so a position picked in this adapter
        // indexes the stored card list.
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

    private void showInsuranceCard(BankInfo info) {
        insuranceActivity.dismissProgress();
        if (info == null || info.bank_code == null) {
            insuranceActivity.onBankInfoError(null);
            return;
        }
        // BankCardInfo is an inner class, so a SelfChannelBankCardInfoQuery instance is made only
        // to enclose it.
        SelfChannelBankCardInfoQuery.BankCardInfo card = new SelfChannelBankCardInfoQuery().new BankCardInfo();
        card.bank_code = info.bank_code;
        card.bank_name = info.bank_name;
        card.account_no = info.account_no;
        card.display_account_no = info.display_account_no;
        // The answer's province and city codes go into the card's province and city fields. Its
        // max_amount becomes the single-payment limit.
        card.bank_province = info.bank_province_code;
        card.bank_city = info.bank_city_code;
        card.single_limit = info.max_amount;
        card.need_bank_sign = info.need_bank_sign;
        // The adapter holds only this card, so the dialog opened from the card row lists just it.
        insuranceActivity.bankCardAdapter = new ArrayAdapter<String>(insuranceActivity,
                android.R.layout.simple_list_item_single_choice, new String[]{info.bank_name + " " + info.display_account_no});
        insuranceActivity.bankCardLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                insuranceActivity.showBankCardDialog();
            }
        });
        insuranceActivity.fillBankCardInfo(card);
    }
}
