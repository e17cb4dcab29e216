/*
 * Shows the investment list page: a pull-to-refresh RecyclerView laid out by VirtualLayoutManager,
 * whose rows come from sub-adapters handed to updateAdapters and merged by one DelegateAdapter.
 * FundPresenter does the loading, and pull-to-refresh, becoming visible and the retry button all
 * call its loadFund. The public loading and refresh methods let the current state be shown on
 * screen. Scrolling drives two things: the floating search bar with its presenter scroll
 * callbacks, and the suspended ad. delegateAdapter and suspendAdManager are only set during
 * onViewCreated, and the visibility hooks that use the ad manager depend on that having happened.
 */
package com.sylara.finance.investment.view;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.baidu.finance.R;
import com.baidu.xray.agent.instrument.Instrumented;
import com.baidu.xray.agent.instrument.XrayTraceInstrument;
import com.sylara.finance.adapters.templates.TimerCallBack;
import com.sylara.finance.adapters.templates.virtualview.PowerTemplateManager;
import com.sylara.finance.app.FNApplication;
import com.sylara.finance.app.component.web.WebBrowser;
import com.sylara.finance.app.model.ExtraDatas;
import com.sylara.finance.app.model.base.DialogModuleBase;
import com.sylara.finance.dialogtemplates.PopupLoader;
import com.sylara.finance.pandora.mvp.factory.RequiresPresenter;
import com.sylara.finance.pandora.mvp.view.PandoraSupportFragment;
import com.sylara.finance.suspendad.SuspendAdManager;
import com.sylara.finance.widget.BaiyingLoadingView;
import com.sylara.finance.widget.loadingview.FinanceLoadingView;
import com.sylara.finance.widget.refreshbase.PullToRefreshBase;
import com.sylara.finance.widget.refreshbase.PullToRefreshRecyclerView;
import com.sylara.finance.widget.refreshbase.EmptyRefreshListener;

import home.cards.DensityUtils;
import home.cards.DialogQueue;
import home.cards.FundPresenter;
import home.cards.StatEvent;
import home.cards.StatId;
import home.cards.StatTracker;
import home.cards.StatUtil;
import home.cards.StatusBarUtil;
import home.cards.TextViewUtils;

import java.util.ArrayList;
import java.util.List;

@RequiresPresenter(FundPresenter.class)
@Instrumented
public class InvestmentFragment extends PandoraSupportFragment<FundPresenter> implements TimerCallBack {

    /**
     * Kept from onAttach and used as the context for the layout manager, the density conversion,
     * tracking and navigation.
     */
    private Activity activity;
    private RecyclerView recyclerView;
    /**
     * The fragment's own list of current sub-adapters; updateAdapters replaces its contents, so
     * DelegateAdapter is always handed this same list.
     */
    private final List<DelegateAdapter.Adapter> adapters = new ArrayList<>();
    private DelegateAdapter delegateAdapter;

    private FinanceLoadingView loadingView;
    private BaiyingLoadingView baiyingLoadingView;
    private PullToRefreshRecyclerView pullToRefreshView;

    private View floatSearchLayout;
    private SuspendAdManager suspendAdManager;

    private RelativeLayout investmentLayout;

    public static InvestmentFragment newInstance() {
        return new InvestmentFragment();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        XrayTraceInstrument.enterFragmentLifecycleMethod(this, "onCreateView");
        View view = inflater.inflate(R.layout.invest_fragment, container, false);
        XrayTraceInstrument.exitFragmentLifecycleMethod(this, "onCreateView");
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        investmentLayout = view.findViewById(R.id.investment_layout);
        // Top padding equal to the status bar height keeps the content from sitting under the
        // status bar.
        investmentLayout.setPadding(0, StatusBarUtil.getStatusBarHeight(getContext()), 0, 0);

        loadingView = (FinanceLoadingView) view.findViewById(R.id.investment_loadingview);
        // Retry on the error state reloads with loadFund(false), the same call a finished pull
        // makes.
        loadingView.setOnClickRetryListener(() -> refreshData());
        baiyingLoadingView = view.findViewById(R.id.baiying_loading_view);
        baiyingLoadingView.setBgColor(0xfff7f8fa);
        pullToRefreshView = (PullToRefreshRecyclerView) view.findViewById(R.id.investment_recyclerview);
        pullToRefreshView.setPullRefreshEnabled(true);
        // Only pull-down refresh is enabled; loading more when scrolling to the end stays off.
        pullToRefreshView.setScrollLoadEnabled(false);
        pullToRefreshView.setOnRefreshListener(new EmptyRefreshListener<RecyclerView>() {
            @Override
            public void onPullEnded(PullToRefreshBase<RecyclerView> refreshView) {
                // A finished pull refreshes the template map before reloading data, then reloads
                // the ad (once the manager exists) and fetches popups.
                PowerTemplateManager.updateShowTemplateMap();
                getPresenter().loadFund(false);
                if (suspendAdManager != null) {
                    suspendAdManager.loadAd(InvestmentFragment.this);
                }

                PopupLoader.fetchAndShow(getContext());
            }
        });
        recyclerView = pullToRefreshView.getRefreshableView();
        // A new pool gives this list its own recycled views rather than a shared pool.
        recyclerView.setRecycledViewPool(new RecyclerView.RecycledViewPool());
        VirtualLayoutManager layoutManager = new VirtualLayoutManager(activity);
        recyclerView.setLayoutManager(layoutManager);
        delegateAdapter = new DelegateAdapter(layoutManager, false);
        recyclerView.setAdapter(delegateAdapter);

        // the suspended ad reacts to the list's scroll state
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Idle hides the ad and dragging shows it; settling leaves it as it is.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    suspendAdManager.hide();
                } else if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    suspendAdManager.show();
                }
            }
        });
        TextViewUtils.disableItemAnimations(recyclerView);
        floatSearchLayout = view.findViewById(R.id.float_search_layout);
        view.findViewById(R.id.iv_myfund).setOnClickListener(v -> onMyFundClick(v));
        view.findViewById(R.id.search_layout).setOnClickListener(v -> onSearchClick(v));
        // The pull-to-refresh scroll callback recomputes the floating search state on every
        // scroll.
        pullToRefreshView.setOnScrollListener(v -> updateFloatSearch(layoutManager, v));
        // Created last, so it is null until here; the pull handler above checks for that.
        suspendAdManager = new SuspendAdManager(3, investmentLayout);
    }

    private void refreshData() {
        getPresenter().loadFund(false);
    }

    private void onMyFundClick(View view) {
        String spm = StatUtil.toStringOrEmpty(new StatId("3", 0, 1));
        StatTracker.track(activity, new StatEvent.Builder()
                .setSpm(spm)
                .setTag("A_Invest_MyFund")
                .setAction("A_Invest_MyFund")
                .setUrl("bdlicai://finance/myfundlist?needLogin=true")
                .build());
        new WebBrowser.Builder("bdlicai://finance/myfundlist?needLogin=true").start(activity);
    }

    private static void onSearchClick(View view) {
        String spm = StatUtil.toStringOrEmpty(new StatId("3", 1, 0));
        StatTracker.track(view.getContext(), new StatEvent.Builder()
                .setSpm(spm)
                .setUrl("bdlicai://finance/fundsearch")
                .setTag("A_Invest_SearchIcon")
                .setAction("A_Invest_SearchIcon")
                .build());
        WebBrowser.start(view.getContext(), "bdlicai://finance/fundsearch", spm, "A_Invest_SearchIcon");
    }

    // shows the floating search bar once the list has scrolled past the search area
    private void updateFloatSearch(VirtualLayoutManager layoutManager, int scrollY) {
        // Above 64dp (192 px at density 3) the bar shows and offset 0x08 is reported. Between 0
        // and that height the bar hides, offset 0x00 is reported and the presenter gets
        // top/searchHeight, e.g. 96 / 192 = 0.5. A negative offset changes nothing.
        int top = layoutManager.getOffsetToStart();
        int searchHeight = DensityUtils.dp2px(activity, 64.0f);
        if (top > searchHeight) {
            floatSearchLayout.setVisibility(View.VISIBLE);
            getPresenter().onScrollOffset(0x08);
        } else if (top >= 0) {
            floatSearchLayout.setVisibility(View.GONE);
            getPresenter().onScrollFraction(top * 1.0f / searchHeight);
            getPresenter().onScrollOffset(0x00);
        }
    }

    private void showFundLoading() {
        // Returns without showing when the extra data or the view is missing, the view is already
        // visible, or the configured seconds are not positive. Any exception is swallowed, so a
        // failure only means no overlay.
        try {
            FNApplication application = (FNApplication) FNApplication.app;
            ExtraDatas.DataBean data = application.getExtraData();
            if (data == null || baiyingLoadingView == null || baiyingLoadingView.getVisibility() == View.VISIBLE) {
                return;
            }

            ExtraDatas.DataBean.FundLoadingMap map = data.getFundLoadingMap();
            if (map == null || map.getFundLoadingSec() <= 0) {
                return;
            }

            // The overlay appears only if binding succeeds; the Handler then hides it after the
            // configured seconds, e.g. 3 gives a 3000 ms delay.
            boolean success = baiyingLoadingView.bindFundData(map);
            if (success) {
                baiyingLoadingView.setVisibility(View.VISIBLE);
                new Handler().postDelayed(() -> {
                    hideFundLoading();
                }, map.getFundLoadingSec() * 1000);
            }

        } catch (Exception ignore) {
        }
    }

    private void hideFundLoading() {
        baiyingLoadingView.setVisibility(View.GONE);
    }
    /**
     * true tries to show the fund loading overlay; false does nothing.
     */
    public void setSupportVisible(boolean visible) {
        if (visible) {
            showFundLoading();
        }
    }

    @Override
    public void onPreInvisible() {
        // Sets the status bar mode and dialog position and resumes the dialog queue. While
        // lazyLoad is false the call only sets it; once it is true, each call refreshes the
        // template map and calls loadFund(true). Page-start tracking here pairs with onPageEnd in
        // onSupportInvisible.
        super.onPreInvisible();
        StatusBarUtil.setStatusBarMode(getActivity(), true);
        DialogModuleBase.setCurrentPosition(4);
        DialogQueue.getInstance().onActivityResumed(getActivity());
        if (lazyLoad) {
            PowerTemplateManager.updateShowTemplateMap();
            getPresenter().loadFund(true);
        } else {
            lazyLoad = true;
        }
        StatTracker.onPageStart(activity, "A_Invest"
                , new StatId("3", 0, 0).toString());

        suspendAdManager.loadAd(this);
        PopupLoader.fetchAndShow(getContext());
    }

    @Override
    public void onSupportInvisible() {
        super.onSupportInvisible();
        StatTracker.onPageEnd(activity, "A_Invest"
                , new StatId("3", 0, 0).toString());
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        // Works on a local copy after null checks: before the view exists nothing happens,
        // otherwise the list smooth-scrolls back to the top.
        PullToRefreshRecyclerView pullToRefreshView = this.pullToRefreshView;
        if (pullToRefreshView == null || pullToRefreshView.getRefreshableView() == null) {
            return;
        }

        pullToRefreshView.getRefreshableView().smoothScrollToPosition(0);
    }

    /**
     * Does nothing until onViewCreated has made the DelegateAdapter; after that it copies the
     * given adapters into this.adapters, hands them over and redraws the whole list.
     */
    public void updateAdapters(Pair<String, String> pageName, List<DelegateAdapter.Adapter> adapters) {
        if (this.adapters != null && this.delegateAdapter != null) {
            this.adapters.clear();
            this.adapters.addAll(adapters);
            delegateAdapter.setAdapters(this.adapters);
            delegateAdapter.notifyDataSetChanged();
        }
    }

    public void setLoadingProgress(int progress) {
        // The progress value is passed straight to the loading view's showState.
        loadingView.showState(progress);
    }

    public void showLoading() {
        loadingView.showLoading();
    }

    public void hideLoading() {
        loadingView.hide();
    }

    public void stopRefresh() {
        // Ends the pull-to-refresh indicator once a load has finished.
        pullToRefreshView.refreshComplete();
    }

    @Override
    protected void onRefresh() {
        super.onRefresh();
    }

    @Override
    protected void onVisibilityChanged(boolean isVisibleToUser) {
        super.onVisibilityChanged(isVisibleToUser);
        // Becoming visible reloads data with loadFund(false), reloads the ad and fetches popups;
        // becoming hidden does nothing extra here.
        if (isVisibleToUser) {
            getPresenter().loadFund(false);
            suspendAdManager.loadAd(this);
            PopupLoader.fetchAndShow(getContext());
        }
    }

    @Override
    public void notifyAdapter() {
        if (delegateAdapter != null) {
            delegateAdapter.notifyDataSetChanged();
        }
    }
}
