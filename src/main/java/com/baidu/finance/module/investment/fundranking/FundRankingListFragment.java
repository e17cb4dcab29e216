/*
 * One page of the fund ranking pager, showing a paged list of funds for a single fund type taken
 * from its arguments. All request state lives in one FundRankingParams passed to the presenter's
 * loadFunds: fund type, page, yield range, filter map, and the loaded and visible flags. Public
 * methods such as showFundList, showLoadError and onLoadMoreDone update the list and those flags.
 * Filters are copied from the host activity's applied tags on each load. The yield range comes
 * from a popup fed by the activity's range list.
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
import android.widget.AdapterView;
import android.widget.ListView;

import com.baidu.finance.common.webview.WebBrowser;
import com.baidu.finance.model.fund.FundRankInit;
import com.baidu.finance.model.fund.FundRankList;
import com.baidu.finance.module.investment.fundranking.adapter.FundRankingListAdapter;
import com.baidu.finance.module.investment.fundranking.view.FundRankingTitleBar;
import com.baidu.finance.module.investment.fundranking.view.YieldRangePopup;
import com.baidu.finance.pandora.factory.RequiresPresenter;
import com.baidu.finance.pandora.view.PandoraSupportFragment;
import com.baidu.finance.widget.loadingview.FinanceLoadingView;
import com.baidu.finance.widget.refreshbase.OnLoadMoreListener;
import com.baidu.finance.widget.refreshbase.PullToRefreshBase;
import com.baidu.finance.widget.refreshbase.widget.PullToRefreshListView;

import gpt.Analytics;
import gpt.DensityUtils;
import gpt.FundRankingListPresenter;
import gpt.FundRankingParams;
import gpt.ListUtil;
import gpt.R;
import gpt.ReportRequest;
import gpt.SpmEncoder;
import gpt.SpmParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RequiresPresenter(presenterClass = FundRankingListPresenter.class)
public class FundRankingListFragment extends PandoraSupportFragment<FundRankingListPresenter> {
    private String spmKey;
    /**
     * Module number from the arguments, used in item-click event names and spm codes.
     */
    private int moduleKey;

    private FundRankingActivity activity;
    private FinanceLoadingView loadingView;
    private FundRankingTitleBar titleBar;
    private View alphaView;
    private PullToRefreshListView listView;
    private FundRankingListAdapter listAdapter;

    /**
     * This page's copy of the activity's applied tags, refreshed in loadFunds and turned into the
     * request's filter map.
     */
    private List<FundRankInit.Data.FilterList.Tag> selectedTags = new ArrayList<>();
    /**
     * Request state shared by every load path; a fresh instance is made on each attach.
     */
    private FundRankingParams requestParams;
    private YieldRangePopup yieldRangePopup;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Because of this cast, the fragment can only attach to FundRankingActivity; any other
        // host throws ClassCastException.
        this.activity = (FundRankingActivity) activity;
        this.requestParams = new FundRankingParams();
        this.yieldRangePopup = new YieldRangePopup(this.activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_fundranking, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loadingView = (FinanceLoadingView) view.findViewById(R.id.fundranking_loadingview);
        loadingView.setClickable(true);
        // Retry clears the visible flag and repeats the request with the current params, including
        // the current page number.
        loadingView.setOnClickRetryListener(() -> {
            dispatchVisibility(false);
            getPresenter().loadFunds(requestParams, false);
        });

        titleBar = (FundRankingTitleBar) view.findViewById(R.id.fundranking_titlebar);
        alphaView = view.findViewById(R.id.fundranking_alphaview);

        // Tapping the date header closes an open popup, or opens it when isReady() is true;
        // otherwise the tap does nothing.
        titleBar.setWorthDateClickListener((View clickedView) -> {

            if (yieldRangePopup.isShowing()) {
                yieldRangePopup.dismiss();

            } else if (yieldRangePopup.isReady()) {
                Analytics.track(clickedView.getContext(), "A_FundRank_TimeList_Open_" + requestParams.getFundTypeCode());
                titleBar.applyHighlightStyle();
                alphaView.setVisibility(View.VISIBLE);
                // Fades the dimming view in over 400 ms while the popup opens.
                ObjectAnimator anim = ObjectAnimator.ofFloat(
                        alphaView,
                        View.ALPHA,
                        0f, 1f);
                anim.setDuration(400);
                anim.start();
                yieldRangePopup.show(requestParams.getYieldRange(), titleBar, new YieldRangePopup.OnYieldRangeSelectListener() {
                    @Override
                    public void onYieldRangeSelected(FundRankInit.Data.YieldRangeList data, int innerPosition) {

                        //点击同一个时间节点不会触发统计
                        if (!data.getYieldRangeCode().equals(requestParams.getYieldRange())) {
                            // Example: fund type "3" and innerPosition 2 give the parts "5",
                            // "1003" and "21".
                            String finalSpm = SpmEncoder.encode(new SpmParams("5", "100" + requestParams.getFundTypeCode(), innerPosition + "1"));
                            Analytics.track(activity, new ReportRequest.Builder()
                                .setSpm(finalSpm)
                                .setSpmKey(spmKey)
                                .setEventKey("A_FundRank_TimeList_Open_" + requestParams.getFundTypeCode())
                                .setPageKey("A_FundRank_TimeList_Open_" + requestParams.getFundTypeCode()).build());
                            // A new range restarts from page 1 as a fresh load, not a load-more.
                            requestParams.setPage(1);
                            requestParams.setYieldRange(data.getYieldRangeCode());
                            dispatchVisibility(false);
                            getPresenter().loadFunds(requestParams, false);
                        }
                    }

                    @Override
                    public void onDismiss() {
                        titleBar.applyNormalStyle();
                        ObjectAnimator anim = ObjectAnimator.ofFloat(
                                alphaView,
                                View.ALPHA,
                                1f, 0f);
                        anim.setDuration(400);
                        // The view is made GONE only when the fade-out ends, so the fade stays
                        // visible.
                        anim.addListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                alphaView.setVisibility(View.GONE);
                            }
                        });
                        anim.start();
                    }
                });
            }
        });

        listView = (PullToRefreshListView) view.findViewById(R.id.fundranking_listview);

        listView.setNoMoreText("无更多数据");
        // Pull-down refresh is off; only load-more at the bottom is used.
        listView.setPullRefreshEnabled(false);

        //stat
        spmKey = getArguments().getString("FRAGMENT_SPM_KEY");
        moduleKey = getArguments().getInt("FRAGMENT_MODULE_KEY");
        requestParams.setFundTypeCode(getArguments().getString("FRAGMENT_KIND_KEY"));

        final ListView mListView = (ListView) listView.getRefreshableView();

        mListView.setDivider(activity.getResources().getDrawable(R.drawable.listview_divider_line));
        // The divider is 0.5 dp, converted to pixels for this device.
        mListView.setDividerHeight(DensityUtils.dpToPx(activity, 0.5f));
        mListView.setFooterDividersEnabled(true);
        mListView.setSelector(new ColorDrawable(activity.getResources().getColor(R.color.transparent)));

        listAdapter = new FundRankingListAdapter(activity);
        mListView.setAdapter(listAdapter);
        // Opens the fund's detail page in WebBrowser when it has a URL. The spm position is
        // one-based, so the first row reports 1. Any exception, such as a row that is not a
        // FundList, abandons the click.
        mListView.setOnItemClickListener((AdapterView<?> parent, View clickedView, int position, long id) -> {

            try {
                FundRankList.Data.FundList item = (FundRankList.Data.FundList) parent.getItemAtPosition(position);
                String url = item.getDetailUrl();

                if (!TextUtils.isEmpty(url)) {
                    String finalSpm = SpmEncoder.encode(new SpmParams("5", moduleKey, (position + 1)));
                    Analytics.track(activity, new ReportRequest.Builder()
                            .setSpm(finalSpm)
                            .setSpmKey(spmKey)
                            .setUrl(url)
                            .setEventKey("A_FundRank_Tab" + moduleKey)
                            .setPageKey("A_FundRank_Tab" + moduleKey).build());
                    WebBrowser.start(activity, url, finalSpm, "A_FundRank_Tab" + moduleKey);
                }

            } catch (Exception e) {

            }
        });

        listView.setOnRefreshListener(new OnLoadMoreListener<ListView>() {

            @Override
            public void onLoadMore(PullToRefreshBase refreshView) {
                // Advances the page only when hasMore() says so; otherwise the same page is
                // requested again, still as a load-more. Example: page 2 with more data requests
                // page 3.
                if (requestParams.hasMore()) {
                    int page = requestParams.getPage();
                    requestParams.setPage(page + 1);
                }

                getPresenter().loadFunds(requestParams, true);
            }
        });
    }

    @Override
    public void onSupportVisible() {

        // Loads on the first showing, or after showLoadError or onRefreshFailed cleared the loaded
        // flag; a page that is already loaded is not fetched again on each showing.
        if (!requestParams.isLoaded()) {
            loadFunds();
        }
    }

    /**
     * Copies the activity's selection. When both the old and new selections are non-empty and
     * contain the same tags, and the page is loaded, it returns without a request. An empty activity selection clears the
     * copy and loads without filters. Without an activity, the current copy is used.
     */
    private void loadFunds() {

        if (activity != null) {
            List<FundRankInit.Data.FilterList.Tag> list = activity.getSelectedTags();

            if (!ListUtil.isEmpty(list)) {

                if (!ListUtil.isEmpty(selectedTags)) {

                    if (!ListUtil.isEmpty(diffTags(selectedTags, list))) {
                        selectedTags.clear();
                        selectedTags.addAll(list);

                    } else if (requestParams.isLoaded()) {
                        return;
                    }

                } else {
                    selectedTags.clear();
                    selectedTags.addAll(list);
                }

            } else {
                selectedTags.clear();
            }
        }

        // Every load that gets here starts again at page 1, with the filter map rebuilt from the
        // copied tags.
        requestParams.setFilterParams(buildFilterParams());
        requestParams.setPage(1);

        if (requestParams.getPage() == 1) {
            showContent();
        }

        getPresenter().loadFunds(requestParams, false);
    }

    /**
     * Clears the visible flag, which showFundList sets again, then loads with the activity's
     * current tags.
     */
    public void reload() {
        dispatchVisibility(false);
        loadFunds();
    }

    public void dispatchVisibility(boolean visible) {
        requestParams.setVisible(visible);
    }

    /**
     * Groups tag codes by field, joining codes for the same field with commas in list order.
     * Example: tags (type, a), (type, b), (risk, x) give {type=a,b, risk=x}. Returns null, not an
     * empty map, when no tags are selected.
     */
    private HashMap<String, String> buildFilterParams() {
        HashMap<String, String> params = null;

        if (!ListUtil.isEmpty(selectedTags)) {
            params = new HashMap<>();

            for (FundRankInit.Data.FilterList.Tag tag : selectedTags) {

                if (params.containsKey(tag.getField())) {
                    params.put(tag.getField(), params.get(tag.getField()) + "," + tag.getCode());

                } else {
                    params.put(tag.getField(), tag.getCode());
                }
            }
        }

        return params;
    }

    /**
     * 找出只存在于其中一个列表中的元素
     */
    private static List<FundRankInit.Data.FilterList.Tag> diffTags(List<FundRankInit.Data.FilterList.Tag> sourceList, List<FundRankInit.Data.FilterList.Tag> destinationList) {
        // Tags are compared with equals and hashCode. Example: source [A, B] and destination [B,
        // C] are the same size, so destination is taken as the shorter list. A and B go into the
        // map, then B is marked 2 and C is added, and A, still at 1, is added last, giving [C, A].
        // Duplicates in the longer list count once.
        long startTime = System.nanoTime();
        List<FundRankInit.Data.FilterList.Tag> diffrentList = new ArrayList<>();
        List<FundRankInit.Data.FilterList.Tag> shotrerList = null;
        List<FundRankInit.Data.FilterList.Tag> longerList = null;

        if (sourceList.size() >= destinationList.size()) {
            shotrerList = destinationList;
            longerList = sourceList;

        } else {
            shotrerList = sourceList;
            longerList = destinationList;
        }

        Map<FundRankInit.Data.FilterList.Tag, Integer> map = new HashMap<>(longerList.size());
        for (FundRankInit.Data.FilterList.Tag t : longerList) {
            map.put(t, 1);
        }

        for (FundRankInit.Data.FilterList.Tag t : shotrerList) {
            if (map.get(t) != null) {
                map.put(t, 2);
                continue;
            }

            diffrentList.add(t);
        }

        for (Map.Entry<FundRankInit.Data.FilterList.Tag, Integer> entry : map.entrySet()) {
            if (entry.getValue() == 1) {
                diffrentList.add(entry.getKey());
            }
        }

        return diffrentList;
    }

    public String getFundType() {
        return requestParams.getFundTypeCode();
    }

    /**
     * A fresh load, with loadMore false, scrolls back to the top. The page is then marked loaded
     * and visible, and scroll loading is enabled.
     */
    public void showFundList(List<FundRankList.Data.FundList> list, boolean loadMore) {
        listAdapter.setData(list, loadMore);

        if (!loadMore) {
            ((ListView)listView.getRefreshableView()).setSelectionAfterHeaderView();
        }

        requestParams.setLoaded(true);
        dispatchVisibility(true);

        listView.setScrollLoadEnabled(true);
        // A full page of 10 rows means more may follow; 7 rows, or none, ends paging.
        setHasMoreData(list.size() == 10);
    }

    /**
     * A non-empty label updates the header and makes the pair's first value the current yield
     * range. Separately, the popup is given the activity's range list whenever that list is
     * non-empty.
     */
    public void updateWorthDate(Pair<String, String> inData) {
        if (inData != null && !TextUtils.isEmpty(inData.second)) {
            titleBar.setFundrankingWorthDate(inData.second);
            requestParams.setYieldRange(inData.first);
        }
        if (activity != null && !ListUtil.isEmpty(activity.getYieldRangeList())) {
            yieldRangePopup.setData(activity.getYieldRangeList());
        }
    }

    public void showLoadError(int status) {
        // Clearing the loaded flag makes the next onSupportVisible try again.
        requestParams.setLoaded(false);
        dispatchVisibility(false);
        loadingView.setState(status);
    }

    public void showLoading() {
        loadingView.hide();
    }

    public void showContent() {
        loadingView.showLoading();
    }

    /**
     * Marks the page loaded and returns the list footer to its normal state after a load-more.
     */
    public void onLoadMoreDone() {
        requestParams.setLoaded(true);
        listView.resetFooter();
    }

    /**
     * Clears the loaded flag so the next showing reloads, and puts the footer into its failure
     * state.
     */
    public void onRefreshFailed() {
        requestParams.setLoaded(false);
        listView.setLoadDataFailed();
    }

    public void setHasMoreData(boolean hasMore) {
        listView.setHasMoreData(hasMore);
    }
}
