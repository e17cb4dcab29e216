/*
 * Loads the fund ranking through FinanceRequestManager and sends the result to the attached
 * FundRankingPageFragment. loadMore tells the callbacks whether the answer is a first page or a
 * following one: show() and failed() branch on it to either replace the list and range filter, or
 * append and finish the pull-up. Each callback checks again that the view is still attached before
 * it touches the fragment.
 */
package gpt;

import android.text.TextUtils;
import android.util.Pair;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.baidu.finance.model.fund.FundRanking;
import com.baidu.finance.module.investment.fundranking.FundRankingPageFragment;

import home.cards.BasePresenter;
import home.cards.CollectionUtils;
import unnamed.FinanceRequestManager;

/**
 * Loads the old fund ranking page: a first load fills the range filter and the list (or says
 * there is nothing: state 2); a next page is added below. A first load the server refused shows
 * state 1, one that did not reach it state 0, both with a retry; a failed next page lets the user
 * pull again.
 */
public class FundRankingPresenter extends BasePresenter<FundRankingPageFragment> {

    public void loadFundRanking(final FundRankingQuery query, final boolean loadMore) {
        // Nothing is requested without an attached view or a query, and the caller is not told.
        if (getView() == null || query == null) {
            return;
        }
        if (!loadMore) {
            // Only a first load shows the full loading view; a next page relies on the list's own
            // pull-up indicator.
            getView().showLoading();
        }
        FinanceRequestManager.getInstance().queryFundRanking(query.toParams(),
                new Response.Listener<FundRanking>() {
                    @Override
                    public void onResponse(FundRanking response) {
                        FundRankingPageFragment view = getView();
                        if (view == null) {
                            return;
                        }
                        // A response with ret other than "0", or with no data, counts as a refusal
                        // and gives error type 1.
                        if (response == null || !"0".equals(response.getRet()) || response.getData() == null) {
                            failed(view, loadMore, 1);
                            return;
                        }
                        show(view, response.getData(), loadMore);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (getView() != null) {
                            // A Volley error means no usable answer arrived, so the error type is
                            // 0.
                            failed(getView(), loadMore, 0);
                        }
                    }
                });
    }

    private static void show(FundRankingPageFragment view, FundRanking.Data data, boolean loadMore) {
        view.hideLoading();
        if (loadMore) {
            // A next page always ends the pull-up. A page with no funds sets hasMoreData to false,
            // so no further page is offered.
            view.pullUpRefreshComplete();
            if (data.hasFundData()) {
                view.setFundList(data.getFundList(), true);
            } else {
                view.setHasMoreData(false);
            }
            return;
        }
        FundRanking.Data.YieldRangeList current = data.getCurrentYieldRangeInfo();
        // The range filter is filled only when the current range has a description to show;
        // otherwise the filter is left as it was.
        if (current != null && !TextUtils.isEmpty(current.getYieldRangeDesc())) {
            view.setDateList(Pair.create(current.getYieldRangeCode(), current.getYieldRangeDesc()),
                    data.getYieldRangeList());
        }
        // A first page with no funds shows state 2, the empty view, in place of the list.
        if (CollectionUtils.isEmpty(data.getFundList())) {
            view.showError(2);
        } else {
            view.setFundList(data.getFundList(), false);
        }
    }

    private static void failed(FundRankingPageFragment view, boolean loadMore, int type) {
        if (loadMore) {
            // A failed next page keeps the rows already loaded and only marks the pull-up as
            // failed.
            view.pullUpRefreshFailed();
        } else {
            view.hideLoading();
            view.showError(type);
        }
    }
}
