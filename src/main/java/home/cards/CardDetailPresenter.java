/*
 * Loads bank-card details for CardDetailActivity and runs the checks that come before unbinding a
 * card. Each public load method enqueues a Retrofit call. Each callback first drops the result if
 * the view is gone, then maps the response's ret code to view updates. queryUnbindInfo stores a
 * card number in a field that its callback later passes to confirmUnbind. Calls from
 * loadCardDetail and queryUnbindInfo are kept in a list and cancelled in onRelease; the
 * password-tips call is not kept there.
 */
package home.cards;

import android.support.annotation.NonNull;

import com.baidu.finance.R;
import com.sylara.finance.app.component.http.ApiFactory;
import com.sylara.finance.app.model.mycard.CardDetailModel;
import com.sylara.finance.app.model.mycard.PasswordTipsResultModel;
import com.sylara.finance.app.model.mycard.UnbindInfoModel;
import com.sylara.finance.mycard.CardDetailActivity;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CardDetailPresenter extends BasePresenter<CardDetailActivity> {

    /**
     * Holds the cardHexNumber argument of the latest queryUnbindInfo, not its cardNumber argument;
     * the unbind callback reads it only when unbind is enabled.
     */
    private String cardNumber;

    /**
     * Holds the calls to cancel in onRelease; entries are never removed, so finished calls stay
     * here until release.
     */
    private List<Call> calls = new ArrayList<>();

    private Callback<PasswordTipsResultModel> pwdTipsCallback = new Callback<PasswordTipsResultModel>() {
        @Override
        public void onResponse(@NonNull Call<PasswordTipsResultModel> call,
                               @NonNull Response<PasswordTipsResultModel> response) {
            CardDetailActivity cardDetailActivity = getView();
            if (null == cardDetailActivity) {
                return;
            }
            PasswordTipsResultModel passwordTipsResultModel = response.body();
            if (passwordTipsResultModel != null) {
                // Only ret "0" counts as a valid answer. The unbind flag is true when the
                // password-number flag is "1" or "2", and false for any other value, including
                // null.
                if ("0".equals(passwordTipsResultModel.getRet())) {
                    getView().setUnbindFlag("1".equals(passwordTipsResultModel.getPwdNumberFlag())
                            || "2".equals(passwordTipsResultModel.getPwdNumberFlag()));
                } else {
                    // Any ret other than "0", a null body, or a network failure clears the flag
                    // rather than setting it to false.
                    getView().clearUnbindFlag();
                }
            } else {
                getView().clearUnbindFlag();
            }
        }

        @Override
        public void onFailure(@NonNull Call<PasswordTipsResultModel> call, @NonNull Throwable t) {
            CardDetailActivity cardDetailActivity = getView();
            if (null == cardDetailActivity) {
                return;
            }
            getView().clearUnbindFlag();
        }
    };

    private Callback<UnbindInfoModel> unbindInfoCallback = new Callback<UnbindInfoModel>() {
        @Override
        public void onResponse(@NonNull Call<UnbindInfoModel> call, @NonNull Response<UnbindInfoModel> response) {
            CardDetailActivity cardDetailActivity = getView();
            if (null == cardDetailActivity) {
                return;
            }
            // Loading is hidden before the body is checked, so every response path, success or
            // error, dismisses it.
            getView().hideLoading();
            UnbindInfoModel unbindInfoModel = response.body();
            if (null != unbindInfoModel) {
                // unbind_enabled "0" goes straight to the confirm step with the number saved by
                // queryUnbindInfo. "1" shows the server's own message, and any other value or a
                // null body shows the generic server error.
                if ("0".equals(unbindInfoModel.getUnbind_enabled())) {
                    getView().confirmUnbind(cardNumber);
                } else if ("1".equals(unbindInfoModel.getUnbind_enabled())) {
                    getView().showMessage(unbindInfoModel.getRet_msg());
                } else {
                    getView().showMessage(getView().getString(R.string.mycard_removebind_error_server));
                }
            } else {
                getView().showMessage(getView().getString(R.string.mycard_removebind_error_server));
            }
        }

        @Override
        public void onFailure(@NonNull Call<UnbindInfoModel> call, @NonNull Throwable t) {
            CardDetailActivity cardDetailActivity = getView();
            if (null == cardDetailActivity) {
                return;
            }
            getView().hideLoading();
            getView().showMessage(getView().getString(R.string.mycard_removebind_error_net));
        }
    };

    private Callback<CardDetailModel> cardDetailCallback = new Callback<CardDetailModel>() {
        @Override
        public void onResponse(@NonNull Call<CardDetailModel> call, @NonNull Response<CardDetailModel> response) {
            CardDetailActivity cardDetailActivity = getView();
            if (null == cardDetailActivity) {
                return;
            }

            CardDetailModel cardDetailModel = response.body();
            // ret "0" passes the model to the view and "99003" switches to the no-product state.
            // Any other code or a null body sets loading state 2, while a transport failure sets
            // state 1, so the view can tell the two cases apart.
            if (cardDetailModel != null) {
                String ret = cardDetailModel.getRet();
                if ("0".equals(ret)) {
                    getView().onDetailLoaded(cardDetailModel);
                    getView().hideLoading();
                } else if ("99003".equals(ret)) {
                    getView().onNoProductLoaded();
                    getView().hideLoading();
                } else {
                    getView().setLoadingState(2);
                }
            } else {
                getView().setLoadingState(2);
            }
        }

        @Override
        public void onFailure(@NonNull Call<CardDetailModel> call, @NonNull Throwable t) {
            CardDetailActivity cardDetailActivity = getView();
            if (null == cardDetailActivity) {
                return;
            }
            getView().setLoadingState(1);
        }
    };

    public void loadCardDetail(String cardNumber, String cardId, String cardHexNumber) {
        Call<CardDetailModel> call = ApiFactory.INSTANCE.getBankCardApiService().
                getCardDetail(cardNumber, cardId, cardHexNumber);
        calls.add(call);
        call.enqueue(cardDetailCallback);
    }

    public void loadPwdTips() {
        ApiFactory.INSTANCE.getBankCardApiService().getPwdTip().enqueue(pwdTipsCallback);
    }

    public void queryUnbindInfo(String cardNumber, String cardId, String cardHexNumber) {
        // 保存卡号，确认解绑时使用
        this.cardNumber = cardHexNumber;

        Call<UnbindInfoModel> unbindInfoModelCall = ApiFactory.INSTANCE
                .getBankCardApiService().queryUnbindInfo(cardNumber, cardId, cardHexNumber);

        calls.add(unbindInfoModelCall);
        unbindInfoModelCall.enqueue(unbindInfoCallback);
    }

    @Override
    public void onRelease() {
        super.onRelease();
        // Every tracked call is cancelled, including ones that have already finished.
        for (Call call : calls) {
            call.cancel();
        }
    }
}
