/*
 * Requests the fund ranking init data once per call and routes the outcome to the hosting
 * activity. The request runs on the io scheduler, is delivered on the main thread and is dropped
 * when the activity is destroyed. A non-empty result is written to the file cache under the key
 * FundRankInit. That cache write happens even for a silent load, but only a non-silent load pushes
 * the data to the view. The silent flag also suppresses every error and empty-result state, so
 * such a load only toggles the loading indicator.
 */
package home.cards;

import com.sylara.finance.app.component.http.ApiFactory;
import com.sylara.finance.app.component.http.callback.ResultException;
import com.sylara.finance.app.model.fund.FundRankInit;
import com.sylara.finance.investment.fundranking.FundRankingActivity;
import com.sylara.finance.pandora.rxlifecycle.ActivityEvent;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class FundRankInitPresenter extends BasePresenter<FundRankingActivity> {

    /**
     * Returns before any request when there is no activity or view. Otherwise the loading
     * indicator is shown even for a silent load, and every callback path hides it again.
     */
    public void loadInit(final boolean silent) {
        if (getActivity() == null || getView() == null) {
            return;
        }

        showLoading();

        // Passing true to observeOn delays an error until the items already queued for the main
        // thread have been delivered.
        ApiFactory.INSTANCE.getBaseApiService()
                .getFundRankInit()
                .compose(getView().bindUntilEvent(ActivityEvent.DESTROY)) // 使用生命周期管理任务
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread(), true)
                .subscribe(new Observer<FundRankInit>() {
                    @Override
                    public void onCompleted() {
                        // nothing
                    }

                    @Override
                    public void onError(Throwable e) {
                        hideLoading();

                        // Silent loads stop here. Otherwise only ResultException errors change the
                        // view state: code 32 maps to state 0 and any other code maps to state 1.
                        // Any other throwable leaves just the loading indicator hidden.
                        if (silent) {
                            return;
                        }

                        // 网络出错
                        if (e instanceof ResultException) {
                            // 频繁请求拦截
                            if (32 == ((ResultException) e).getCode()) {
                                showState(0);
                                return;
                            }
                            showState(1);
                        }
                    }

                    @Override
                    public void onNext(FundRankInit fundRankInit) {
                        handleInit(fundRankInit);
                    }

                    public void handleInit(FundRankInit init) {
                        hideLoading();
                        // A result counts as data only when getData() is non-null and reports
                        // hasData(). Otherwise a non-silent load shows state 2 and a toast.
                        if (init.getData() != null && init.getData().hasData()) {
                            if (getView() != null) {
                                FileCache.getInstance(getActivity()).writeJson(
                                        "FundRankInit", init);
                                if (!silent) {
                                    getView().applyInitData(init.getData());
                                }
                            }
                            return;
                        }

                        if (!silent) {
                            showState(2);
                            ToastUtils.show("没有找到符合条件的基金");
                        }
                    }

                });
    }

    private void showState(int state) {
        if (getView() != null) {
            getView().showLoadError(state);
        }
    }

    private void hideLoading() {
        if (getView() != null) {
            getView().hideLoading();
        }
    }

    private void showLoading() {
        if (getView() != null) {
            getView().showLoading();
        }
    }

}
