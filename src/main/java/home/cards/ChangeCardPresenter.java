/*
 * Fetches a card-rebinding audit result for the stored card id on an IO thread, then shows the
 * current and new bank cards and the audit day count on the attached view on the main thread. It
 * also sends a rebinding reason for the same card id. cardId is the shared state: call setCardId
 * before loadChangeResult. A non-empty id in the audit result replaces cardId, so a later
 * submitChangeReason sends the id the server returned.
 */
package home.cards;

import com.sylara.finance.app.component.http.ApiFactory;
import com.sylara.finance.app.model.base.BaseModel;
import com.sylara.finance.app.model.safecard.ResultConfirm;
import com.sylara.finance.mycard.activity.SafeCardResultActivity;
import com.sylara.finance.mycard.model.BankInfo;
import com.sylara.finance.pandora.utils.str.StringUtil;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ChangeCardPresenter extends BasePresenter<SafeCardResultActivity> {

    /**
     * Card id sent by both requests; it is set by setCardId and may be replaced inside
     * loadChangeResult's handler.
     */
    private String cardId;

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    /**
     * 请求卡片换绑审核结果
     */
    public void loadChangeResult() {
        ApiFactory.INSTANCE.getBaseApiService().getChangeCardResult(cardId).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<ResultConfirm>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(ResultConfirm resultConfirm) {
                        handleResult(resultConfirm);
                    }

                    private void handleResult(ResultConfirm resultConfirm) {
                        // A null result, or one without replacement info, leaves the view
                        // unchanged and keeps cardId as it was.
                        if (resultConfirm == null || resultConfirm.getSafeCardReplaceInfo() == null) {
                            return;
                        }
                        // The view may already be detached when the response arrives on the main
                        // thread, so nothing is shown then.
                        if (getView() == null) {
                            return;
                        }
                        ResultConfirm.SafeCardReplaceInfoBean info = resultConfirm.getSafeCardReplaceInfo();
                        getView().showBankCards(buildCurrentBankInfo(info), buildNewBankInfo(info));

                        // An empty id keeps the previous cardId, so submitChangeReason still has
                        // an id to send.
                        String id = info.getId();
                        if (!StringUtil.isEmpty(id)) {
                            cardId = id;
                        }

                        getView().showWorkdayCount(resultConfirm.getAuditDayNum());

                    }
                });
    }

    /**
     * Builds the card currently bound from the "current" fields: logo URL, bank name, display
     * account number and bank id. Null info gives null.
     */
    private BankInfo buildCurrentBankInfo(ResultConfirm.SafeCardReplaceInfoBean info) {
        if (info != null) {
            return new BankInfo(info.getCurrentBankLogoUrl(), info.getCurrentBankName(),
                    info.getDisplayCurrentAccountNo(), info.getCurrentBankId());
        }
        return null;
    }

    /**
     * Same as buildCurrentBankInfo but from the "new" fields, giving the card being switched to.
     */
    private BankInfo buildNewBankInfo(ResultConfirm.SafeCardReplaceInfoBean info) {
        if (info != null) {
            return new BankInfo(info.getNewBankLogoUrl(), info.getNewBankName(), info.getDisplayNewAccountNo(),
                    info.getNewBankId());
        }
        return null;
    }

    /**
     * 发送换绑原因
     *
     * @param reason 换绑原因
     */
    public void submitChangeReason(String reason) {
        // observeOn comes before subscribeOn here; subscribeOn still moves the subscription onto
        // the IO scheduler, and observeOn still delivers the callbacks on the main thread.
        ApiFactory.INSTANCE.getBaseApiService().sendChangeCardReason(cardId, reason)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io()).subscribe(new Subscriber<BaseModel>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(BaseModel model) {
                handleModel(model);
            }

            private void handleModel(BaseModel model) {

            }
        });
    }
}
