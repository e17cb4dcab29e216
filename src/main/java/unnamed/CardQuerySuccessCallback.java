/*
 * When ret is "0", stores the query on the activity and gives its bank_item_list to the card
 * adapter, with null as the second argument.
 */
package unnamed;

import com.android.volley.Response;
import com.baidu.finance.model.SelfChannelBankCardInfoQuery;
import com.baidu.finance.ui.crowdfunding2.BankCardChooseActivity;

/**
 * The cards read again after one was added: the picker lists them.
 */
public class CardQuerySuccessCallback implements Response.Listener<SelfChannelBankCardInfoQuery> {
    private final BankCardChooseActivity activity;

    public CardQuerySuccessCallback(BankCardChooseActivity activity, BankCardChooseActivity context) {
        this.activity = activity;
    }

    @Override
    public void onResponse(SelfChannelBankCardInfoQuery query) {
        BankCardChooseActivity.dismissProgressFor(activity);
        // Calling "0".equals keeps a null ret from throwing. Any other ret leaves the stored query
        // and the list as they were.
        if ("0".equals(query.ret)) {
            BankCardChooseActivity.setBankCardInfo(activity, query);
            BankCardChooseActivity.getCardAdapter(activity).setCards(query.bank_item_list, null);
        }
    }
}
