/*
 * Fetches the user's P2P card list and passes it to P2PCardFragment. loadP2PCards enqueues one
 * Retrofit call. The callback drops the response if the host activity is missing or destroyed, the
 * call was cancelled, or the view is released. Otherwise it binds the model on ret "0" and shows
 * the error state for anything else.
 */
package home.cards;

import android.os.Build;

import com.sylara.finance.app.component.http.ApiFactory;
import com.sylara.finance.app.model.p2pcard.P2PCardModel;
import com.sylara.finance.mycard.fragment.P2PCardFragment;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class P2PCardPresenter extends LazyFragmentPresenter<P2PCardFragment> {


    private Callback<P2PCardModel> p2pCardCallback = new Callback<P2PCardModel>() {
        @Override
        public void onResponse(Call<P2PCardModel> call, Response<P2PCardModel> response) {
            //Activity 已退出执行操作不做处理
            if (getActivity() == null) {
                return;
            }

            //Activity 已销毁执行操作不做处理
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && getActivity().isDestroyed()) {
                return;
            }

            //请求被取消不做处理
            if (call.isCanceled()) {
                return;
            }

            //视图已经被释放不做处理
            if (getView() == null) {
                return;
            }

            if (response.body() != null) {
                P2PCardModel p2PCardModel = response.body();
                if (p2PCardModel != null && "0".equals(p2PCardModel.getRet())) {
                    getView().bindCardModel(p2PCardModel);
                } else {
                    getView().showError();
                }
            } else {
                getView().showError();
            }
        }

        @Override
        public void onFailure(Call<P2PCardModel> call, Throwable t) {
            // A network failure shows the content state, not the error state used for bad
            // responses.
            if (getView() != null)
                getView().showContent();
        }
    };

    public void loadP2PCards() {
        ApiFactory.INSTANCE.getBankCardApiService().getP2PCards().enqueue(p2pCardCallback);
    }
}
