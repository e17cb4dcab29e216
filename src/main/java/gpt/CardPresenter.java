/*
 * Fetches the bank card list through the Retrofit bank card service and reports it to the attached
 * CardFragment. A call that is already running blocks new ones, so there is at most one request at
 * a time. Each callback clears requestCall before it checks the view, so a later requestCards can
 * start even when the fragment has gone. onRelease cancels a call that is still in flight.
 */
package gpt;

import com.baidu.finance.mycard.fragment.CardFragment;
import com.sylara.finance.app.component.http.ApiFactory;
import com.sylara.finance.app.model.mycard.BankCardsModel;

import home.cards.BasePresenter;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Loads the user's bank cards for {@link CardFragment}, one request at a time: the supported and
 * the unsupported cards, or error 1 (network) or 2 (the server refused).
 */
public class CardPresenter extends BasePresenter<CardFragment> {

    /**
     * Non-null only between enqueue and a callback. It works as the busy flag that keeps requests
     * from overlapping.
     */
    private Call<BankCardsModel> requestCall;

    public void requestCards() {
        // A second call while one is pending is dropped, not queued.
        if (requestCall != null) {
            return;
        }
        requestCall = ApiFactory.INSTANCE.getBankCardApiService().getBankCards();
        requestCall.enqueue(new Callback<BankCardsModel>() {
            @Override
            public void onResponse(Call<BankCardsModel> call, Response<BankCardsModel> response) {
                requestCall = null;
                CardFragment view = getView();
                if (view == null) {
                    return;
                }
                BankCardsModel model = response.body();
                // Success is ret "0" in a parsed body. A missing body, for example after a non-2xx
                // response, counts as a refusal with error 2, the same as any other ret.
                if (model != null && "0".equals(model.getRet())) {
                    view.requestCardsDataSuccess(model.getBank_card_list(), model.getUnsupport_bank_card_list());
                    // The loading view is hidden here only on success; on the failure paths,
                    // requestCardsDataFail is left to handle it.
                    view.hideLoadingView();
                } else {
                    view.requestCardsDataFail(2);
                }
            }

            @Override
            public void onFailure(Call<BankCardsModel> call, Throwable t) {
                requestCall = null;
                if (getView() != null) {
                    getView().requestCardsDataFail(1);
                }
            }
        });
    }

    @Override
    public void onRelease() {
        super.onRelease();
        if (requestCall != null) {
            requestCall.cancel();
        }
    }
}
