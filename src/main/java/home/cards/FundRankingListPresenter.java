/*
 * Loads one page of the fund ranking list for a fragment and drives its list, paging and error
 * states from the result. The query map comes from FundRankingParam, the request runs on the io
 * scheduler, is delivered on the main thread and is dropped when the fragment is destroyed. Both
 * outcomes first hide the loading and load-more indicators. Branching then uses
 * params.isRefreshing() and a page number. The separate refreshing argument is only handed to
 * showFunds together with the fund list.
 */
package home.cards;

import android.util.Pair;

import com.sylara.finance.app.component.http.ApiFactory;
import com.sylara.finance.app.component.http.callback.ResultException;
import com.sylara.finance.app.model.fund.FundRankList;
import com.sylara.finance.investment.fundranking.FundRankingListFragment;
import com.sylara.finance.pandora.rxlifecycle.FragmentEvent;

import java.util.Map;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class FundRankingListPresenter extends BasePresenter<FundRankingListFragment> {

    /**
     * The callbacks keep a reference to params and read isRefreshing() and getPageNo() when the
     * response arrives. So changes made to the same object in the meantime affect which branch is
     * taken.
     */
    public void loadFundRanking(final FundRankingParam params, final boolean refreshing) {
        if (getActivity() == null || getView() == null || params == null) {
            return;
        }

        // Passing true to observeOn delays an error until already queued results have reached the
        // main thread.
        ApiFactory.INSTANCE.getBaseApiService()
                .getFundRanking(buildParams(params))
                .compose(getView().bindUntilEvent(FragmentEvent.DESTROY)) // 使用生命周期管理任务
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread(), true)
                .subscribe(new Observer<FundRankList>() {
                    @Override
                    public void onCompleted() {
                        // nothing
                    }

                    @Override
                    public void onError(Throwable e) {
                        hideLoading();
                        hideRefreshing();

                        // 参数为空
                        if (params == null) {
                            showState(2);
                            return;
                        }

                        // 如果是下拉刷新
                        if (params.isRefreshing()) {
                            // 如果是加载更多
                            if (params.getPageNo() > 1) {
                                showEmptyState();
                            } else {
                                ToastUtils.show("出错了，先看看别的吧~");
                            }
                            return;
                        }

                        // Outside refreshing mode, code 32 maps to state 0 and any other
                        // ResultException code maps to state 1. Other throwables change nothing
                        // beyond the hidden indicators.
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
                    public void onNext(FundRankList fundRankList) {
                        handleResult(fundRankList);
                    }

                    public void handleResult(FundRankList retData) {
                        hideLoading();
                        hideRefreshing();

                        // 参数有问题
                        if (params == null) {
                            showState(2);
                            return;
                        }

                        // 有数据就直接展示
                        FundRankList.Data fundRanks = retData.getData();
                        // 更新当前收益区间
                        if (getView() != null && fundRanks != null && fundRanks.getCurrentYieldRangeInfo() != null) {
                            // The current yield range is pushed to the view as a (code,
                            // description) pair whenever the response carries it, even when the
                            // fund list itself turns out to be empty.
                            getView().updateWorthDate(Pair.create(fundRanks.getCurrentYieldRangeInfo().getYieldRangeCode(),
                                    fundRanks.getCurrentYieldRangeInfo().getYieldRangeDesc()));
                        }
                        // A non-empty fund list ends handling here. showFunds receives the
                        // method's refreshing argument, not params.isRefreshing().
                        if (fundRanks != null && fundRanks.hasFundData()) {
                            if (getView() != null) {
                                getView().showFunds(fundRanks.getFundList(), refreshing);
                            }
                            return;
                        }

                        // 没有数据
                        // 如果是下拉刷新
                        if (params.isRefreshing()) {
                            // 如果是加载更多
                            if (retData.getPageNo() > 1) {
                                // For an empty page the page number comes from the response,
                                // whereas onError reads it from params. A page above 1 turns off
                                // further load-more and page 1 shows a toast. Outside refreshing
                                // mode, state 2 is shown instead.
                                disableLoadMore();
                            } else {
                                ToastUtils.show("出错了，先看看别的吧~");
                            }
                        } else {
                            showState(2);
                        }
                    }

                });
    }

    private void showState(int state) {
        if (getView() != null) {
            getView().showError(state);
        }
    }

    private void hideLoading() {
        if (getView() != null) {
            getView().hideLoading();
        }
    }

    /**
     * Completes the load-more indicator, and is called on every response, whether it succeeds or
     * fails.
     */
    private void hideRefreshing() {
        if (getView() != null) {
            getView().completeLoadMore();
        }
    }

    private void disableLoadMore() {
        if (getView() != null) {
            getView().setHasMore(false);
        }
    }

    private void showEmptyState() {
        if (getView() != null) {
            getView().failLoadMore();
        }
    }

    /**
     * With null params this falls back to the default map of a fresh FundRankingParam: empty
     * codes, pageSize 10 and pageNo 1.
     */
    private Map<String, String> buildParams(FundRankingParam params) {
        if (params == null) {
            return new FundRankingParam().toDefaultQueryMap();
        }
        return params.toQueryMap();
    }

}
