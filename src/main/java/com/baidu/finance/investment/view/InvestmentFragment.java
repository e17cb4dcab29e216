/*
 * Investment screen that shows a pull-to-refresh RecyclerView laid out by a VirtualLayoutManager
 * and filled through a DelegateAdapter. Data flows one way: the fragment asks its
 * InvestmentPresenter to request data, and the presenter calls back into updateAdapters,
 * setLoadingProgress, showContent, showLoadingError and stopRefresh. Those callbacks use views
 * found in onViewCreated, so they must not run before it. Scrolling resizes the in-list search bar
 * through the presenter and, past 64dp, swaps it for a floating search layout. Visibility
 * callbacks request data, refresh navigation state and report page start and end.
 */
package com.baidu.finance.investment.view;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.baidu.finance.common.webview.WebBrowser;
import com.baidu.finance.investment.R;
import com.baidu.finance.pandora.factory.RequiresPresenter;
import com.baidu.finance.pandora.view.PandoraSupportFragment;
import com.baidu.finance.utils.AppNavigator;
import com.baidu.finance.widget.loadingview.FinanceLoadingView;
import com.baidu.finance.widget.refreshbase.PullToRefreshBase;
import com.baidu.finance.widget.refreshbase.PullToRefreshRecyclerView;
import com.baidu.finance.widget.refreshbase.RefreshListener;
import com.finance.module.adapters.templates.TimerCallBack;

import gpt.Analytics;
import gpt.DensityUtils;
import gpt.GuideTracker;
import gpt.InvestmentPresenter;
import gpt.PreferenceStore;
import gpt.ReportRequest;
import gpt.SpmEncoder;
import gpt.SpmParams;

import java.util.ArrayList;
import java.util.List;

@RequiresPresenter(presenterClass = InvestmentPresenter.class)
public class InvestmentFragment extends PandoraSupportFragment<InvestmentPresenter> implements TimerCallBack {


    private Activity activity;
    private FinanceLoadingView loadingView;
    private PullToRefreshRecyclerView refreshView;
    private RecyclerView recyclerView;
    private DelegateAdapter adapter;
    private View floatSearchLayout;
    /**
     * Backing list handed to the DelegateAdapter; it is refilled in place rather than replaced.
     */
    private final List<DelegateAdapter.Adapter> adapters = new ArrayList<>();

    public static InvestmentFragment newInstance() {
        return new InvestmentFragment();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Kept as the context for the layout manager, analytics, navigation and unit conversion.
        this.activity = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.invest_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loadingView = (FinanceLoadingView) view.findViewById(R.id.investment_loadingview);
        loadingView.setOnClickRetryListener(() -> {
            // Retry, pull-refresh and onVisibleChanged request with false, while onSupportVisible
            // passes true.
            getPresenter().requestData(false);
        });
        refreshView = (PullToRefreshRecyclerView) view.findViewById(R.id.investment_recyclerview);
        refreshView.setPullRefreshEnabled(true);
        refreshView.setScrollLoadEnabled(false);
        refreshView.setOnRefreshListener(new RefreshListener<RecyclerView>() {
            @Override
            public void onRefresh(PullToRefreshBase<RecyclerView> pullToRefreshBase) {
                getPresenter().requestData(false);
                AppNavigator.refresh(InvestmentFragment.this.activity);
            }
        });

        recyclerView = refreshView.getRefreshableView();
        // Gives this list its own view pool instead of sharing one.
        final RecyclerView.RecycledViewPool viewPool = new RecyclerView.RecycledViewPool();
        recyclerView.setRecycledViewPool(viewPool);
        final VirtualLayoutManager layoutManager = new VirtualLayoutManager(activity);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new DelegateAdapter(layoutManager, false);
        recyclerView.setAdapter(adapter);

        floatSearchLayout = view.findViewById(R.id.float_search_layout);

        //跳转我的基金列表
        view.findViewById(R.id.iv_myfund).setOnClickListener((v) -> {
            String spm = SpmEncoder.encode(new SpmParams("3", 0, 1));
            // The event is reported before navigation starts, so it is logged even if the page
            // fails to open.
            Analytics.onEvent(activity, new ReportRequest.Builder()
                    .setSpm(spm)
                    .setEventName("A_Invest_MyFund")
                    .setEventId("A_Invest_MyFund")
                    .setUrl("bdlicai://finance/myfundlist?needLogin=true")
                    .build());
            (new WebBrowser.Builder("bdlicai://finance/myfundlist?needLogin=true")).start(activity);
        });

        //跳转搜索
        view.findViewById(R.id.search_layout).setOnClickListener(v -> {
            String spm = SpmEncoder.encode(new SpmParams("3", 1, 0));
            Analytics.onEvent(v.getContext(), new ReportRequest.Builder()
                    .setSpm(spm)
                    .setUrl("bdlicai://finance/fundsearch")
                    .setEventName("A_Invest_SearchIcon")
                    .setEventId("A_Invest_SearchIcon")
                    .build());
            WebBrowser.start(v.getContext(), "bdlicai://finance/fundsearch", spm, "A_Invest_SearchIcon");
        });


        refreshView.setOnScrollListener(recyclerView -> {

            // getOffsetToStart is in pixels, while the thresholds below are in dp and converted
            // first.
            final int value = layoutManager.getOffsetToStart();
            if (value > DensityUtils.dp2px(activity, 64.0F)) {
                //完全变成了悬浮搜索
                floatSearchLayout.setVisibility(View.VISIBLE);
                getPresenter().setSearchBarVisibility(View.GONE);
            } else if (value >= 0) {
                getPresenter().setSearchBarVisibility(View.VISIBLE);
                floatSearchLayout.setVisibility(View.GONE);
                // scale the search bar with the scroll offset (in dp) over the first 64dp
                final float alpha = DensityUtils.px2dp(activity, value);
                // Height grows linearly to 44dp; at 32dp scrolled, 44 × 32 / 64 = 22dp, and at 0
                // it is 0.
                getPresenter().updateSearchBarHeight(DensityUtils.dp2px(activity, 44.0F * alpha / 64.0F));

                // Offset shrinks from 32dp at the top to 32 − 19 = 13dp at 64dp; at 32dp scrolled
                // it is 32 − 9.5 = 22.5dp.
                final int dpMax19 = DensityUtils.dp2px(activity, 32.0F - alpha * 19.0F / 64.0F);
                getPresenter().updateSearchBarOffset(dpMax19);
            }
        });
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        GuideTracker.getInstance().refresh();
        // Runs every time the page becomes visible, so each return to it triggers a new request.
        getPresenter().requestData(true);
        AppNavigator.refresh(activity);
        AppNavigator.prepare(activity);
        // Paired with onPageEnd in onSupportInvisible under the same page name and parameters.
        Analytics.onPageStart(activity, "A_Invest", new SpmParams("3", 0, 0).toString());
        // Cleared on every visit, so the stored flag is false once this page has been seen.
        PreferenceStore.getInstance().putBoolean("INVESTMENT_BUBBLE_GUIDE", false);
    }

    @Override
    public void onSupportInvisible() {
        super.onSupportInvisible();
        Analytics.onPageEnd(activity, "A_Invest", new SpmParams("3", 0, 0).toString());
    }

    @Override
    public void onVisibleHook() {
        super.onVisibleHook();
        // Guards against being called before onViewCreated has assigned refreshView.
        if (refreshView != null && refreshView.getRefreshableView() != null) {
            refreshView.getRefreshableView().smoothScrollToPosition(0);
        }
    }


    public void updateAdapters(Pair<String, String> infos, List<DelegateAdapter.Adapter> list) {
        // The adapter is null until onViewCreated runs, so a list delivered earlier is dropped and
        // is not replayed later.
        if (adapters != null && adapter != null) {
            adapters.clear();
            // Copies into the field list, so the caller can reuse its list afterwards without
            // changing what is displayed.
            adapters.addAll(list);
            adapter.setAdapters(adapters);
            // A full refresh is needed because the entire set of sub-adapters may have changed.
            adapter.notifyDataSetChanged();
        }
    }

    public void setLoadingProgress(int progress) {
        // Like the following view methods, this assumes onViewCreated has already set the view and
        // throws otherwise.
        loadingView.setProgress(progress);
    }

    public void showContent() {
        loadingView.showContent();
    }

    public void showLoadingError() {
        loadingView.showError();
    }

    public void stopRefresh() {
        // Ends the pull-to-refresh animation started by onRefresh.
        refreshView.refreshComplete();
    }


    @Override
    protected void onFragmentReady() {
        super.onFragmentReady();
        AppNavigator.refresh(activity);
    }


    @Override
    protected void onVisibleChanged(boolean toVisible) {
        super.onVisibleChanged(toVisible);
        if (toVisible) {
            // Unlike onSupportVisible, this path does not report a page start or clear the guide
            // flag.
            AppNavigator.refresh(activity);
            getPresenter().requestData(false);
        }
    }

    @Override
    public void notifyAdapter() {
        // Called through TimerCallBack, which may fire before the adapter exists, hence the null
        // check.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
}
