/*
 * Fetches the bank-card lists for a BankCardFragment and pushes the result into it, keeping at
 * most one request in flight. loadBankCards does nothing while requestCall is set, and both
 * callback paths clear requestCall so the next call can fetch again. A missing body or a ret other
 * than "0" sets loading state 2, a network failure sets state 1, and success fills the lists and
 * hides loading.
 */
package home.cards;

import com.sylara.finance.app.component.http.ApiFactory;
import com.sylara.finance.app.model.mycard.BankCardsModel;
import com.sylara.finance.mycard.MyCardActivity;
import com.sylara.finance.mycard.fragment.BankCardFragment;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BankCardPresenter extends LazyFragmentPresenter<BankCardFragment> {

    /**
     * Makes the activity's tabs update only on the first successful load.
     */
    private boolean firstLoad = true;

    private Call<BankCardsModel> requestCall = null;

    private Callback<BankCardsModel> callback = new Callback<BankCardsModel>() {
        @Override
        public void onResponse(Call<BankCardsModel> call, Response<BankCardsModel> response) {
            requestCall = null;
            // The response can arrive after the view has detached; nothing is touched then.
            if (getView() == null) { //不再绑定
                return;
            }
            if (response.body() == null) {
                getView().setLoadingState(2);
            } else {
                BankCardsModel bankCardsModel = response.body();
                if (bankCardsModel != null && "0".equals(bankCardsModel.getRet())) {
                    getView().setCardLists(bankCardsModel.getDeposit_card_list(), bankCardsModel.getAi_card_list(), bankCardsModel.getUnsupport_bank_card_list());
                    // The tab update runs only when the host is a MyCardActivity, and firstLoad is
                    // cleared only in that case.
                    if (firstLoad && getActivity() instanceof MyCardActivity) {
                        firstLoad = false;
                        ((MyCardActivity) getActivity()).updateTabs(bankCardsModel.isSafe_card(),bankCardsModel.isP2p_card());
                    }
                    getView().hideLoading();
                } else {
                    getView().setLoadingState(2);
                }
            }
        }

        @Override
        public void onFailure(Call<BankCardsModel> call, Throwable t) {
            requestCall = null;
            if (getView() == null) { //不再绑定
                return;
            }
            getView().setLoadingState(1);
        }
    };

    public void loadBankCards() {
        if (requestCall == null) {
            requestCall = ApiFactory.INSTANCE.getBankCardApiService().getBankCards();
            requestCall.enqueue(callback);
        }
    }

    /**
     * Cancels any request still in flight when the presenter is released.
     */
    @Override
    public void onRelease() {
        super.onRelease();
        if (requestCall != null) {
            requestCall.cancel();
        }
    }
}
