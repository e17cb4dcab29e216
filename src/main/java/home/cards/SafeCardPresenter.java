/*
 * Drives SafeCardFragment: it loads the current safe card, reports a look state for a pending
 * replacement, and starts a card change. loadSafeCards and sendLookState use Retrofit callbacks.
 * changeCard runs an RxJava query for selectable cards behind a progress dialog. A non-empty
 * result opens SafeCardChooseCardActivity, and an empty one asks the user to bind another card
 * first.
 */
package home.cards;

import android.app.Activity;
import android.os.Build;
import android.view.View;

import com.baidu.sapi2.utils.enums.Domain;
import com.sylara.finance.app.common.ResourceUrls;
import com.sylara.finance.app.component.http.ApiFactory;
import com.sylara.finance.app.component.login.LoginManager;
import com.sylara.finance.app.component.web.WebBrowser;
import com.sylara.finance.app.model.base.BaseModel;
import com.sylara.finance.app.model.safecard.SafeCardChooseCardModel;
import com.sylara.finance.app.model.safecard.SafeCardModel;
import com.sylara.finance.mycard.activity.SafeCardChooseCardActivity;
import com.sylara.finance.mycard.fragment.SafeCardFragment;
import com.sylara.finance.pandora.utils.str.StringUtil;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SafeCardPresenter extends LazyFragmentPresenter<SafeCardFragment> {

  private Callback<SafeCardModel> safeCardCallback = new Callback<SafeCardModel>() {
    // These checks run in the same order as in P2PCardPresenter: the activity exists, it is not
    // destroyed (API 17 and up), the call was not cancelled, and the view still exists.
    @Override public void onResponse(Call<SafeCardModel> call, Response<SafeCardModel> response) {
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
        SafeCardModel cardModel = response.body();
        if (cardModel != null && "0".equals(cardModel.getRet())) {
          getView().setCardModel(cardModel);
        } else {
          getView().showError();
        }
      } else {
        getView().showError();
      }
    }

    // A network failure shows the content state, not the error view used for bad responses.
    @Override public void onFailure(Call<SafeCardModel> call, Throwable t) {
      if (getView() != null) {
        getView().showContent();
      }
    }
  };

  @Override public void onRelease() {
    super.onRelease();
    for (Call call : calls) {
      call.cancel();
    }
  }

  /**
   * Only sendLookState calls are added here. loadSafeCards never adds its call, so onRelease does
   * not cancel it.
   */
  private List<Call> calls = new ArrayList<>();

  private Callback<BaseModel> lookStateCallback = new Callback<BaseModel>() {
    @Override public void onResponse(Call<BaseModel> call, Response<BaseModel> response) {
      // Only a body with ret "0" counts as sent; a bad response or a failure marks the fragment
      // for a later refresh, with no retry here.
      if (response != null && response.body() != null && "0".equals(response.body().getRet())) {
        // 发送成功
      } else if (getView() != null) {
        getView().markRefreshPending();
      }
    }

    @Override public void onFailure(Call<BaseModel> call, Throwable t) {
      if (getView() != null) {
        getView().markRefreshPending();
      }
    }
  };

  public void loadSafeCards() {
    ApiFactory.INSTANCE.getBankCardApiService().getSafeCards().enqueue(safeCardCallback);
  }

  public void sendLookState() {
    SafeCardFragment fragment = getView();
    if (fragment == null) {
      return;
    }
    String replaceId = fragment.getReplaceId();
    // With no replace id no request is made, so nothing is tracked either.
    if (!StringUtil.isEmpty(replaceId)) {
      Call<BaseModel> baseModelCall =
          ApiFactory.INSTANCE.getBankCardApiService().sendLookState(replaceId);
      calls.add(baseModelCall);
      baseModelCall.enqueue(lookStateCallback);
    }
  }

  /**
   * 查询可选的银行卡：有可用的银行卡时进入选卡页，
   * 否则弹窗提示先去绑定新的银行卡。
   */
  public void changeCard() {
    SafeCardFragment fragment = getView();
    if(fragment == null){
      return;
    }
    // This is the same query that SafeCardChoosePresenter uses for its card list.
    ApiFactory.INSTANCE.getBaseApiService().querySafeCardChoose()
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Subscriber<SafeCardChooseCardModel>() {
          // onStart runs on the subscribing thread before the request starts; each ending path,
          // onNext, onCompleted or onError, dismisses the dialog.
          @Override public void onStart() {
            super.onStart();
            fragment.showDialog();
          }

          @Override public void onCompleted() {
            fragment.dismissDialog();
          }

          @Override public void onError(Throwable e) {
            fragment.dismissDialog();
            ToastUtils.show("网络异常，请稍后重试");
          }

          @Override public void onNext(SafeCardChooseCardModel safeCardChooseCardModel) {
            Activity activity = getActivity();
            fragment.dismissDialog();
            if (fragment == null || activity == null || safeCardChooseCardModel == null) {
              return;
            }
            // A null data list does nothing beyond closing the dialog; a non-empty list opens the
            // chooser, and an empty one shows the bind prompt.
            if(safeCardChooseCardModel.getData() != null){
              if(safeCardChooseCardModel.getData().size() > 0){
                StatTracker.trackEvent(activity,"A_CardList_ChangeSafeCard");
                SafeCardChooseCardActivity.open(activity);
              }else {
                try {
                  CommonDialog.DialogBuilder dialogBuilder = new CommonDialog.DialogBuilder(activity);
                  dialogBuilder.hideTitle();
                  dialogBuilder.setMessage("您只有一张可用的银行卡，如需更换请先去绑定新的银行卡。");
                  dialogBuilder.setNegativeText("取消");
                  dialogBuilder.setPositiveText("去绑卡");
                  dialogBuilder.setPositiveListener( v -> {
                    StatTracker.trackEvent(getActivity(), "A_CardList_AddCard");
                    // The bind page depends on the login domain: online and QA each open their own
                    // URL, and for any other domain the button only records the tracking event.
                    if (LoginManager.domain == Domain.DOMAIN_ONLINE) {
                      new WebBrowser.Builder(ResourceUrls.bindCardUrl).start(getActivity());
                    } else if (LoginManager.domain == Domain.DOMAIN_QA) {
                      new WebBrowser.Builder(ResourceUrls.bindCardAltUrl).start(getActivity());
                    }
                  });
                  dialogBuilder.show();
                }catch (Exception e){
                  ToastUtils.show("请先绑定一张理财支持的银行卡");
                }
              }
            }
          }
        });
  }
}
