/*
 * Hides progress and, only when ret is "0", hands the response to the activity to list the cards.
 * A null or failed response changes nothing more and shows no message.
 */
package unnamed;

import com.android.volley.Response;
import com.baidu.finance.bankcard.BankcardManageActivity;
import com.baidu.finance.model.MyBankCardsQueryResult;

/**
 * The user's bound cards arrived and are listed.
 */
public class CardListSuccessCallback implements Response.Listener<MyBankCardsQueryResult> {

    private final BankcardManageActivity activity;

    public CardListSuccessCallback(BankcardManageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(MyBankCardsQueryResult response) {
        // Progress is dismissed for every response, before the result is checked.
        BankcardManageActivity.requestDismissProgress(activity);
        if (response != null && "0".equals(response.ret)) {
            BankcardManageActivity.requestShowCardList(activity, response);
        }
    }
}
