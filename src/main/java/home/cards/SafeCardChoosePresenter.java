/*
 * Backs the screen where the user picks a new safe card. loadCards queries the selectable cards
 * with RxJava on an IO thread and receives the result on the main thread. The result refreshes the
 * customer-service number, cached in a static field and in local config. It also rebuilds a list
 * that starts with the current safe card, built from SafeCardFragment's static cardInfo.
 * selectCard calls ChatLauncher.launch, and its callback opens the SMS verification screen for the
 * chosen entry when the status is 0.
 */
package home.cards;

import android.text.TextUtils;

import com.sylara.finance.app.component.http.ApiFactory;
import com.sylara.finance.app.model.safecard.SafeCardChooseCardModel;
import com.sylara.finance.mycard.activity.SafeCardChooseCardActivity;
import com.sylara.finance.mycard.activity.SafeCardSmsActivity;
import com.sylara.finance.mycard.fragment.SafeCardFragment;
import com.sylara.finance.mycard.model.SmsBankInfo;
import com.sylara.finance.mycard.util.ImagePathUtils;
import com.sylara.finance.pandora.utils.str.StringUtil;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SafeCardChoosePresenter extends BasePresenter<SafeCardChooseCardActivity> {

  /**
   * Static, so the value outlives this presenter; it is passed on to the SMS screen and set only
   * by saveSafeCardTel or loadSafeCardTel.
   */
  public static String safeCardTelNum = "";
  /**
   * requestChooseCards rebuilds this list, and onSelectResult indexes it with the position chosen
   * on screen.
   */
  private List<SafeCardChooseCardModel.DataBean> bankCardList = new ArrayList<>();

  public void loadCards() {
    requestChooseCards();
  }

  /**
   * 获取可供选择的银行卡列表
   */
  private void requestChooseCards() {
    ApiFactory.INSTANCE.getBaseApiService().querySafeCardChoose()
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Subscriber<SafeCardChooseCardModel>() {
          @Override public void onCompleted() {
          }

          @Override public void onError(Throwable e) {
            // On error the cached number is reloaded and the screen is closed; the reload runs
            // before the view check, so the static field is refreshed even when the activity is
            // gone.
            loadSafeCardTel();
            SafeCardChooseCardActivity activity = getView();
            if (activity == null) {
              return;
            }
            activity.finish();
          }

          @Override public void onNext(SafeCardChooseCardModel safeCardChooseCardModel) {
            SafeCardChooseCardActivity activity = getView();
            // A non-empty number from the server replaces the cache; otherwise the stored value is
            // used, or "90000" when none was ever saved.
            if (safeCardChooseCardModel != null && !StringUtil.isEmpty(
                safeCardChooseCardModel.getCustomerServiceTelephone())) {
              saveSafeCardTel(safeCardChooseCardModel.getCustomerServiceTelephone());
            } else {
              loadSafeCardTel();
            }
            if (activity == null || safeCardChooseCardModel == null) {
              return;
            }
            activity.setLoadingVisible(false);
            // A null or empty data list only hides the loading view and leaves bankCardList and
            // the shown cards unchanged.
            if (safeCardChooseCardModel.getData() != null
                && safeCardChooseCardModel.getData().size() > 0) {
              List<SafeCardChooseCardModel.DataBean> datas =
                  safeCardChooseCardModel.getData();
              bankCardList.clear();
              SafeCardChooseCardModel.DataBean currentBean = buildCurrentCardBean();
              if(currentBean != null){
                // 首先加入安全卡
                bankCardList.add(currentBean);
              }
              // Null server entries are skipped, so screen positions match this list. Example: the
              // current card plus server entries [A, null, B] gives [current, A, B].
              for (SafeCardChooseCardModel.DataBean tmp : datas) {
                if (tmp != null) {
                  bankCardList.add(tmp);
                }
              }
              activity.showCards(bankCardList);
            }
          }
        });
  }

  /**
   * 组装原有的安全卡
   * @return 当前安全卡实体，没有时返回 null
   */
  private SafeCardChooseCardModel.DataBean buildCurrentCardBean(){
    if(SafeCardFragment.cardInfo != null){
      // 安全卡自带cardName 但是有可能为空
      String cardNameTmp = "";
      // A null type name becomes empty because Java string concatenation would add the text
      // "null"; for example, bank name "X" with a null type name gives "X".
      if(SafeCardFragment.cardInfo.getCardTypeName() != null){
        cardNameTmp = SafeCardFragment.cardInfo.getCardTypeName();
      }
      // 重新组装一遍
      SafeCardChooseCardModel.DataBean currentBean = new SafeCardChooseCardModel.DataBean();
      currentBean.setBankName(SafeCardFragment.cardInfo.getBankName() + cardNameTmp);
      currentBean.setBankCode(SafeCardFragment.cardInfo.getBankCode());
      currentBean.setBankLogoUrl(ImagePathUtils.getTertiaryImagePath(SafeCardFragment.cardInfo.getBankCode()));
      // Marked "3", while onSelectResult continues only for "1", so choosing the current safe card
      // never opens the SMS page.
      currentBean.setIsDefault("3");
      currentBean.setDisplayAccountNo(SafeCardFragment.cardInfo.getDisplayBankCardNo());
      return currentBean;
    }
    return null;
  }

  /**
   * 选择要替换的安全卡
   */
  public void selectCard(int position){
    SafeCardChooseCardActivity activity = getView();
    if(activity == null){
      return;
    }
    if(bankCardList == null){
      return;
    }
    if(position < 0 || position > bankCardList.size()){
      return;
    }
    // The lambda captures the activity and position; the list is read only when the callback runs.
    ChatLauncher.launch(activity, (statusCode, desc) -> onSelectResult(activity, position, statusCode, desc));
  }

  private void onSelectResult(SafeCardChooseCardActivity activity, int position, int statusCode,
      String desc) {
    AppLog.debug((Object) ("statusCode" + ":" + statusCode + "," + "desc" + ":" + desc));
    // Status 0 goes on to the SMS page, status 1 shows a non-empty desc as a toast, and any other
    // status does nothing.
    if (statusCode == 0) {
      if (activity == null || bankCardList == null) {
        return;
      }
      SafeCardChooseCardModel.DataBean safeBankCard = bankCardList.get(position);
      if("1".equals(safeBankCard.getIsDefault())){
        // 跳转到短信验证码页面
        final SmsBankInfo item = new SmsBankInfo();
        // Both the display and the encrypted forms of the account number and the mobile are
        // copied, so the SMS screen gets both along with the cached service number.
        item.setNumber(safeBankCard.getDisplayAccountNo());
        item.setId(safeBankCard.getBankCode());
        item.setEncryptNumber(safeBankCard.getAccountNo());
        item.setName(safeBankCard.getBankName());
        item.setLogo(safeBankCard.getBankLogoUrl());
        item.setDisplayMobile(safeBankCard.getDisplayMobile());
        item.setRsaMobile(safeBankCard.getMobile());
        item.setSafeCardTelNum(safeCardTelNum);

        SafeCardSmsActivity.start(activity,item);
      }
    } else if (statusCode == 1) {
      if (!TextUtils.isEmpty(desc)) {
        ToastUtils.show(desc);
      }
    }
  }

  /**
   * 缓存客服电话号码
   */
  private void saveSafeCardTel(String telNum){
    safeCardTelNum = telNum;
    CommonConfig.getInstance().putString("safe_card_tel", telNum);
  }

  private void loadSafeCardTel(){
    // "90000" is the default when no number has been saved under "safe_card_tel".
    safeCardTelNum  = CommonConfig.getInstance().getString("safe_card_tel","90000");
  }
}
