/*
 * Bank-card answer for the payment screen. A ret other than "0", or a null or empty card list,
 * ends in the failure dialog. Otherwise the query is stored, one card is chosen and applied, the
 * card row gets a tap handler that opens the chooser, and the project-info request is sent. This
 * order means the limits load only once a card exists.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.android.volley.Response;
import com.baidu.finance.model.SelfChannelBankCardInfoQuery;
import com.baidu.finance.ui.crowdfunding2.BankCardChooseActivity;
import com.baidu.finance.ui.crowdfunding2.PayOrderActivity;

/**
 * The user's cards for paying into projects: the default pay card (else the first) is chosen and
 * a tap on it picks another (request 2003); then the project's limits are read. A user without a
 * card cannot pay.
 */
public class PayOrderUserStatusListener implements Response.Listener<SelfChannelBankCardInfoQuery> {
    private final PayOrderActivity activity;

    public PayOrderUserStatusListener(PayOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(SelfChannelBankCardInfoQuery query) {
        if (!"0".equals(query.ret) || query.bank_item_list == null || query.bank_item_list.isEmpty()) {
            // The server's ret_msg is shown when the server refused and gave a message. A fixed
            // text asking the user to bind a card first is used when ret was "0" but no cards came
            // back, or when ret_msg is null.
            PayOrderErrorListener.fail(activity, query.ret_msg == null || "0".equals(query.ret) ? "请先绑定银行卡" : query.ret_msg);
            return;
        }
        PayOrderActivity.setBankCardInfoQuery(activity, query);
        // Starts from the first card, and the loop replaces it with each card whose is_default_pay
        // is "1", so the last such card wins. For example, with cards A(0), B(1) and C(1), C is
        // chosen.
        SelfChannelBankCardInfoQuery.BankCardInfo chosen = query.bank_item_list.get(0);
        for (SelfChannelBankCardInfoQuery.BankCardInfo card : query.bank_item_list) {
            if ("1".equals(card.is_default_pay)) {
                chosen = card;
            }
        }
        PayOrderActivity.invokeApplyBankCard(activity, chosen);
        // The tap handler is attached here, so the chooser can only open once a card list has
        // loaded.
        PayOrderActivity.getBankCardLayout(activity).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, BankCardChooseActivity.class);
                intent.putExtra("project_code", PayOrderActivity.getProjectCode(activity));
                intent.putExtra("bank_card_info", PayOrderActivity.getBankCardInfoQuery(activity));
                // The current card's account number goes along as chosen_card_no, next to the
                // whole stored query.
                intent.putExtra("chosen_card_no", PayOrderActivity.getSelectedBankCard(activity).account_no);
                // 2003 is the request code that the screen's result handling must match.
                activity.startActivityForResult(intent, 2003);
            }
        });
        // The project's limits are asked for only after a card has been applied.
        PayOrderActivity.invokeQueryProjectInfo(activity);
    }
}
