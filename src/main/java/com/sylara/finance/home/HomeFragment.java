/*
 * Drives the home screen: a pull-to-refresh RecyclerView whose DelegateAdapter starts with a
 * title-bar adapter and an account header adapter, followed by page adapters the presenter passes
 * to setAdapters. Lifecycle, visibility, EventBus and pull-gesture callbacks call
 * HomePresenter.loadData with distinct request codes, and most of them also reload the suspend ad,
 * privacy reminder, coupon dialog and popups. Shared state covers the login-dependent header, the
 * network tip tied to FinanceApplication.splashShown, a skin ad applied to list and header, and a
 * floating view that flies into the title bar. onViewCreated must run first, because it creates
 * the adapters and the suspend ad manager that later callbacks use.
 */
package com.sylara.finance.home;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Path;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.baidu.finance.R;
import com.baidu.xray.agent.instrument.Instrumented;
import com.sylara.finance.FinanceApplication;
import com.sylara.finance.adapters.templates.TimerCallBack;
import com.sylara.finance.adapters.templates.virtualview.PowerTemplateManager;
import com.sylara.finance.app.FNApplication;
import com.sylara.finance.app.component.login.LoginManager;
import com.sylara.finance.app.component.web.WebBrowser;
import com.sylara.finance.app.model.DynamicDatas;
import com.sylara.finance.app.model.ExtraDatas;
import com.sylara.finance.app.model.HomeSkinAd;
import com.sylara.finance.app.model.MessageRedDot;
import com.sylara.finance.app.model.base.DialogModuleBase;
import com.sylara.finance.app.model.mine.MineData;
import com.sylara.finance.coupon.CouponDialogPresenter;
import com.sylara.finance.dialogtemplates.PopupLoader;
import com.sylara.finance.pandora.mvp.factory.RequiresPresenter;
import com.sylara.finance.pandora.mvp.view.PandoraSupportFragment;
import com.sylara.finance.pandora.utils.app.AppUtils;
import com.sylara.finance.pandora.utils.net.NetworkUtil;
import com.sylara.finance.suspendad.SuspendAdManager;
import com.sylara.finance.utils.HomeDataManager;
import com.sylara.finance.utils.PrefStore;
import com.sylara.finance.widget.homerefresh.HomePullToRefreshBase;
import com.sylara.finance.widget.homerefresh.HomePullToRefreshRecyclerView;
import com.sylara.finance.widget.loadingview.FinanceLoadingView;
import com.sylara.finance.widget.refreshbase.HomePullRefreshAnimView;
import com.sylara.finance.widget.titlebar.HomeTitleBar;
import com.google.gson.Gson;

import home.cards.AppLog;
import home.cards.CommonConfig;
import home.cards.DialogQueue;
import home.cards.FingerprintHelper;
import home.cards.HomeHeaderAdapter;
import home.cards.HomeTitleBarAdapter;
import home.cards.NoviceTaskAdapter;
import home.cards.PrivacyRemindManager;
import home.cards.SkinConfigCache;
import home.cards.StatId;
import home.cards.StatTracker;
import home.cards.StatusBarUtil;
import home.cards.TextViewUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

@RequiresPresenter(HomePresenter.class)
@Instrumented
public class HomeFragment extends PandoraSupportFragment<HomePresenter>
        implements TimerCallBack {
    /**
     * Pull-to-refresh wrapper around the main RecyclerView. Pull refresh stays disabled until
     * setAdapters receives the page adapters.
     */
    private HomePullToRefreshRecyclerView pullRefreshList;
    /**
     * The floating view currently attached to homeLayout. The fly-in animation and
     * onSupportInvisible compare against it and clear it, so an outdated child can be removed
     * without running its animation.
     */
    private View floatingView;
    private SuspendAdManager suspendAdManager;

    /**
     * Set in onAttach and used as the context for the layout manager, stat events and the
     * foreground check.
     */
    private Activity hostActivity;
    private FinanceLoadingView loadingView;
    private RelativeLayout homeLayout;
    /**
     * Cleared by onReload.
     */
    public static boolean sNeedReload = false;

    /**
     * -1 means the stub header's natural height has not been read yet. The first pull-status
     * callback stores the measured height here.
     */
    private float headerBaseHeight = -1;

    //top error tip
    private View topErrorTip;
    // stub header view for keeping space
    private View headerStubView;

    /**
     * Distance from the top of the list, taken from the layout manager on every scroll. Any value
     * above 0 hides the header stub and shows the title bar's bottom line.
     */
    private float scrollOffset = 0;

    private DelegateAdapter delegateAdapter;

    // header adapter
    private HomeTitleBarAdapter titleBarAdapter;
    private HomeHeaderAdapter mineDataAdapter;

    private RecyclerView.RecycledViewPool recycledViewPool;

    /**
     * Shared, ordered list given to the DelegateAdapter. Index 0 is always the title bar and index
     * 1 the account header, and page adapters start at index 2, which the floating-view animation
     * relies on when it removes an adapter.
     */
    private final List<DelegateAdapter.Adapter> adapterList = new ArrayList<>();

    public static HomeFragment newInstance() {
        Bundle args = new Bundle();
        HomeFragment fragment = new HomeFragment();
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * Tapping the network error tip logs a stat event and opens the system Wi-Fi settings.
     */
    private View.OnClickListener errorTipClickListener = view -> openWifiSettings(view);

    private void openWifiSettings(View view) {
        StatTracker.trackEvent(view.getContext(), "A_Main_Notice_Network");
        try {
            // If no activity can handle the settings intent, the exception is logged instead of
            // crashing the page.
            startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
        } catch (Exception e) {
            AppLog.logException(e);
        }
    }

    @Override
    public void onSupportVisible() {
        // Each time the page becomes visible, the list scrolls smoothly back to its first item.
        super.onSupportVisible();
        try {

            if (pullRefreshList != null && pullRefreshList.getRefreshableView() != null) {
                RecyclerView view = pullRefreshList.getRefreshableView();
                view.smoothScrollToPosition(0);
            }
        } catch (Exception e) {

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Paired with the unregister call in onDestroyView, so the fragment receives EventBus
        // messages only while its view exists.
        EventBus.getDefault().register(this);
        return inflater.inflate(R.layout.home_new_fragment_layout, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        hostActivity = activity;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        homeLayout = view.findViewById(R.id.layout_home);
        loadingView = view.findViewById(R.id.home_loading_view);
        pullRefreshList = view.findViewById(R.id.home_main_list);
        RecyclerView mainList = pullRefreshList.getRefreshableView();
        topErrorTip = view.findViewById(R.id.home_top_error_tip);
        headerStubView = view.findViewById(R.id.home_header_stub_view);
        // The retry button on the loading view reloads with request code 64.
        loadingView.setOnClickRetryListener(() -> retryLoad());
        // pull refresh stays off until the page adapters are set
        pullRefreshList.setPullRefreshEnabled(false);
        // The error tip starts hidden only if the last network check found a connection.
        // checkNetwork keeps the flag and the tip in sync after that.
        topErrorTip.setVisibility(FinanceApplication.splashShown ? View.GONE : View.VISIBLE);
        topErrorTip.setOnClickListener(errorTipClickListener);

        View animView = pullRefreshList.getHeaderLoadingLayout().getAnimView();
        if (animView != null && animView instanceof HomePullRefreshAnimView) {
            HomePullRefreshAnimView homeArrow = (HomePullRefreshAnimView) animView;
            homeArrow.setRedTheme(true);
        }
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) headerStubView.getLayoutParams();
        if (lp != null) {
            // The stub reserves room for the title bar. Growing it by the status bar height keeps
            // content below a translucent status bar, and the error tip's top margin is offset by
            // the same amount.
            lp.height += StatusBarUtil.getStatusBarHeight(getContext());
        }

        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) topErrorTip.getLayoutParams();
        if (params != null) {
            params.topMargin = StatusBarUtil.getStatusBarHeight(getContext());
        }

        // setup recycleview
        VirtualLayoutManager layoutManager = new VirtualLayoutManager(hostActivity);
        // A dedicated view pool lets the delegate adapters share recycled item views within this
        // list.
        recycledViewPool = new RecyclerView.RecycledViewPool();
        mainList.setRecycledViewPool(recycledViewPool);
        TextViewUtils.disableItemAnimations(mainList);
        mainList.setLayoutManager(layoutManager);
        // Adapters must exist before refreshHeaderState and applyFixAdPosition run, because both
        // do nothing while titleBarAdapter is null.
        setupAdapters(layoutManager, mainList);

        refreshHeaderState();

        applyFixAdPosition();

        mainList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // The suspend ad is hidden while the list is idle and shown while the user drags.
                // Settling after a fling changes neither state.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    suspendAdManager.hide();
                } else if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    suspendAdManager.show();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                scrollOffset = layoutManager.getOffsetToStart();
                if (null != headerStubView) {
                    if (scrollOffset > 0) {
                        headerStubView.setVisibility(View.GONE);
                    } else {
                        headerStubView.setVisibility(View.VISIBLE);
                    }
                }
                if (titleBarAdapter != null) {
                    if (scrollOffset > 0) {
                        titleBarAdapter.setBottomLineVisible(true);
                    } else {
                        titleBarAdapter.setBottomLineVisible(false);
                    }
                }

            }
        });
        // As the pull offset changes, the header stub's height follows it (see
        // updateHeaderHeight).
        pullRefreshList.setOnPullStatusListener(offset -> updateHeaderHeight(offset));
        pullRefreshList.setHomeRefreshListener(new HomePullToRefreshBase.RefreshCallback<RecyclerView>() {
            @Override
            public void onRefresh(HomePullToRefreshBase<RecyclerView> refreshView) {
                // A manual pull refreshes the template map, reloads the page with code 8 and the
                // account data, then re-runs the same ad, privacy, coupon and popup checks used
                // when the page becomes visible.
                PowerTemplateManager.updateShowTemplateMap();

                getPresenter().loadData(8);
                getPresenter().requestMineData();

                if (suspendAdManager != null) {
                    suspendAdManager.loadAd(HomeFragment.this);
                }
                PrivacyRemindManager.checkAndShow(getContext());
                if (LoginManager.isLoggedIn()) {
                    CouponDialogPresenter.showIfNeeded(getContext());
                }
                PopupLoader.fetchAndShow(getContext());
                StatTracker.trackEvent(hostActivity, "A_Home_Skin_Refresh");
            }

            @Override
            public void onLoadMore(HomePullToRefreshBase<RecyclerView> refreshView) {

            }

            // Pulling far enough to reveal the skin ad stops the refresh and opens the browser
            // with the presenter's pageTitle. onObjectEvent sets that value to the ad URL for skin
            // type "1".
            @Override
            public void onShowAd(HomePullToRefreshBase<RecyclerView> refreshView) {
                StatTracker.trackEvent(hostActivity, "A_Home_Skin_Ad");
                stopRefreshing();
                WebBrowser.start(getContext(), null != getPresenter() ? getPresenter().pageTitle : "");
            }
        });

        FingerprintHelper.showHomeGuideIfNeeded(getContext());
        // Created only after the listeners above are installed. The scroll listener calls this
        // manager without a null check.
        suspendAdManager = new SuspendAdManager(1, homeLayout);

        // The cached skin, cached page data, account data and timer are loaded in order once the
        // view is ready, so the page shows content before any network refresh.
        loadCachedSkinAd();
        getPresenter().loadCache();
        getPresenter().requestMineData();
        getPresenter().updateTimer();
    }


    private void retryLoad() {
        getPresenter().loadData(64);
    }

    /**
     * The stub height is the base height minus the pull offset. For example, with a measured base
     * of 200 px, an offset of 50 gives 150 px. The base is read only once, so later layout changes
     * to the stub are not picked up.
     */
    private void updateHeaderHeight(float offset) {
        if (headerBaseHeight == -1) {
            headerBaseHeight = headerStubView.getMeasuredHeight();
        }

        ViewGroup.LayoutParams lp = headerStubView.getLayoutParams();
        if (lp != null) {
            lp.height = (int) (headerBaseHeight - offset);
            headerStubView.requestLayout();
        }
    }

    /**
     * The delegate adapter is created with its second argument set to false and starts with only
     * the title bar and header adapters. setAdapters later rebuilds the same list with page
     * adapters appended.
     */
    private void setupAdapters(VirtualLayoutManager layoutManager, RecyclerView mainList) {
        delegateAdapter = new DelegateAdapter(layoutManager, false);
        mainList.setAdapter(delegateAdapter);

        titleBarAdapter = new HomeTitleBarAdapter();
        adapterList.add(titleBarAdapter);

        mineDataAdapter = new HomeHeaderAdapter(this, null);
        adapterList.add(mineDataAdapter);

        delegateAdapter.setAdapters(adapterList);

    }

    @Override
    public void onResume() {
        super.onResume();
        HomePresenter homePresenter = getPresenter();
        if (homePresenter != null) {
            homePresenter.onStart();
        }
    }

    /**
     * Position 0 is relative to the header adapter, so only the header row is rebound when account
     * data arrives.
     */
    public void updateMineData(MineData mineData) {
        if (mineDataAdapter != null) {
            mineDataAdapter.setMineData(mineData);
            mineDataAdapter.notifyItemChanged(0);
        }
    }

    /**
     * Calls the list's refresh method, which onShowAd uses to end the pull state before leaving
     * the page.
     */
    public void stopRefreshing() {
        pullRefreshList.refresh();
    }

    /**
     * 隐藏信息展示
     */
    public void applyHideDisplay(boolean display, boolean fromUser) {
        // Only changes the user makes log a stat event. Calls from setSupportVisible and
        // onPreInvisible pass fromUser as false.
        if (fromUser) {
            StatTracker.trackEvent(hostActivity, "A_Main_HideDisplay");
        }
        // The same visibility flag goes to the header adapter and to the presenter's setLoggedIn.
        mineDataAdapter.setEyeOpen(display);
        getPresenter().setLoggedIn(display);
    }

    @Override
    protected void onRefresh() {
        HomePresenter presenter = getPresenter();
        if (null != presenter) {
            setSupportVisible(true);
            refreshHeaderState();
            presenter.loadData(1);
            presenter.requestMineData();
            onSupportVisible();
        }
    }

    @Override
    protected void onIntStringEvent(int what, String msg) {
        if (null != getPresenter()) {
            setSupportVisible(true);
            refreshHeaderState();
            getPresenter().loadData(2);
        }
    }

    @Override
    protected void onReload() {
        // Clears the reload flag and the novice-task click flag before resetting the presenter, so
        // the next load starts from a fresh state.
        sNeedReload = false;
        NoviceTaskAdapter.clickedAfterLogin = false;
        if (null != getPresenter()) {
            setSupportVisible(true);
            refreshHeaderState();
            getPresenter().reset();
            getPresenter().loadData(4);
            onSupportVisible();
        }
    }

    /**
     * Both branches refresh the title bar. Only the logged-out branch clears the entrance tip, and
     * the list is told whether a title bar is present so it can adjust its pull layout.
     */
    private void refreshHeaderState() {
        if (LoginManager.isLoggedIn()) {
            if (titleBarAdapter != null) {
                titleBarAdapter.refresh();
            }
            if (pullRefreshList != null) {
                pullRefreshList.setHasTitleBar(true);
            }
        } else {
            if (titleBarAdapter != null) {
                titleBarAdapter.refresh();
            }
            clearEntranceTip();
            if (pullRefreshList != null) {
                pullRefreshList.setHasTitleBar(false);
            }
        }
    }

    /**
     * Returns early without a presenter. Otherwise it marks the header as logged in or out, and
     * when visible and logged in it restores the stored show/hide choice for account figures.
     */
    void setSupportVisible(boolean isSupportVisible) {
        if (getPresenter() == null) {
            return;
        }
        // 是否登陆
        mineDataAdapter.setLoggedIn(LoginManager.isLoggedIn());
        // 账户信息展示
        if (isSupportVisible && LoginManager.isLoggedIn()) {
            applyHideDisplay(isEyeShown(), false);
        }
    }

    @Override
    public void onEvent(Message msg) {
        super.onEvent(msg);
        switch (msg.what) {
            // Code 1014 tells the presenter data parsing finished with true, code 1003 carries a
            // MessageRedDot.Data whose count goes to the title bar, and code 1010 pushes
            // HomeDataManager.mineData into the header before reporting parsing with false. Other
            // codes are ignored.
            case 1014:
                getPresenter().onDataParsed(true);
                break;

            case 1003:
                Object obj = msg.obj;
                if (obj != null) {
                    MessageRedDot.Data redDot = (MessageRedDot.Data) obj;
                    setUnreadCount(redDot.getNum());
                }
                break;

            case 1010: {
                updateMineData(HomeDataManager.mineData);
                getPresenter().onDataParsed(false);
                break;
            }
        }
    }

    public void setUnreadCount(int num) {
        if (titleBarAdapter != null) {
            titleBarAdapter.setMessageCount(num);
        }
    }


    public void showLoading() {
        loadingView.hide();
    }

    public void hideLoading() {
        loadingView.showLoading();
    }

    public void showLoadError(int errorType) {
        loadingView.showState(errorType);
    }

    /**
     * 固定坑位应用
     */
    private void applyFixAdPosition() {
        if (titleBarAdapter == null) {
            return;
        }
        DynamicDatas.Data data = SkinConfigCache.getDynamicData(getContext());
        if (data == null) {
            titleBarAdapter.setAdInfo((DynamicDatas.AppFixAdPositionInfo) null);
        } else {
            titleBarAdapter.setAdInfo(data.getAppFixAdPositionInfo());
        }
    }

    @Override
    protected void onEnterView() {
        super.onEnterView();
        if (titleBarAdapter != null) {
            titleBarAdapter.refresh();
        }
    }

    @Override
    protected void onExitView() {
        super.onExitView();
        applyFixAdPosition();
    }

    @Override
    public void onSupportInvisible() {
        super.onSupportInvisible();
        StatTracker.onPageEnd(getContext(),
                "A_Main", new StatId("1", 0, 0).toString());
        if (floatingView != null) {
            if (null != homeLayout) {
                homeLayout.removeView(floatingView);
            }
            floatingView = null;
        }
        getPresenter().onPageInvisible();
        getPresenter().updateTimer();
    }

    @Override
    public void onPreInvisible() {
        super.onPreInvisible();

        // Runs the page-start work: status bar mode, dialog queue position 1, network tip,
        // page-start stat and, after the first pass, a data reload.
        StatusBarUtil.setStatusBarMode(getContext(), true);
        DialogModuleBase.setCurrentPosition(1);
        DialogQueue.getInstance().onActivityResumed(getActivity());

        checkNetwork();
        StatTracker.onPageStart(getContext(),
                "A_Main", new StatId("1", 0, 0).toString());

        // The first pass finds lazyLoad false and only sets it, because onViewCreated has already
        // loaded cached and fresh data. Later passes reload with mode 0, which requestPageData
        // maps to code 16.
        if (lazyLoad) {
            PowerTemplateManager.updateShowTemplateMap();

            requestPageData(0);
            if (LoginManager.isLoggedIn()) {
                applyHideDisplay(isEyeShown(), false);
            }
        } else {
            lazyLoad = true;
        }

        suspendAdManager.loadAd(this);
        getPresenter().openHomePage();
        setUnreadCount(PrefStore.HomeRedDot.getHomeRedDotNum());
        PrivacyRemindManager.checkAndShow(getContext());
        if (LoginManager.isLoggedIn()) {
            CouponDialogPresenter.showIfNeeded(getContext());
        }

        getPresenter().onPageVisible();
        PopupLoader.fetchAndShow(getContext());
    }

    /**
     * The show/hide choice is stored per user by prefixing the key with the uid. It defaults to
     * true, so figures are shown until the user hides them.
     */
    public boolean isEyeShown() {
        return CommonConfig.getInstance().getBoolean(
                LoginManager.prefixWithUid("show_eye"),
                true);
    }


    /**
     * Mode 0 maps to request code 16 and any other mode to 32. For example, onVisibilityChanged
     * passes 1, so it loads with 32.
     */
    public void requestPageData(int requestMode) {
        if (null != getPresenter()) {
            setSupportVisible(true);
            getPresenter().loadData(requestMode == 0 ? 16 : 32);
        }
    }

    @Override
    protected void onVisibilityChanged(boolean isVisible) {
        if (isVisible) {
            // Data reloads only when the host app is in the foreground. The error tip, entrance
            // tip, unread count and ad checks update either way.
            if (hasVisibleActivity()) {
                requestPageData(1);
            }
            topErrorTip.setVisibility(View.GONE);
            showHomeEntrance();
            setUnreadCount(PrefStore.HomeRedDot.getHomeRedDotNum());
            suspendAdManager.loadAd(this);
            PrivacyRemindManager.checkAndShow(getContext());
            if (LoginManager.isLoggedIn()) {
                CouponDialogPresenter.showIfNeeded(getContext());
            }
            PopupLoader.fetchAndShow(getContext());
        } else {
            topErrorTip.setVisibility(View.VISIBLE);
            clearEntranceTip();
        }
    }

    private boolean hasVisibleActivity() {
        return hostActivity != null && AppUtils.isAppOnForeground(hostActivity);
    }

    @Override
    public void notifyAdapter() {
        if (delegateAdapter != null) {
            delegateAdapter.notifyDataSetChanged();
        }
    }

    public HomeHeaderAdapter getMineAdapter() {
        return mineDataAdapter;
    }

    /**
     * Rebuilds the adapter list with the title bar and header kept at indexes 0 and 1, appends the
     * new page adapters, and enables pull refresh now that there is content to refresh.
     */
    public void setAdapters(List<DelegateAdapter.Adapter> adapters) {
        pullRefreshList.setPullRefreshEnabled(true);
        adapterList.clear();
        adapterList.add(titleBarAdapter);
        adapterList.add(mineDataAdapter);
        adapterList.addAll(adapters);
        delegateAdapter.setAdapters(adapterList);
        notifyAdapter();
    }

    public void checkNetwork() {
        // The network result is written to FinanceApplication.splashShown, which onViewCreated
        // reads and updateEntranceTip requires before it sets tip text.
        if (NetworkUtil.isNetworkConnected(hostActivity)) {
            FinanceApplication.splashShown = true;

            topErrorTip.setVisibility(View.GONE);

            showHomeEntrance();

        } else {

            FinanceApplication.splashShown = false;

            topErrorTip.setVisibility(View.VISIBLE);

            clearEntranceTip();
        }
    }

    //展示签到有礼
    private void showHomeEntrance() {
        // Returns without changes if the application, its extra data or the entrance info is
        // missing. Otherwise the title bar reports a state: 2 shows or updates the tip, 1 and 3
        // clear it, and any other state is ignored.
        if (null != titleBarAdapter) {
            FNApplication fnApplication = (FNApplication) FNApplication.app;
            if (fnApplication == null || fnApplication.getExtraData() == null
                    || fnApplication.getExtraData().getHomeEntranceInfo() == null) {
                return;
            }
            titleBarAdapter.setHomeEntrance(fnApplication.getExtraData().getHomeEntranceInfo(), (state) -> {
                //这里不考虑状态0的情况
                if (state == 2) {
                    // 2状态的时候，显示或者更新
                    updateEntranceTip(fnApplication.getExtraData().getHomeEntranceInfo());
                } else if (state == 1 || state == 3) {
                    // 1和3的时候，隐藏
                    clearEntranceTip();
                }
            });
        }

    }

    /**
     * 更新签到入口提示
     *
     * @param homeEntrance
     */
    private void updateEntranceTip(ExtraDatas.DataBean.HomeEntranceInfo homeEntrance) {
        if (null == homeEntrance) {
            return;
        }
        // The update is skipped only when the first-show flag is false and the stored type matches
        // this entrance's type. An empty tip falls back to the default text.
        boolean isFirstTime = CommonConfig.getInstance().getBoolean("home_entrance_iconhot_show", true);
        boolean isFirstType = CommonConfig.getInstance().getString("home_entrance_type", "").equals(homeEntrance.getType());
        if (!isFirstTime && isFirstType) {
            //不是首次展示，并且当前的任务类型是同一个，那就不需要更新了
            return;
        }

        String tipTxt = TextUtils.isEmpty(homeEntrance.getTip()) ? "签到有礼" : homeEntrance.getTip();
        if (FinanceApplication.splashShown && null != titleBarAdapter && titleBarAdapter.getTitleBar() != null) {
            titleBarAdapter.setTitleText(tipTxt);
        }

    }


    /**
     * 消失
     */
    private void clearEntranceTip() {
        if (titleBarAdapter != null) {
            titleBarAdapter.setTitleText(null);
        }
    }

    /**
     * The child is added right away, but the animation is posted so it runs after layout, once
     * getLocationOnScreen and the view size return real values.
     */
    public void showFloatingView(View childView, ViewGroup.LayoutParams params) {
        if (homeLayout != null) {
            this.floatingView = childView;
            homeLayout.addView(floatingView, params);

            childView.post(new Runnable() {
                @Override
                public void run() {
                    if (titleBarAdapter == null || titleBarAdapter.getTitleBar() == null) {
                        return;
                    }
                    // A newer showFloatingView call, or onSupportInvisible, has replaced or
                    // cleared floatingView, so this child is removed without animating.
                    if (floatingView != childView) {
                        homeLayout.removeView(childView);
                        return;
                    }
                    final HomeTitleBar titleBar = titleBarAdapter.getTitleBar();
                    ObjectAnimator scaleX = ObjectAnimator.ofFloat(childView, "scaleX", 1f, 0f);
                    ObjectAnimator scaleY = ObjectAnimator.ofFloat(childView, "scaleY", 1f, 0f);
                    ObjectAnimator alpha = ObjectAnimator.ofFloat(childView, "alpha", 1f, 0f);

                    int[] tiledViewLocaiont = new int[2];
                    int tiledViewOriginX, tiledViewOriginY;
                    childView.getLocationOnScreen(tiledViewLocaiont);
                    // Origin and target are view centres in screen coordinates. Their difference
                    // becomes the translation, because translation starts at 0 for the child's
                    // laid-out position.
                    tiledViewOriginX = tiledViewLocaiont[0] + childView.getWidth() / 2;
                    tiledViewOriginY = tiledViewLocaiont[1] + childView.getHeight() / 2;

                    ImageView rightView = titleBar.getRightImg();
                    int tiledViewTargetX, tiledViewTargetY;
                    rightView.getLocationOnScreen(tiledViewLocaiont);
                    tiledViewTargetX = tiledViewLocaiont[0] + rightView.getWidth() / 2;
                    tiledViewTargetY = tiledViewLocaiont[1] + rightView.getHeight() / 2;
                    AnimatorSet animatorSet = new AnimatorSet();
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        Path mPath = new Path();// 定义路径
                        mPath.moveTo(0, 0);// 设置出发点

                        // The path starts at (0,0) with its control point at (0, dy) and ends at
                        // (dx, dy), so the view drops vertically first and then curves sideways.
                        // For example, a centre at (540,1200) and a target at (1000,100) gives
                        // dx=460 and dy=-1100.
                        mPath.quadTo(0, tiledViewTargetY - tiledViewOriginY, tiledViewTargetX - tiledViewOriginX, tiledViewTargetY - tiledViewOriginY); // 二阶贝塞尔曲线
                        ObjectAnimator flyIn = ObjectAnimator.ofFloat(childView, "translationX", "translationY", mPath);
                        animatorSet.playTogether(flyIn, scaleX, scaleY, alpha);
                    } else {
                        ObjectAnimator translationX = ObjectAnimator.ofFloat(childView, "translationX", 0, tiledViewTargetX - tiledViewOriginX);
                        ObjectAnimator translationY = ObjectAnimator.ofFloat(childView, "translationY", 0, tiledViewTargetY - tiledViewOriginY);
                        animatorSet.playTogether(translationX, translationY, scaleX, scaleY, alpha);
                    }

                    animatorSet.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            homeLayout.removeView(childView);
                            // The adapter at index 2 is removed only when this child is still the
                            // current floating view or none remains. Index 2 is the first page
                            // adapter after the title bar and header.
                            if (floatingView == null || floatingView == childView) {
                                floatingView = null;
                                if (delegateAdapter != null) {
                                    delegateAdapter.removeAdapter(2);
                                    delegateAdapter.notifyDataSetChanged();
                                }
                            }

                            if (titleBarAdapter != null && titleBarAdapter.getTitleBar() != null) {
                                titleBarAdapter.getTitleBar().startDotAnimation();
                            }
                        }
                    });
                    animatorSet.setDuration(500).start();
                }
            });
        }
    }

    @Override
    protected void onObjectEvent(Object object) {
        try {
            AppLog.debug("applyHomeSkin...start");
            // The skin is applied only while the list is idle and the header adapter exists, so a
            // payload that arrives during a pull is dropped.
            if (null != pullRefreshList && mineDataAdapter != null && pullRefreshList.isIdle()) {
                if (null != object && object instanceof SkinAdPayload) {
                    SkinAdPayload skinAdPayload = (SkinAdPayload) object;
                    String type = skinAdPayload.getAdType();
                    File topFile = skinAdPayload.getTopFile();
                    File bottomFile = skinAdPayload.getBottomFile();
                    String[] tips = skinAdPayload.getTips();
                    String adUrl = skinAdPayload.getAdUrl();
                    boolean currentShowSkin = pullRefreshList.getPullShowEnabled();

                    // Type "0" removes the skin from the list and header. Type "2" applies the top
                    // and bottom images but turns off the pull-to-reveal ad. Type "1" applies the
                    // images, turns the reveal on, sets its labels and stores the ad URL for
                    // onShowAd.
                    if ("0".equals(type)) {
                        AppLog.debug("applyHomeSkin...type = 0");
                        pullRefreshList.setShowAdSkin(false);
                        pullRefreshList.setBgImg(null);
                        mineDataAdapter.setUseSkinImage(false);
                        mineDataAdapter.setSkinImage((File) null);

                        if (currentShowSkin) {
                            pullRefreshList.setPullShowEnabled(false);
                        }
                    } else if ("2".equals(type)) {
                        AppLog.debug("applyHomeSkin...type = 2...topFile = " + topFile + "..botFile.." + bottomFile);
                        pullRefreshList.setShowAdSkin(true);
                        pullRefreshList.setBgImg(topFile);
                        mineDataAdapter.setUseSkinImage(true);
                        mineDataAdapter.setSkinImage(bottomFile);

                        if (currentShowSkin) {
                            pullRefreshList.setPullShowEnabled(false);
                        }
                    } else if ("1".equals(type)) {
                        AppLog.debug("applyHomeSkin..type = 1...topFile = " + topFile + "..botFile = " + bottomFile);
                        pullRefreshList.setShowAdSkin(true);
                        pullRefreshList.setBgImg(topFile);
                        mineDataAdapter.setUseSkinImage(true);
                        mineDataAdapter.setSkinImage(bottomFile);

                        if (!currentShowSkin) {
                            pullRefreshList.setPullShowEnabled(true);
                        }

                        pullRefreshList.setShowAdLabels(tips);
                        if (null != getPresenter()) {
                            getPresenter().pageTitle = adUrl;
                        }
                    }
                }
            }
        } catch (Exception e) {

        }
    }

    private void loadCachedSkinAd() {
        try {
            // The cached skin ad is stored as JSON under "home_skin_ad". An empty or missing value
            // skips parsing, and a parse failure leaves the skin unchanged.
            String content = CommonConfig.getInstance().getString("home_skin_ad", null);
            if (!TextUtils.isEmpty(content)) {
                HomeSkinAd.DataBean cache = new Gson().fromJson(content, HomeSkinAd.DataBean.class);
                HomeSkinAdManager.showAdData(getContext(), cache, false);
            }
        } catch (Exception e) {

        }
    }

}
