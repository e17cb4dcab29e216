/*
 * Shows one fund type's ranking list with paging, a yield-range popup opened from the title bar,
 * and tag filters that the host activity keeps. One FundRankingParam, queryParams, is the shared
 * state: the fund type from the arguments, page number, yield range code, sort type, extra filter
 * params, and a success flag and a refreshing flag. Every load goes through the presenter's
 * loadFundRanking with that object; the second argument is true only for a paging request. The
 * public view methods update the list, the loading view and these two flags, and the flags decide
 * whether the next page number advances and whether a visibility change reloads.
 */
package com.sylara.finance.investment.fundranking;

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

import com.baidu.finance.R;
import com.baidu.xray.agent.instrument.Instrumented;
import com.baidu.xray.agent.instrument.XrayTraceInstrument;
import com.sylara.finance.app.component.web.WebBrowser;
import com.sylara.finance.app.model.fund.FundRankInit;
import com.sylara.finance.app.model.fund.FundRankList;
import com.sylara.finance.investment.fundranking.adapter.FundRankListAdapter;
import com.sylara.finance.investment.fundranking.view.FundRankingTitleBar;
import com.sylara.finance.investment.fundranking.view.FundRankingYieldPopup;
import com.sylara.finance.pandora.mvp.factory.RequiresPresenter;
import com.sylara.finance.pandora.mvp.view.PandoraSupportFragment;
import com.sylara.finance.widget.loadingview.FinanceLoadingView;
import com.sylara.finance.widget.refreshbase.EmptyRefreshListener;
import com.sylara.finance.widget.refreshbase.PullToRefreshBase;
import com.sylara.finance.widget.refreshbase.widget.PullToRefreshListView;

import home.cards.AppLog;
import home.cards.CollectionUtils;
import home.cards.DensityUtils;
import home.cards.FundRankingListPresenter;
import home.cards.FundRankingParam;
import home.cards.StatEvent;
import home.cards.StatId;
import home.cards.StatTracker;
import home.cards.StatUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RequiresPresenter(FundRankingListPresenter.class)
@Instrumented
public class FundRankingListFragment extends PandoraSupportFragment<FundRankingListPresenter> {

    private FundRankingActivity activity3;      //Fragment依附的Activity
    private PullToRefreshListView pullListView; //排行榜列表
    private FundRankingTitleBar titleBar;       //标题栏，显示最新的净值日期
    private FundRankingYieldPopup filterView;   //收益区间筛选条
    private FinanceLoadingView loadingView;     //网络请求状态的动画视图
    private FundRankListAdapter adapter;        //基金排行榜ListView的adapter
    private View alphaView;                     //筛选条显示时覆盖其他区域的蒙版

    private FundRankingParam queryParams;          //查询基金数据需要的参数，如排行类型、页码等
    private String spmKey = "";                 //统计用的页面spm
    private int moduleKey;                      //模块ID
    private String eventId = "";                 //点击统计事件ID

    //当前生效的筛选标签列表
    private List<FundRankInit.Data.FilterList.Tag> selectedTags = new ArrayList<>();


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast throws ClassCastException unless the host is a FundRankingActivity. The popup
        // is built here so it exists before any title bar click.
        this.activity3 = (FundRankingActivity) activity;
        this.queryParams = new FundRankingParam();
        filterView = new FundRankingYieldPopup(activity3);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        XrayTraceInstrument.enterFragmentLifecycleMethod(this, "onCreateView");
        View view = inflater.inflate(R.layout.fragment_fundranking, container, false);
        XrayTraceInstrument.exitFragmentLifecycleMethod(this, "onCreateView");
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loadingView = (FinanceLoadingView) view.findViewById(R.id.fundranking_loadingview);
        loadingView.setClickable(true);
        // A tap on the error state's retry runs retryLoad with the current queryParams unchanged.
        loadingView.setOnClickRetryListener(this::retryLoad);

        titleBar = (FundRankingTitleBar) view.findViewById(R.id.fundranking_titlebar);
        alphaView = view.findViewById(R.id.fundranking_alphaview);
        titleBar.setWorthDateClickListener(this::onTitleBarClick);

        pullListView = (PullToRefreshListView) view.findViewById(R.id.fundranking_listview);
        pullListView.setNoMoreText("无更多数据");
        // Pull-down refresh is off; further pages come through the listener below, and showFunds
        // turns scroll loading on after the first result.
        pullListView.setPullRefreshEnabled(false);

        //通过传过来的arguments配置查询参数和统计id
        Bundle args = getArguments();
        // Without arguments, the fund type stays unset and the stat keys keep their empty
        // defaults; if a key is missing, getString puts null in its place.
        if (args != null) {
            this.spmKey = args.getString("FRAGMENT_SPM_KEY");
            this.moduleKey = getArguments().getInt("FRAGMENT_MODULE_KEY");
            this.queryParams.setFundTypeCode(args.getString("FRAGMENT_KIND_KEY"));
            this.eventId = args.getString("FRAGMENT_EVENT_ID");
        }

        ListView listView = pullListView.getRefreshableView();
        listView.setDivider(activity3.getResources().getDrawable(R.drawable.listview_divider_line));
        // Divider thickness is 0.5dp converted to pixels for this screen density.
        listView.setDividerHeight(DensityUtils.dp2px(activity3, 0.5f));
        listView.setFooterDividersEnabled(true);
        // A transparent selector removes the row press highlight.
        listView.setSelector(new ColorDrawable(activity3.getResources().getColor(R.color.transparent)));
        adapter = new FundRankListAdapter(activity3);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(this::onItemClick);

        pullListView.setOnRefreshListener(new EmptyRefreshListener<ListView>() {
            @Override
            public void onPullStarted(PullToRefreshBase refreshView) {
                // The page number advances only after a success. Example: page 2 loaded, so page 3
                // is asked for; if page 3 fails, failLoadMore or showError clears the flag and the
                // next attempt asks for page 3 again.
                if (queryParams.isSuccess()) {
                    int page = queryParams.getPageNo();
                    queryParams.setPageNo(page + 1);
                }
                getPresenter().loadFundRanking(queryParams, true);
            }
        });
    }

    /**
     * 网络请求失败时，点击重试按钮重新加载数据
     */
    private void retryLoad() {
        // Clears the refreshing flag before reloading, so onPreInvisible may apply filters again.
        setSupportVisible(false);
        getPresenter().loadFundRanking(queryParams, false);
    }

    /**
     * titleBar被点击后显示收益区间筛选条，并播放透明度渐变动画。
     */
    private void onTitleBarClick(View v) {
        // A second tap on the title bar just closes an open popup.
        if (filterView.isShowing()) {
            filterView.dismiss();
            return;
        }
        // Nothing opens until updateWorthDate has supplied a non-empty yield range list.
        if (!filterView.hasYieldRanges()) {
            return;
        }

        //显示下标筛选条并播放渐变动画
        StatTracker.trackEvent(v.getContext(), queryParams.getSortType());
        // The mask fades in over 400 ms while the popup is shown.
        titleBar.setExpandedStyle();
        alphaView.setVisibility(View.VISIBLE);
        ObjectAnimator.ofFloat(alphaView, View.ALPHA, 0f, 1.0f).setDuration(400).start();

        filterView.show(queryParams.getYieldRangeCode(), titleBar, new FundRankingYieldPopup.YieldRangeSelectListener() {
            @Override
            public void onYieldRangeSelected(FundRankInit.Data.YieldRangeList yieldRange, int position) {
                // Picking the range that is already active makes no request.
                if (!yieldRange.getYieldRangeCode().equals(queryParams.getYieldRangeCode())) {

                    // The last part is string concatenation, not addition: position 0 gives "01"
                    // and position 3 gives "31". The middle part is "100" followed by the fund
                    // type code, so type "2" gives "1002".
                    String spm = StatUtil.toStringOrEmpty(
                        new StatId(
                            "5",
                            "100" + queryParams.getFundTypeCode(),
                            position + "" + 1
                        )
                    );
                    StatTracker.track(
                        activity3,
                        new StatEvent.Builder()
                            .setSpm(spm)
                            .setPrespm(spmKey)
                            .setTag(yieldRange.getMtjEventId())
                            .setAction(yieldRange.getMtjEventId())
                            .build()
                    );

                    //reRequestData
                    queryParams.setPageNo(1);
                    // The range's event id also becomes sortType, which a later title bar click
                    // sends as its stat event id.
                    queryParams.setYieldRangeCode(yieldRange.getYieldRangeCode());
                    queryParams.setSortType(yieldRange.getMtjEventId());
                    // The new range reloads from page 1 as a fresh list, not a page append.
                    setSupportVisible(false);
                    getPresenter().loadFundRanking(queryParams, false);
                }
            }

            @Override
            public void onDismissed() {
                //收回下标按钮并播放透明渐变动画
                titleBar.setDefaultStyle();//收缩回去
                // Visibility becomes GONE only when the fade ends, so the mask stays in place
                // while it turns transparent and leaves the layout afterwards.
                ObjectAnimator fadeOut = ObjectAnimator.ofFloat(alphaView, View.ALPHA, 1.0f, 0.0f).setDuration(400);
                fadeOut.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        alphaView.setVisibility(View.GONE);
                    }
                });
                fadeOut.start();
            }
        });

    }

    /**
     * ListView Item Onclick Event
     */
    private void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            // A failed cast or any other exception in this handler is caught below and logged, so
            // the click is ignored.
            FundRankList.Data.FundList fund = (FundRankList.Data.FundList) parent.getItemAtPosition(position);
            String url = fund.getDetailUrl();
            // Rows without a detail URL do nothing on click.
            if (!TextUtils.isEmpty(url)) {
                // Here position + 1 is integer addition, so the first row (position 0) gives 1.
                String spm = StatUtil.toStringOrEmpty(
                    new StatId(
                        "5",
                        moduleKey,
                        position + 1
                    )
                );
                StatTracker.track(
                    activity3,
                    new StatEvent.Builder()
                        .setSpm(spm)
                        .setPrespm(spmKey)
                        .setUrl(url)
                        .setTag(eventId)
                        .setAction(eventId)
                        .setExtInfo(fund.getDpAppendInfo())
                        .build()
                );
                // The browser gets the same spm and event id that were just tracked.
                WebBrowser.start(activity3, url, spm, eventId);
            }
        } catch (Exception e) {
            AppLog.logException(e);
        }
    }


    /*--------------------------------Filter Optional Tags Functions-----------------------------------*/

    @Override
    public void onPreInvisible() {
        //请求中不处理
        if (queryParams.isRefreshing()) {
            // The refreshing flag is true only after showFunds; retryLoad, a new yield range,
            // refresh and showError set it false.
            return;
        }
        applyFilters();
    }

    /**
     * Copies the host's selected tags into selectedTags, then reloads page 1. It returns without a
     * request only when both the old and the new tag lists are non-empty and their symmetric
     * difference is empty. When the host has no tags, selectedTags is emptied and the reload
     * carries no extra params. With no host, the previous tags are kept.
     */
    private void applyFilters() {
        FundRankingActivity activity = this.activity3;
        if (activity != null) {
            List<FundRankInit.Data.FilterList.Tag> curTags = activity.getSelectedTags();
            if (!CollectionUtils.isEmpty(curTags)) {
                if (!CollectionUtils.isEmpty(selectedTags)) {
                    //设置筛选标签，若没有变化则不查询数据
                    List<FundRankInit.Data.FilterList.Tag> diffTags = diffTags(selectedTags, curTags);
                    if (CollectionUtils.isEmpty(diffTags)) {
                        return;
                    }
                    selectedTags.clear();
                    selectedTags.addAll(curTags);
                } else {
                    selectedTags.clear();
                    selectedTags.addAll(curTags);
                }
            } else {
                selectedTags.clear();
            }
        }

        // Extra params are replaced wholesale and set to null when no tags are selected.
        queryParams.setExtraParams(buildFilterParams());//设置筛选标签
        queryParams.setPageNo(1);//重置页码

        //显示Loading动画
        if (queryParams.getPageNo() == 1) {
            showLoading();
        }

        //请求基金数据
        getPresenter().loadFundRanking(queryParams, false);
    }

    /**
     * 按当前筛选标签重新加载基金数据
     */
    public void refresh() {
        // Public entry that forces a reload with the host's current tags by clearing the
        // refreshing flag first.
        setSupportVisible(false);
        applyFilters();
    }

    /**
     * Only stores the value as queryParams' refreshing flag, the flag onPreInvisible checks.
     */
    public void setSupportVisible(boolean visibleHint) {
        this.queryParams.setRefreshing(visibleHint);
    }


    /**
     * 筛选后构建查询额外参数
     * 以tag的field为key，code为value，同一field的多个code以逗号连接
     */
    private HashMap<String, String> buildFilterParams() {
        if (CollectionUtils.isEmpty(selectedTags)) {
            return null;
        }
        HashMap<String, String> params = new HashMap<>();
        for (FundRankInit.Data.FilterList.Tag tag : selectedTags) {
            if (params.containsKey(tag.getField())) {
                params.put(tag.getField(), params.get(tag.getField()) + "," + tag.getCode());
            } else {
                params.put(tag.getField(), tag.getCode());
            }
        }
        return params;
    }

    /*-------------------------------------View Update Functions -------------------------------------------------*/
    /**
     * 获取当前基金类型
     */
    public String getKind() {
        return queryParams.getFundTypeCode();
    }

    /**
     * 展示基金列表，并复位上拉加载的状态。
     */
    public void showFunds(List<FundRankList.Data.FundList> funds, boolean isAddNext) {
        // Only a fresh list, not an appended page, resets the scroll position.
        adapter.updateFunds(funds, isAddNext);
        if (!isAddNext) {
            ((ListView) pullListView.getRefreshableView()).setSelectionAfterHeaderView();//将ListView的列表位置重设为顶部
        }
        queryParams.setSuccess(true);
        setSupportVisible(true);
        pullListView.setScrollLoadEnabled(true);
        // A page of exactly 10 rows is taken to mean more may follow; 7 rows, for example, ends
        // paging.
        setHasMore(funds.size() == 10);
    }

    /**
     * @param worthDatePair 更新净值日期
     */
    public void updateWorthDate(Pair<String, String> worthDatePair) {
        // pair.second is the date shown in the title bar and pair.first becomes the active yield
        // range code; both are skipped when the date is empty.
        if (worthDatePair != null && !TextUtils.isEmpty(worthDatePair.second)) {
            titleBar.setFundrankingWorthDate(worthDatePair.second);
            queryParams.setYieldRangeCode(worthDatePair.first);
        }

        //设置下拉筛选条的数据
        if (activity3 != null && !CollectionUtils.isEmpty(activity3.getYieldRangeList())) {
            filterView.setYieldRanges(activity3.getYieldRangeList());
        }
    }

    /**
     * 展示加载错误状态
     */
    public void showError(int code) {
        // Marking failure makes the next page attempt reuse the same page number.
        queryParams.setSuccess(false);
        setSupportVisible(false);
        loadingView.showState(code);
    }

    /**
     * 隐藏加载状态视图
     */
    public void hideLoading() {
        loadingView.hide();
    }

    /**
     * 显示加载中动画
     */
    public void showLoading() {
        loadingView.showLoading();
    }

    /**
     * Success lets the next page request advance the page number.
     */
    public void completeLoadMore() {
        queryParams.setSuccess(true);
        pullListView.loadMoreComplete();
    }

    /**
     * Failure keeps the page number, so the next load-more repeats it.
     */
    public void failLoadMore() {
        queryParams.setSuccess(false);
        pullListView.setLoadDataFailed();
    }

    public void setHasMore(boolean hasMore) {
        pullListView.setHasMoreData(hasMore);
    }


    /*------------------------------------Utility Functions----------------------------------------*/

    /**
     * 计算两个list的对称差集
     * 将较长的list放入map，value为1；
     * 再遍历另一个list，在map中找到的key将value置为2，没找到则加入差集；
     * 最后遍历map，把所有value=1的加入差集。
     */
    private static List<FundRankInit.Data.FilterList.Tag> diffTags(List<FundRankInit.Data.FilterList.Tag> list1, List<FundRankInit.Data.FilterList.Tag> list2) {
        System.nanoTime();
        List<FundRankInit.Data.FilterList.Tag> result = new ArrayList<>();
        // Swaps the lists so the map holds the longer one. Equality comes from Tag's equals and
        // hashCode.
        if (list2.size() > list1.size()) {
            List<FundRankInit.Data.FilterList.Tag> temp = list2;
            list2 = list1;
            list1 = temp;
        }
        Map<FundRankInit.Data.FilterList.Tag, Integer> map = new HashMap<>(list1.size());
        for (FundRankInit.Data.FilterList.Tag item : list1) {
            map.put(item, 1);
        }
        // Example: old [A, B] and new [B, C] give a map {A: 1, B: 1}; B becomes 2 and C goes into
        // the result.
        for (FundRankInit.Data.FilterList.Tag item : list2) {
            if (map.get(item) != null) {
                map.put(item, 2);
            } else {
                result.add(item);
            }
        }
        // Entries still at 1 were missing from the shorter list; in the example A is added, giving
        // [C, A]. Map order is that of a HashMap, so the order of this part is unspecified.
        for (Map.Entry<FundRankInit.Data.FilterList.Tag, Integer> entry : map.entrySet()) {
            if (entry.getValue() == 1) {
                result.add(entry.getKey());
            }
        }
        return result;
    }

}
