/*
 * Sends the unbind request for RemoveBindActivity and reports the outcome. unbindCard encrypts the
 * SMS code, adds the value returned by getpw, then enqueues and tracks the call so onRelease can
 * cancel it. The callback hides loading, then reports either success or an error made of a numeric
 * kind and a message.
 */
package home.cards;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.baidu.finance.R;
import com.baidu.finance.safepay.SafePay;
import com.sylara.finance.app.component.http.ApiFactory;
import com.sylara.finance.app.model.base.BaseModel;
import com.sylara.finance.mycard.RemoveBindActivity;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RemoveBindPresenter extends BasePresenter<RemoveBindActivity> {

    private List<Call> calls = new ArrayList<>();

    private Callback<BaseModel> unbindCallback = new Callback<BaseModel>() {
        @Override
        public void onResponse(@NonNull Call<BaseModel> call, @NonNull Response<BaseModel> response) {
            if (null == getView()) {
                return;
            }
            getView().hideLoading();
            // Kind 2 with the generic server text covers a null body, and a non-"0" ret with no
            // message. Kind 4 carries the server's own ret_msg. Kind 1 below marks a network
            // failure.
            if (response.body() != null) {
                BaseModel baseModel = response.body();
                if ("0".equals(baseModel.getRet())) {
                    getView().onRemoveSuccess();
                } else {
                    if (TextUtils.isEmpty(baseModel.getRet_msg())) {
                        getView().onResultError(2, getView().getString(R.string.mycard_removebind_error_server));
                    } else {
                        getView().onResultError(4, baseModel.getRet_msg());
                    }
                }
            } else {
                getView().onResultError(2, getView().getString(R.string.mycard_removebind_error_server));
            }
        }

        @Override
        public void onFailure(@NonNull Call<BaseModel> call, @NonNull Throwable t) {
            if (null == getView()) {
                return;
            }
            getView().hideLoading();
            getView().onResultError(1, getView().getString(R.string.mycard_removebind_error_net));
        }
    };

    public void unbindCard(String cardNumber, String cardId, String cardHexNumber, String smsValidCode) {

        // Only the SMS code goes through encrypt; the card number, id and hex number are sent as
        // given.
        String rsaSmsValidCode = SafePay.getInstance().encrypt(smsValidCode);
        String pwString = SafePay.getInstance().getpw();
        Call<BaseModel> baseModelCall = ApiFactory.INSTANCE.getBankCardApiService()
                .unbindCard(
                        cardNumber,
                        cardId,
                        cardHexNumber,
                        rsaSmsValidCode,
                        pwString);

        calls.add(baseModelCall);
        baseModelCall.enqueue(unbindCallback);
    }

    @Override
    public void onRelease() {
        super.onRelease();

        // Every call made by this presenter is cancelled here, since none are ever removed from
        // the list.
        for (Call call:calls){
            call.cancel();
        }
    }
}
