/*
 * Shows one paged fund-ranking list with a date filter popup, loading more rows when the list is
 * scrolled to its end. A single FundRankingQuery, created in onAttach, holds the kind code, date
 * code, page number and load flags. The scroll listener, the popup callback and the retry button
 * all change that query and pass it to the presenter's loadFundRanking. On first visibility the
 * fragment either shows fund and date lists taken from its arguments or asks the presenter for
 * page 1. Its public methods such as setFundList, setDateList, showError and the pull-up callbacks
 * update the adapter, the filter bar, the status view and the query's flags.
 */
package com.baidu.finance.module.investment.fundranking;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.baidu.finance.R;
import com.baidu.finance.model.fund.FundRanking;
import com.baidu.finance.module.investment.fundranking.adapter.FundRankingAdapter;
import com.baidu.finance.module.investment.fundranking.view.FundRankingFilterPopup;
import com.sylara.finance.app.component.web.WebBrowser;
import com.sylara.finance.pandora.mvp.factory.RequiresPresenter;
import com.sylara.finance.pandora.mvp.view.PandoraSupportFragment;
import com.sylara.finance.widget.refreshbase.EmptyRefreshListener;
import com.sylara.finance.widget.refreshbase.PullToRefreshBase;
import com.sylara.finance.widget.refreshbase.widget.PullToRefreshListView;

import home.cards.CollectionUtils;
import home.cards.DensityUtils;

import gpt.FragmentFundRankingBinding;
import gpt.FundRankingPresenter;
import gpt.FundRankingQuery;

import java.util.List;

@RequiresPresenter(FundRankingPresenter.class)
public class FundRankingPageFragment extends PandoraSupportFragment<FundRankingPresenter> {
    FragmentFundRankingBinding binding;
    /**
     * Shared request state that every load passes to the presenter; its page number and date code
     * persist between loads.
     */
    FundRankingQuery query;

    FundRankingFilterPopup filterPopup;
    Activity activity;
    /**
     * Guards onSupportVisible so the initial display or fetch happens at most once per fragment
     * instance.
     */
    private boolean dataLoaded = false;
    private FundRankingAdapter rankingAdapter;

    public static final String FRAGMENT_KIND_KEY = "FRAGMENT_KIND_KEY";
    public static final String FRAGMENT_FUND_KEY = "FRAGMENT_FUND_KEY";
    public static final String FRAGMENT_DATE_KEY = "FRAGMENT_DATE_KEY";
    public static final String FRAGMENT_CUR_DATE_KEY = "FRAGMENT_CUR_DATE_KEY";

    @Deprecated
    public FundRankingPageFragment() {
    }

    /**
     * Only the first code is stored; with no codes no arguments are set, so onSupportVisible later
     * reads a null kind code.
     */
    public static FundRankingPageFragment newInstance(String... kindCode) {
        FundRankingPageFragment fragment = new FundRankingPageFragment();
        if (kindCode != null && kindCode.length > 0) {
            Bundle bd = new Bundle();
            bd.putString(FRAGMENT_KIND_KEY, kindCode[0]);
            fragment.setArguments(bd);
        }
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
        // Both are created here because onViewCreated and onSupportVisible use them, and both of
        // those run after attach.
        query = new FundRankingQuery();
        filterPopup = new FundRankingFilterPopup(this.activity);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = FragmentFundRankingBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Retry reloads with the current query as a fresh load (isLoadMore false), keeping the
        // page and date already set.
        binding.statusView.setOnClickRetryListener(() -> getPresenter().loadFundRanking(query, false));
        binding.filterBar.setWorthDateClickListener(v -> onFilterBarClick());
        PullToRefreshListView listView = binding.rankingList;
        listView.setNoMoreText("无更多数据");
        // Pull-down refresh is off; more rows load only through scroll loading, which setFundList
        // enables.
        listView.setPullRefreshEnabled(false);
        ListView list = listView.getRefreshableView();
        list.setDivider(activity.getResources().getDrawable(R.drawable.listview_divider_line));
        // The divider is 0.5 dp converted to pixels for the device density.
        list.setDividerHeight(DensityUtils.dp2px(activity, 0.5f));
        list.setFooterDividersEnabled(true);
        list.setSelector(new ColorDrawable(activity.getResources().getColor(R.color.transparent)));
        rankingAdapter = new FundRankingAdapter(activity);
        list.setAdapter(rankingAdapter);
        // Any exception from the cast or the browser launch is caught, so a click on a row that is
        // not a fund does nothing.
        list.setOnItemClickListener((parent, itemView, position, id) -> {
            try {
                String detailUrl = ((FundRanking.Data.FundList) parent.getItemAtPosition(position)).getDetailUrl();
                if (!TextUtils.isEmpty(detailUrl)) {
                    WebBrowser.start(activity, detailUrl);
                }
            } catch (Exception e) {
            }
        });
        // The list asks for more when it is scrolled to its end.
        listView.setOnRefreshListener(new EmptyRefreshListener<ListView>() {
            @Override
            public void onPullStarted(PullToRefreshBase<ListView> refreshView) {
                // The page advances only when the query allows it; otherwise the same page number
                // is requested again. For example, page 2 becomes 3 only if shouldLoadNextPage
                // returns true.
                if (query.shouldLoadNextPage()) {
                    int page = query.getPageNo();
                    query.setPageNo(++page);
                }
                getPresenter().loadFundRanking(query, true);
            }
        });
    }

    // toggles the date filter popup and its fading mask
    private void onFilterBarClick() {
        // A second tap closes the popup; when the popup has no date list yet, the tap does
        // nothing.
        if (filterPopup.isShowing()) {
            filterPopup.dismiss();
        } else if (filterPopup.hasData()) {
            binding.filterBar.setExpandedStyle();
            binding.maskView.setVisibility(View.VISIBLE);
            // The mask is made visible before its 400 ms fade from transparent to opaque, so the
            // fade can be seen.
            ObjectAnimator.ofFloat(binding.maskView, View.ALPHA, 0.0f, 1.0f).setDuration(400L).start();
            filterPopup.show(query.getDateCode(), binding.filterBar, new FundRankingFilterPopup.OnDateSelectListener() {
                @Override
                public void onDateSelected(FundRanking.Data.YieldRangeList date) {
                    // Choosing the date already in use does nothing; a new code resets to page 1
                    // and reloads as a fresh list.
                    if (!date.getYieldRangeCode().equals(query.getDateCode())) {
                        query.setPageNo(1);
                        query.setDateCode(date.getYieldRangeCode());
                        getPresenter().loadFundRanking(query, false);
                    }
                }

                @Override
                public void onDismiss() {
                    binding.filterBar.setDefaultStyle();
                    // The mask is set to GONE only after the fade-out ends, so it stays visible
                    // while its alpha drops.
                    ObjectAnimator fadeOut = ObjectAnimator.ofFloat(binding.maskView, View.ALPHA, 1.0f, 0.0f).setDuration(400L);
                    fadeOut.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            binding.maskView.setVisibility(View.GONE);
                        }
                    });
                    fadeOut.start();
                }
            });
        }
    }

    @Override
    public void onSupportVisible() {
        // Runs the first time the fragment becomes visible, not on every visit.
        if (!dataLoaded){
            dataLoaded = true;
            // Missing arguments are replaced by an empty Bundle, so every read below returns null
            // and the fetch branch is taken.
            Bundle args = getArguments() != null ? getArguments() : new Bundle();
            query.setKindCode(args.getString(FRAGMENT_KIND_KEY));
            List<FundRanking.Data.FundList> fundData = (List<FundRanking.Data.FundList>)args.getSerializable(FRAGMENT_FUND_KEY);
            List<FundRanking.Data.YieldRangeList> dateData = (List<FundRanking.Data.YieldRangeList>)args.getSerializable(FRAGMENT_DATE_KEY);
            FundRanking.Data.YieldRangeList curDateData = (FundRanking.Data.YieldRangeList)args.getSerializable(FRAGMENT_CUR_DATE_KEY);
            // The argument data is used only with a date list and a current range that has a
            // description. An empty fund list then shows error state 2 instead of fetching, and
            // the date filter is still filled.
            if (!CollectionUtils.isEmpty(dateData) && curDateData != null && curDateData.hasData()) {
                if (!CollectionUtils.isEmpty(fundData)) {
                    hideLoading();
                    setFundList(fundData, false);
                } else {
                    hideLoading();
                    showError(2);
                }
                setDateList(Pair.create(curDateData.getYieldRangeCode(), curDateData.getYieldRangeDesc()), dateData);
            } else {
                // Without usable argument data, page 1 is requested from the presenter with the
                // loading state showing.
                query.setPageNo(1);
                if (query.getPageNo() == 1){
                    showLoading();
                }
                getPresenter().loadFundRanking(query, false);
            }
        }
    }

    /**
     * A fresh load (isLoadMore false) scrolls back to the top. Both kinds of load mark the query
     * as succeeded with data and enable scroll loading.
     */
    public void setFundList(List<FundRanking.Data.FundList> fundList, boolean isLoadMore) {
        rankingAdapter.setData(fundList, isLoadMore);
        if (!isLoadMore) {
            binding.rankingList.getRefreshableView().setSelectionAfterHeaderView();
        }
        query.setLoadSucceeded(true);
        query.setHasData(true);
        binding.rankingList.setScrollLoadEnabled(true);
        // More rows are assumed only when exactly ten arrive, e.g. 10 rows keep loading on, while
        // 7 rows stop it.
        setHasMoreData(fundList.size() == 10);
    }

    /**
     * The pair carries code first and description second. Both are applied only when the
     * description is non-empty, e.g. Pair("x", "") leaves the filter bar and the query's date code
     * unchanged.
     */
    public void setDateList(Pair<String, String> dateData, List<FundRanking.Data.YieldRangeList> dateList) {
        if (dateData != null && !TextUtils.isEmpty(dateData.second)){
            binding.filterBar.setFundrankingWorthDate(dateData.second);
            query.setDateCode(dateData.first);
        }
        if (!CollectionUtils.isEmpty(dateList)) {
            filterPopup.setDateList(dateList);
        }
    }

    /**
     * Clearing both query flags records the failure before the status view shows the given state.
     */
    public void showError(int type) {
        query.setLoadSucceeded(false);
        query.setHasData(false);
        binding.statusView.showState(type);
    }

    public void hideLoading() {
        binding.statusView.hide();
    }

    public void showLoading() {
        binding.statusView.showLoading();
    }

    /**
     * Marks the load-more as succeeded and lets the list finish its loading footer.
     */
    public void pullUpRefreshComplete() {
        query.setLoadSucceeded(true);
        binding.rankingList.loadMoreComplete();
    }

    /**
     * Records the failed load-more in the query and puts the list into its failed state.
     */
    public void pullUpRefreshFailed() {
        query.setLoadSucceeded(false);
        binding.rankingList.setLoadDataFailed();
    }

    public void setHasMoreData(boolean hasMore) {
        binding.rankingList.setHasMoreData(hasMore);
    }
}
