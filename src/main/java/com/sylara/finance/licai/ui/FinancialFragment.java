/*
 * Builds the finance page as one vertically scrolling list: the presenter loads a FinancialModel,
 * and showFinancialModel turns each part of it into a chain of DelegateAdapter sub-adapters in a
 * fixed order, counting how many list items come before the per-day tab strip. A floating cover
 * holding its own TabLayout sits over the list. Scroll callbacks move that cover, fade the titles
 * and indicator, and keep the selected tab in step with the section under it. Tab clicks, rush and
 * loan tab switches, countdown expiry and pull-to-refresh each lead either to a reload through the
 * presenter or to a rebuild from the cached model. The shared counters itemCount and moduleIndex
 * restart on every rebuild, while tabPosition and sectionCounts are rewritten only when a rebuild
 * produces content; the scroll code reads all four.
 */
package com.sylara.finance.licai.ui;

import android.app.Activity;
import android.graphics.PointF;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.RelativeLayout;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.baidu.finance.R;
import com.finance.module.adapters.FooterSkinAdapter;
import com.sylara.finance.adapters.templates.TemplateEvents;
import com.sylara.finance.adapters.templates.TimerCallBack;
import com.sylara.finance.adapters.templates.TimerHandler;
import com.sylara.finance.adapters.templates.common.HeaderParam;
import com.sylara.finance.adapters.templates.common.TemplateParam;
import com.sylara.finance.adapters.templates.common.TemplateValue;
import com.sylara.finance.adapters.templates.core.TemplateHelper;
import com.sylara.finance.adapters.templates.core.TemplateUtils;
import com.sylara.finance.adapters.templates.virtualview.PowerTemplateManager;
import com.sylara.finance.adapters.views.FinancialIndicatorView;
import com.sylara.finance.app.model.BannersBean;
import com.sylara.finance.app.model.NavigationBarBean;
import com.sylara.finance.app.model.NewColumns;
import com.sylara.finance.app.model.SectionBean;
import com.sylara.finance.app.model.SkinsBean;
import com.sylara.finance.app.model.TemplateModel;
import com.sylara.finance.app.model.base.DialogModuleBase;
import com.sylara.finance.app.model.financial.FinancialModel;
import com.sylara.finance.dialogtemplates.PopupLoader;
import com.sylara.finance.pandora.mvp.factory.RequiresPresenter;
import com.sylara.finance.pandora.mvp.view.PandoraSupportFragment;
import com.sylara.finance.suspendad.SuspendAdManager;
import com.sylara.finance.widget.banner.FNBanner;
import com.sylara.finance.widget.loadingview.FinanceLoadingView;
import com.sylara.finance.widget.refreshbase.IPullToRefresh;
import com.sylara.finance.widget.refreshbase.PullToRefreshBase;
import com.sylara.finance.widget.refreshbase.PullToRefreshRecyclerView;
import com.sylara.finance.widget.refreshbase.PullToRefreshScrollListener;
import com.sylara.finance.widget.tab.TabLayout;
import com.sylara.finance.widget.titlebar.TitleBar;

import home.cards.AppLog;
import home.cards.BlankSpaceAdapter;
import home.cards.BottomNavAdapter;
import home.cards.BrandFooterAdapter;
import home.cards.CalendarReminder;
import home.cards.CollectionUtils;
import home.cards.DensityUtils;
import home.cards.DialogQueue;
import home.cards.DividerAdapter;
import home.cards.FinancialHeaderAdapter;
import home.cards.FinancialPresenter;
import home.cards.FinancialSubTitleAdapter;
import home.cards.HeaderTitleAdapter;
import home.cards.IndexCallback;
import home.cards.ItemInfo;
import home.cards.LoanTabAdapter;
import home.cards.MultiBannerAdapter;
import home.cards.NavigationLayoutFactory;
import home.cards.Refreshable;
import home.cards.RushTabAdapter;
import home.cards.RushTipAdapter;
import home.cards.SelectionListener;
import home.cards.SoldOutAdapter;
import home.cards.StatId;
import home.cards.StatParams;
import home.cards.StatTracker;
import home.cards.StatusBarUtil;
import home.cards.TextViewUtils;
import home.cards.TitleAdapter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * getPresenter() returns the annotated FinancialPresenter, which handles loading, polling and
 * empty-section filtering. The interfaces tie this class to its collaborators: the TimerHandler
 * built with this as its callback, onIndexChanged from the loan tab adapter, onSelected from the
 * tab strip, and refresh() from the layout manager.
 */
@RequiresPresenter(FinancialPresenter.class)
public class FinancialFragment extends PandoraSupportFragment<FinancialPresenter>
        implements TimerCallBack, IndexCallback, SelectionListener, Refreshable {

    /**
     * Built in onViewCreated with code 2 and the root layout. The scroll listener shows it while
     * the list is dragged and hides it when scrolling settles.
     */
    private SuspendAdManager suspendAd;

    /**
     * Statistics module counter for one rebuild. It restarts at 0, is pre-incremented for each
     * module added, and is decremented back when a module yields no adapters, so the numbers given
     * to modules stay contiguous.
     */
    private int moduleIndex = 0;
    /**
     * Last RecyclerView scroll state; -1 means no scroll event has arrived yet, and refresh()
     * treats it like idle.
     */
    private int scrollState = -1;
    /**
     * Set back to -1 in onSupportInvisible, so a manual choice lasts only while the page stays
     * visible.
     */
    private int activeSectionIndex = -1;  // 记录用户切换的P2P标签索引，避免刷新后被重置
    private FinanceLoadingView loadingView;
    private PullToRefreshRecyclerView refreshView;
    private RecyclerView recyclerView;
    private RecyclerView.OnScrollListener scrollListener;
    /**
     * Holds the sub-adapter chain. It is replaced wholesale on every successful rebuild.
     */
    private DelegateAdapter adapter;
    /**
     * Floating header over the list that holds tabLayout. It is shown only while the in-list tab
     * strip is at or above the top, and it is translated along with that strip.
     */
    private View coverView;
    private TabLayout tabLayout;
    /**
     * In-list tab strip adapter, created once and reused across rebuilds. Its screen position
     * drives the cover translation.
     */
    private FinancialHeaderAdapter tabAdapter;
    /**
     * Number of list items each per-day section occupies after the tab strip: an optional subtitle
     * plus its template adapters. Scroll-to-section and tab sync walk these as running offsets.
     * The list is replaced only when a rebuild succeeds.
     */
    private List<Integer> sectionCounts = new ArrayList<Integer>();
    private TitleBar titleBar;
    /**
     * Title bar inside the cover. Its title and subtitle fade out as the in-list strip nears the
     * top.
     */
    private TitleBar floatTitleBar;
    /**
     * 是否正在滚动至指定section(点击tab滚动至一版位置)
     */
    private boolean isScrollingToSection = false;

    private RelativeLayout layout;
    /**
     * 滚动至的sectionIndex
     */
    private int sectionIndex = 0;
    private FinancialModel model;
    /**
     * Item position found under the tabs at the last scroll-driven sync. When it is unchanged,
     * syncTabWithScroll returns early.
     */
    private int lastFirstVisible = 0;
    /**
     * tab的索引位置
     */
    private int tabPosition = 0;
    /**
     * Running item count during a rebuild. It starts at 1 for the title and is copied into
     * tabPosition, so only adapters added before the tab strip may bump it.
     */
    private int itemCount = 0;

    /**
     * 表格的y轴移动距离
     */
    private float lastTransY;
    /**
     * Clamped to the range [-maxTranslation, 0] and applied to the cover.
     */
    private float transY = 0;
    /**
     * Re-armed by every addTimeColumns call. refresh() binds the tabs at most once and then clears
     * it, after which idle scroll events stop rebinding until the next rebuild.
     */
    private boolean canAutoScroll = true;
    /**
     * True only when at least two non-empty per-day sections exist. While it is false, every cover
     * update collapses into resetCover.
     */
    private boolean hasTabs = false;
    /**
     * 最大位移
     */
    private int maxTranslation = 0;
    /**
     * Tab count after the last bindTimeColumns, used to split the cover width for the indicator. A
     * value of 0 switches to a zero-width indicator.
     */
    private int tabCount = 3;
    /**
     * Largest rush-plus-loan column count seen since the page last became visible. addSkins pads
     * shorter rebuilds up to it, and onPreInvisible resets it to 0.
     */
    private int skinRowCount = 0;

    /**
     * Kept across rebuilds so its scroll position carries over into the replacement adapter.
     */
    private LoanTabAdapter p2pAdapter;
    private float scrollProgress;

    /**
     * Created with this fragment as its callback and passed to every template, so timer ticks
     * reach notifyAdapter.
     */
    private TimerHandler timerHandler;
    private Activity hostActivity;

    // 倒/正计时
    private RushTipAdapter countdownAdapter;
    /**
     * Kept so that the next rebuild's tab adapter starts at the same horizontal offset.
     */
    private RushTabAdapter rushAdapter;
    /**
     * Rush tab the user picked; -1 means choose by time. It is reset by pull-to-refresh, countdown
     * expiry and leaving the page.
     */
    private int rushSectionIndex = -1;

    /**
     * 获取实例
     *
     * @return FinancialFragment
     */
    public static FinancialFragment newInstance() {
        // The arguments bundle stays empty; the fragment reads no arguments.
        Bundle bundle = new Bundle();
        FinancialFragment fragment = new FinancialFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Kept for the density conversions and statistics calls below.
        hostActivity = activity;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Registration happens in onCreateView and is undone in onDestroyView, so each created
        // view registers exactly once.
        EventBus.getDefault().register(this);
        View contentView = inflater.inflate(R.layout.financial_fragment_layout, container, false);
        return contentView;
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must exist before the first load, because every template built in showFinancialModel
        // receives it.
        timerHandler = new TimerHandler(this);
        layout = view.findViewById(R.id.financial_layout);
        // Top padding equal to the status bar height keeps the content below the status bar.
        layout.setPadding(0, StatusBarUtil.getStatusBarHeight(getContext()), 0, 0);
        loadingView = view.findViewById(R.id.finance_loading_view);
        loadingView.setOnClickRetryListener(() -> refreshData());
        titleBar = view.findViewById(R.id.financial_titlebar);
        // Hidden at first. Its titles appear only once the list is pulled down far enough (see
        // onScrolled below).
        titleBar.setVisibility(View.GONE);
        titleBar.setTitleVisible(View.GONE);
        coverView = view.findViewById(R.id.financial_cover);
        // The cover height comes from the header adapter's spacing in dp, so the cover matches the
        // in-list strip.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(hostActivity, FinancialHeaderAdapter.getSpacingDp()));
        coverView.setLayoutParams(lp);
        floatTitleBar = view.findViewById(R.id.floating_title_bar);
        tabLayout = view.findViewById(R.id.float_header_tablayout);
        refreshView = view.findViewById(R.id.financial_pull_refresh);
        refreshView.setPullRefreshEnabled(true);
        refreshView.setOnRefreshListener(new IPullToRefresh.OnPullEventListener<RecyclerView>() {

            @Override
            public void onPullStarted(PullToRefreshBase<RecyclerView> recyclerViewPullToRefreshBase) {
            }

            @Override
            public void onPullEnded(PullToRefreshBase<RecyclerView> recyclerViewPullToRefreshBase) {
                // A pull restarts rush selection by time, refreshes the shown-template map,
                // reloads data and the floating ad, and re-checks popups.
                rushSectionIndex = -1;
                PowerTemplateManager.updateShowTemplateMap();
                getPresenter().loadFinancial();

                if (suspendAd != null) {
                    suspendAd.loadAd(FinancialFragment.this);
                }
                PopupLoader.fetchAndShow(getContext());
            }
        });
        refreshView.setOnScrollListener(new PullToRefreshScrollListener() {
            @Override
            public void onScrolled(int scrollBottom) {
                // scrollBottom is negative while pulling down. For example, at density 3 a pull of
                // 81px or more reaches 27dp and shows the titles.
                if (-scrollBottom >= DensityUtils.dp2px(hostActivity, 27.0F)) {
                    titleBar.setTitleVisible(View.VISIBLE);
                    titleBar.setSubTitleVisible(View.VISIBLE);
                } else {
                    titleBar.setTitleVisible(View.GONE);
                    titleBar.setSubTitleVisible(View.GONE);
                }
            }
        });
        recyclerView = refreshView.getRefreshableView();
        FinancialVirtualLayoutManager virtualLayoutManager = new FinancialVirtualLayoutManager(getActivity());
        // The layout manager calls refresh() through this callback, which binds the floating tabs
        // once after layout.
        virtualLayoutManager.setRefreshCallback(this);
        recyclerView.setLayoutManager(virtualLayoutManager);
        adapter = new DelegateAdapter(virtualLayoutManager, false);
        recyclerView.setAdapter(adapter);
        scrollListener = new RecyclerView.OnScrollListener() {
            AccelerateInterpolator interpolator = new AccelerateInterpolator();

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Recorded so that refresh() knows whether the list is idle.
                scrollState = newState;
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // When the list settles, the floating tabs are bound if auto binding is still
                    // armed; without time columns the cover is reset instead.
                    if (canAutoScroll) {
                        if (model != null && model.getTimeColumns() != null) {
                            bindTimeColumns();
                        } else {
                            resetCover();
                        }
                    }
                    // Settling ends any tab-driven scroll, which lets onScrolled resume syncing
                    // tabs from the scroll position.
                    isScrollingToSection = false;
                    suspendAd.hide();
                } else if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    suspendAd.show();
                }
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                //到了tab的位置时显示cover
                int firstVisible = ((VirtualLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
                // The strip has scrolled past the top, so the cover is pinned fully up with the
                // indicator hidden.
                if (firstVisible > tabPosition) {
                    coverView.setVisibility(View.VISIBLE);
                    transY = -maxTranslation;
                    setCoverTranslation(transY);
                    setFloatState(1);
                    setTabTextTranY(1);
                } else if (firstVisible == tabPosition) {
                    coverView.setVisibility(View.VISIBLE);
                    // During a tab-driven scroll the cover is pinned rather than tracked, so it
                    // does not jitter while the target lands.
                    if (isScrollingToSection) {
                        setCoverTranslation(-maxTranslation);
                        setFloatState(1);
                        setTabTextTranY(1);
                    } else {
                        // Offset of the in-list strip from the title bar bottom. For example, with
                        // the strip at 120px, the bar bottom at 200px and maxTranslation 50, the
                        // value is -80 and is clamped to -50; a positive value such as 100 is
                        // clamped to 0.
                        transY = tabAdapter.getHeaderScreenY() - getTitleBarBottom();
                        lastTransY = transY;
                        AppLog.debug("transY====" + transY);
                        if (transY < -maxTranslation) {
                            transY = -maxTranslation;
                        }
                        if (transY > 0) {
                            transY = 0;
                        }
                        setCoverTranslation(transY);

                        //设置渐变效果
                        scrollProgress = Math.min(1, Math.abs(StatusBarUtil.getStatusBarHeight(hostActivity) - lastTransY)
                                / (float) DensityUtils.dp2px(hostActivity, 20.0F));
                        scrollProgress = interpolator.getInterpolation(scrollProgress);
                        setTabTextTranY(scrollProgress);
                        floatTitleBar.setTitleAlpha(1 - scrollProgress);
                        floatTitleBar.setSubTitleAlpha(1 - scrollProgress);

                        //设置indicator宽度渐变效果(31dp--滚动宽度)
                        if (tabCount == 0) {
                            setFloatTabState(2, 0, (int) (DensityUtils.dp2px(getActivity(), 5) * (1 - scrollProgress)));
                        } else {
                            int scrollWidth = coverView.getWidth() / tabCount;
                            int temp = DensityUtils.dp2px(getActivity(), 31);
                            setFloatTabState(2, (int) (temp + (scrollWidth - temp) * scrollProgress),
                                    (int) (DensityUtils.dp2px(getActivity(), 5) * (1 - scrollProgress)));
                        }
                    }
                } else {
                    // The strip is still below the top of the list, so the cover is hidden.
                    resetCover();
                }
                // Skipped during a tab-driven scroll so intermediate positions do not reselect
                // other tabs.
                if (!isScrollingToSection) {
                    syncTabWithScroll(FinancialFragment.this.recyclerView, true);
                }
                super.onScrolled(recyclerView, dx, dy);
            }
        };
        recyclerView.addOnScrollListener(scrollListener);
        TextViewUtils.disableItemAnimations(recyclerView);
        // Created once and reused by every rebuild. addTimeColumns feeds it the filtered sections.
        tabAdapter = new FinancialHeaderAdapter(this, getActivity());

        countdownAdapter = new RushTipAdapter(this);

        // Code 2 matches the page code used for statistics and the dialog queue elsewhere in this
        // class.
        suspendAd = new SuspendAdManager(2, layout);
        // First load. onPreInvisible skips its reload on the first call because this one already
        // runs.
        getPresenter().loadFinancial();
    }

    private void refreshData() {
        getPresenter().loadFinancial();
    }

    /**
     * Passes the same progress to every tab's custom view. Tabs must carry FinancialIndicatorView
     * views, as bindTimeColumns creates them.
     */
    private void setTabTextTranY(float progress) {
        if (tabLayout != null) {
            for (int i = 0; i < tabLayout.getTabCount(); i++) {
                TabLayout.TabItem tab = tabLayout.getTabAt(i);
                ((FinancialIndicatorView) tab.getCustomView()).setTextTranY(progress);
            }
        }
    }

    @Override
    public void notifyAdapter() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }


    @Override
    public void onPreInvisible() {
        super.onPreInvisible();
        StatusBarUtil.setStatusBarLightMode(getActivity(), true);

        // 设置当前模块到对话框队列，并尝试弹窗
        DialogModuleBase.setCurrentPosition(2);
        DialogQueue.getInstance().onActivityResumed(getActivity());

        if (!lazyLoad) {
            lazyLoad = true;
        } else {
            PowerTemplateManager.updateShowTemplateMap();
            getPresenter().loadFinancial();
        }
        StatTracker.onPageStart(hostActivity, "A_Finance", new StatId("2", 0, 0).toString());
        suspendAd.loadAd(this);
        getPresenter().startPolling();
        // Cleared so that skin padding is worked out again from the next rebuild.
        skinRowCount = 0;

        PopupLoader.fetchAndShow(getContext());
    }

    @Override
    public void onSupportInvisible() {
        super.onSupportInvisible();
        // Mirrors onPreInvisible: polling stops and the statistics page ends.
        getPresenter().stopPolling();
        StatTracker.onPageEnd(hostActivity, "A_Finance", new StatId("2", 0, 0).toString());
        // Cleared so the next visit picks the default loan tab and a time-based rush section.
        activeSectionIndex = -1;
        rushSectionIndex = -1;
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();

        if (recyclerView != null) {
            // Each time the page becomes visible, the list scrolls back to the top.
            recyclerView.smoothScrollToPosition(0);
        }
    }

    /**
     * Stores the model before the context check so that later tab-driven rebuilds can reuse it.
     * The build order matters: only the modules before addTimeColumns' header add to itemCount,
     * and that total becomes tabPosition.
     */
    public void showFinancialModel(FinancialModel model) {
        if (model == null) {
            return;
        }
        this.model = model;
        if (getContext() == null) {
            return;
        }
        List<DelegateAdapter.Adapter> adapters = new LinkedList<DelegateAdapter.Adapter>();

        // Falls back to built-in title text when the model has none.
        adapters.add(new TitleAdapter(!TextUtils.isEmpty(model.getTitle()) ? model.getTitle() : "稳健理财", true));
        itemCount = 1;

        // This local list shadows the field. The field is replaced only if the rebuild succeeds.
        List<Integer> sectionCounts = new ArrayList<Integer>();
        moduleIndex = 0;
        // 导航栏
        if (model.getNavigationBar() != null) {

            CollectionUtils.removeNulls(model.getNavigationBar());

            addNavigationBar(model.getNavigationBar(), adapters);
        }
        addBanners(model.getBanners(), adapters);

        // 抢购活动
        addSection(model.getActivitys(), adapters);

        // 抢购
        int rushItemCount = addRushColumns(model, adapters);

        addColumns(model.getColumns(), adapters);

        // P2P
        int p2pItemCount = addP2pColumns(model, adapters);

        // 新人专享
        if (model.getNewColumns() != null) {
            addNewColumns(model.getNewColumns(), adapters);
        }

        // 逐日抢购
        int skinOffset = addTimeColumns(model.getTimeColumns(), sectionCounts, adapters);

        addBottomNavigation(model.getBottomNavigation(), skinOffset, adapters);

        // Rush and loan column counts drive the skin padding.
        addSkins(model.getSkins(), rushItemCount + p2pItemCount, adapters);

        // A rebuild holding only the title leaves the previous list, tabPosition and sectionCounts
        // untouched.
        if (adapters.size() > 1) {
            adapter.setAdapters(adapters);
            adapter.notifyDataSetChanged();
            tabPosition = itemCount;
            this.sectionCounts = sectionCounts;

        }
    }

    private void addNavigationBar(List<NavigationBarBean> navigationBar,
                                  List<DelegateAdapter.Adapter> adapters) {
        try {
            moduleIndex++;
            int adapterNum = NavigationLayoutFactory.buildNavigation(hostActivity, navigationBar, adapters, "A_Finance_Portal", "2", moduleIndex);
            itemCount += adapterNum;
        } catch (Exception e) {
            moduleIndex--;
        }
    }

    /**
     * Only banners with an image URL are kept, and the adapter and module number are added only if
     * at least one remains.
     */
    private void addBanners(List<BannersBean> banners, List<DelegateAdapter.Adapter> adapters) {
        if (banners != null) {
            CollectionUtils.removeNulls(banners);
            final List<FNBanner.BannerItem> bannerItems = new ArrayList<FNBanner.BannerItem>();
            for (BannersBean banner : banners) {
                if (banner != null && !TextUtils.isEmpty(banner.getImageUrl())) {
                    bannerItems.add(new FNBanner.BannerItem(
                            banner.getImageUrl(), banner.getDetailUrl(), banner.getOpenType()));
                }
            }
            if (bannerItems.size() == 0) {
                return;
            }
            MultiBannerAdapter multiBannerAdapter = new MultiBannerAdapter(true);
            multiBannerAdapter.spmFlag = new StatParams("A_Finance_Banner", "2", ++moduleIndex);
            multiBannerAdapter.setBanners(bannerItems);
            adapters.add(multiBannerAdapter);
            itemCount++;
        }
    }

    private void addSection(SectionBean section, List<DelegateAdapter.Adapter> adapters) {
        // The module number is reserved before the templates are added. If no adapters come back
        // it is released, and the header is then built with index 0 under the previous number.
        // Header and template adapters are both counted.
        if (section != null && section.getColumnList() != null) {
            TemplateParam param = new TemplateParam.Builder(getActivity())
                    .adapters(adapters)
                    .columnBean(TemplateHelper.convertColumnBean(section))
                    .timerHandler(timerHandler)
                    .page("2")
                    .module(++moduleIndex)
                    .build();
            TemplateValue value = TemplateUtils.addTemplates(param);
            if (value.adapterNum == 0) {
                moduleIndex--;
            }
            HeaderParam headerParam = new HeaderParam.Builder(getActivity())
                    .sectionBean(section)
                    .adapters(adapters)
                    .index(value.adapterNum == 0 ? 0 : 1)
                    .page("2")
                    .module(moduleIndex)
                    .templateType(value.templateType)
                    .build();
            itemCount += TemplateUtils.addHeader(headerParam);
            itemCount += value.adapterNum;
        }
    }

    /**
     * 添加秒杀 返回有效的模块个数
     *
     * @param model
     * @param adapters
     */
    private int addRushColumns(FinancialModel model, List<DelegateAdapter.Adapter> adapters) {
        FinancialModel.FinancialNestBean columns = getPresenter().filterEmptySections(model.getRushColumns());
        if (columns == null || CollectionUtils.isEmpty(columns.getColumnList())) {
            return 0;
        }
        List<SectionBean> sectionList = columns.getColumnList();
        if (sectionList.size() <= 1) {
            return 0;
        }

        addSectionHeader(columns.getSectionTitle(), columns.getSectionDesc(), columns.getMoreUrl(), adapters,
                columns.getMtjEventId(), columns.getMoreDesc(), columns.isShowMore());
        // Counts the section header added just above.
        itemCount++;

        // Carries the horizontal offset of the previous tab adapter into the new one.
        int offset = rushAdapter != null ? rushAdapter.getScrollOffset() : 0;
        rushAdapter = new RushTabAdapter(columns);
        rushAdapter.setTabListener(this::onRushIndexChanged);
        rushAdapter.setScrollOffset(offset);

        int selectedIndex = findRushSection(sectionList);
        rushAdapter.setSelectedIndex(selectedIndex);
        adapters.add(rushAdapter);
        itemCount++;

        SectionBean selectedSection = sectionList.get(selectedIndex);
        // The next section wraps around: with three sections, selecting index 2 makes index 0 the
        // next one.
        SectionBean nextRushSection = sectionList.get((selectedIndex + 1) % sectionList.size());

        // The header and tabs are already added at this point, so an empty selection still shows
        // them but adds no templates.
        if (selectedSection == null || CollectionUtils.isEmpty(selectedSection.getColumnList())) {
            return 0;
        }

        // Type 1001 is remapped to 10011 before templates are built, the same mapping used for
        // loan and per-day sections.
        if (selectedSection.getSectionType() == 1001) {
            selectedSection.setSectionType(10011);
        }

        // 恢复倒计时适配器
        if (nextRushSection != null) {
            countdownAdapter.setRushTime(selectedSection.getRushTime());
            int finalStatus = getRushState(selectedSection, nextRushSection);
            countdownAdapter.setStatus(finalStatus);
            if (finalStatus == 3) {
                // 抢购中显示人数
                countdownAdapter.loadRushPeopleNumber();
            }
            countdownAdapter.setCountDownListener(this::resetAndRefresh);
            adapters.add(countdownAdapter);
            itemCount++;
        }

        int columnCount = selectedSection.getColumnList().size();
        // Templates reuse the header's module number instead of taking a new one.
        TemplateParam param = new TemplateParam.Builder(getActivity())
                .adapters(adapters)
                .columnBean(TemplateHelper.convertColumnBean(selectedSection))
                .timerHandler(timerHandler)
                .page("2")
                .module(moduleIndex)
                .build();
        TemplateValue value = TemplateUtils.addTemplates(param);
        itemCount += value.adapterNum;
        return columnCount;
    }

    private void onRushIndexChanged(int rushSectionIndex) {
        // Rebuilds from the cached model without a network call, and only when the chosen tab
        // really changed.
        if (rushSectionIndex != this.rushSectionIndex) {
            this.rushSectionIndex = rushSectionIndex;
            showFinancialModel(model);
        }
    }

    private void resetAndRefresh() {
        // Countdown expiry drops the manual rush choice before reloading, so the new data is
        // matched by time.
        rushSectionIndex = -1;
        getPresenter().loadFinancial();
    }

    private void addColumns(List<SectionBean> sections, List<DelegateAdapter.Adapter> adapters) {
        if (!CollectionUtils.isEmpty(sections)) {
            for (SectionBean section : sections) {
                // Each section gets its own events object, shared by its templates and its header.
                TemplateEvents templateEvents = new TemplateEvents();
                TemplateParam param = new TemplateParam.Builder(getActivity())
                        .adapters(adapters)
                        .columnBean(TemplateHelper.convertColumnBean(section))
                        .timerHandler(timerHandler)
                        .page("2")
                        .module(++moduleIndex)
                        .templateEvents(templateEvents)
                        .build();
                TemplateValue value = TemplateUtils.addTemplates(param);
                itemCount += value.adapterNum;
                if (value.adapterNum == 0) {
                    moduleIndex--;
                }

                HeaderParam headerParam = new HeaderParam.Builder(getActivity())
                        .sectionBean(section)
                        .adapters(adapters)
                        .index(value.adapterNum == 0 ? 0 : 1)
                        .page("2")
                        .module(moduleIndex)
                        .templateEvents(templateEvents)
                        .templateType(value.templateType)
                        .build();
                itemCount += TemplateUtils.addHeader(headerParam);
            }
        }
    }

    private int addP2pColumns(FinancialModel model, List<DelegateAdapter.Adapter> adapters) {
        // Replaces the model's loan columns with the filtered ones, so later rebuilds start from
        // the filtered set.
        model.setP2pColumns(getPresenter().filterEmptySections(model.getP2pColumns()));
        int type = 0;
        if (model.getP2pColumns() != null && model.getP2pColumns().getColumnList() != null && model.getP2pColumns().getColumnList().size() > 0) {
            List<SectionBean> sectionBeans = model.getP2pColumns().getColumnList();
            addSectionHeader(model.getP2pColumns().getSectionTitle(), model.getP2pColumns().getSectionDesc(),
                    model.getP2pColumns().getMoreUrl(), adapters,
                    model.getP2pColumns().getMtjEventId(), model.getP2pColumns().getMoreDesc(), model.getP2pColumns().isShowMore());
            itemCount++;
            // A single section is shown directly with no tabs, and the method then returns 0.
            if (sectionBeans.size() == 1) {
                TemplateParam param = new TemplateParam.Builder(getActivity())
                        .adapters(adapters)
                        .columnBean(TemplateHelper.convertColumnBean(sectionBeans.get(0)))
                        .timerHandler(timerHandler)
                        .page("2")
                        .module(moduleIndex)
                        .build();
                TemplateValue value = TemplateUtils.addTemplates(param);
                itemCount += value.adapterNum;
            } else {
                int offset = 0;
                if (p2pAdapter != null) {
                    offset = p2pAdapter.getScrollPosition();
                }
                // Receives this fragment as its IndexCallback, so tab switches arrive in
                // onIndexChanged.
                p2pAdapter = new LoanTabAdapter(model.getP2pColumns(), this, offset);
                int selectedIndex = findActiveSection(sectionBeans);
                p2pAdapter.setSelectedIndex(selectedIndex);
                adapters.add(p2pAdapter);
                itemCount++;
                SectionBean selectedSection = sectionBeans.get(selectedIndex);
                // An empty selected section keeps the tabs but adds nothing below them.
                if (selectedSection == null || selectedSection.getColumnList() == null
                        || selectedSection.getColumnList().size() == 0) {
                    selectedSection = null;
                } else {
                    if (selectedSection.getSectionType() == 1001) {
                        selectedSection.setSectionType(10011);
                    }
                }

                if (selectedSection != null) {
                    // A non-empty section description is shown as a sold-out style notice above
                    // the templates.
                    if (!TextUtils.isEmpty(selectedSection.getSectionDesc())) {
                        adapters.add(new SoldOutAdapter(selectedSection.getSectionDesc()));
                        itemCount++;
                    }
                    type = selectedSection.getColumnList().size();
                    TemplateParam param = new TemplateParam.Builder(getActivity())
                            .adapters(adapters)
                            .columnBean(TemplateHelper.convertColumnBean(selectedSection))
                            .timerHandler(timerHandler)
                            .page("2")
                            .module(moduleIndex)
                            .build();
                    TemplateValue value = TemplateUtils.addTemplates(param);
                    itemCount += value.adapterNum;

                }
            }
        }
        return type;
    }

    private int addTimeColumns(FinancialModel.FinancialNestBean timeColumns, List<Integer> sectionCounts,
                               List<DelegateAdapter.Adapter> sectionAdapters) {
        int type = 0;
        if (timeColumns == null || timeColumns.getColumnList() == null) {
            resetCover();
            hasTabs = false;
        } else {
            List<SectionBean> sectionBeans = new ArrayList<SectionBean>();
            List<SectionBean> allSection = timeColumns.getColumnList();
            for (SectionBean sectionBean : allSection) {
                if (sectionBean != null && sectionBean.getColumnList() != null) {
                    TemplateHelper.convertPowerTemplate(sectionBean.getColumnList());
                    sectionBean.setColumnList(TemplateHelper.filterLegalModels(sectionBean.getColumnList()));
                    if (sectionBean.getSectionType() == 1001) {
                        sectionBean.setSectionType(10011);
                    }
                    if (sectionBean.getColumnList().size() != 0) {
                        sectionBeans.add(sectionBean);
                    }
                }
            }

            if (sectionBeans.size() == 0) {
                resetCover();
                hasTabs = false;
            } else {
                // This header is the last module that bumps itemCount, so the tab strip sits at
                // the resulting position.
                addSectionHeader(timeColumns.getSectionTitle(), timeColumns.getSectionDesc(), "", sectionAdapters,
                        "", "", timeColumns.isShowMore());
                itemCount++;
                // The tab adapter gets only the sections kept above.
                tabAdapter.setSections(sectionBeans);
                //超过一个首日,显示tab,否则不显示
                if (sectionBeans.size() != 1) {
                    sectionAdapters.add(tabAdapter);
                    hasTabs = true;
                } else {
                    resetCover();
                    DividerAdapter dividerAdapter = new DividerAdapter();
                    sectionAdapters.add(dividerAdapter);
                    hasTabs = false;
                }
                for (SectionBean sectionBean : sectionBeans) {
                    int headerNum = 0;
                    if (!TextUtils.isEmpty(sectionBean.getMoreDesc())) {
                        FinancialSubTitleAdapter adapter = new FinancialSubTitleAdapter(sectionBean);
                        sectionAdapters.add(adapter);
                        headerNum = 1;
                    }
                    TemplateParam param = new TemplateParam.Builder(getActivity())
                            .adapters(sectionAdapters)
                            .columnBean(TemplateHelper.convertColumnBean(sectionBean))
                            .timerHandler(timerHandler)
                            .page("2")
                            .module(moduleIndex)
                            .build();
                    TemplateValue value = TemplateUtils.addTemplates(param);
                    type += value.adapterNum;
                    sectionCounts.add(headerNum + value.adapterNum);
                }
                type += 1;
            }
        }
        // Re-armed on every build so the next idle scroll or refresh() binds the floating tabs
        // again.
        canAutoScroll = true;
        return type;
    }

    private void addBottomNavigation(List<FinancialModel.BottomNavigationBean> bottomNavigation,
                                     int dataLength, List<DelegateAdapter.Adapter> adapters) {
        if (bottomNavigation != null) {
            // Nulls are removed, and an empty list adds nothing. The copy then keeps only non-null
            // entries.
            CollectionUtils.removeNulls(bottomNavigation);
            if (bottomNavigation.size() == 0) {
                return;
            }

            List<FinancialModel.BottomNavigationBean> entities = new ArrayList<FinancialModel.BottomNavigationBean>();
            for (FinancialModel.BottomNavigationBean entity : bottomNavigation) {
                if (entity != null) {
                    entities.add(entity);
                }
            }
            BottomNavAdapter adapter = new BottomNavAdapter(getActivity(), entities);
            // The statistics parameters carry the data length handed in from the per-day count.
            adapter.spmFlag = new StatParams("A_Finance_SoldOut", "2", moduleIndex, dataLength);
            adapters.add(adapter);
        }
    }

    private void addSkins(SkinsBean skins, int dataLength, List<DelegateAdapter.Adapter> adapters) {
        // 添加皮肤
        if (skins != null) {
            // A footer skin is added only when footer type is non-zero. The brand footer below is
            // added even when skins is null.
            if (skins.getFootSkin() != null && skins.getFootSkin().getFooterType() != 0) {
                FooterSkinAdapter skinFooterAdapter = new FooterSkinAdapter(skins);
                adapters.add(skinFooterAdapter);
            }
        }
        adapters.add(new BrandFooterAdapter(skins, 85, 35));

        // Pads up to the largest row count seen: a maximum of 5 with 3 rows in this build adds 123
        // * 2 = 246dp. A larger count becomes the new maximum instead.
        if (skinRowCount > dataLength) {
            adapters.add(new BlankSpaceAdapter(DensityUtils.dp2px(getContext(), 123 * (skinRowCount - dataLength))));
        } else {
            skinRowCount = dataLength;
        }
    }

    /**
     * 新人专享
     *
     * @param newColumns
     * @param adapters
     */
    private void addNewColumns(List<NewColumns> newColumns, List<DelegateAdapter.Adapter> adapters) {
        // Each non-null entry runs four template passes, i from 0 to 3, each taking its own module
        // number; a pass with no adapters gives its number back. For type 20, the module moves on
        // by the running headerCount minus one. For example, a first pass of type 20 with 3
        // adapters uses three numbers. processType keeps the first pass's type even if that pass
        // was empty.
        if (CollectionUtils.isEmpty(newColumns)) {
            return;
        }
        for (NewColumns section : newColumns) {

            if (section == null) {
                continue;
            }

            TemplateEvents events = new TemplateEvents();
            int headerCount = 0;
            int processType = -1;
            for (int i = 0; i <= 3; i++) {
                TemplateParam param = new TemplateParam.Builder(getActivity())
                        .columnBean(TemplateHelper.convertNewColumnBean(section, i))
                        .adapters(adapters)
                        .timerHandler(timerHandler)
                        .page("2")
                        .module(++moduleIndex)
                        .templateEvents(events)
                        .build();
                TemplateValue value = TemplateUtils.addTemplates(param);
                itemCount += value.adapterNum;
                headerCount += value.adapterNum == 0 ? 0 : value.templateType == 20 ? value.adapterNum : 1;
                if (value.adapterNum == 0) {
                    moduleIndex--;
                } else if (value.templateType == 20) {
                    moduleIndex += headerCount;
                    moduleIndex--;
                }
                processType = processType == -1 ? value.templateType : processType;
            }
            HeaderParam headerParam = new HeaderParam.Builder(getActivity())
                    .sectionBean(section)
                    .adapters(adapters)
                    .page("2")
                    .module(moduleIndex)
                    .index(headerCount)
                    .templateType(processType)
                    .templateEvents(events)
                    .build();
            itemCount += TemplateUtils.addHeader(headerParam);
        }
    }

    public void showLoading() {
        // Presenter-facing hooks that switch the loading view and end the pull-to-refresh.
        loadingView.showLoading();
    }

    public void showContent() {
        loadingView.hide();
    }

    public void setLoadingProgress(int progress) {
        loadingView.showState(progress);
    }

    public void finishRefresh() {
        refreshView.refreshComplete();
    }

    /**
     * Called by the tab strip: the floating tab is highlighted, then the list scrolls to the
     * section.
     */
    @Override
    public void onSelected(int index) {
        selectTab(index);
        scrollToSection(index);
    }

    /**
     * 滚动至指定section
     *
     * @param index
     */
    private void scrollToSection(int index) {
        // Set before the range check, so it stays true until the list next settles. The target is
        // tabPosition + 1 plus the counts of the earlier sections. For example, tabPosition 8,
        // counts [4, 2, 3] and index 2 give 9 + 4 + 2 = 15.
        isScrollingToSection = true;
        sectionIndex = index;
        if (index > sectionCounts.size()) {
            return;
        }
        int pos = tabPosition + 1;
        for (int i = 1; i <= index; i++) {
            pos += sectionCounts.get(i - 1);
        }
        // The offset is the taller of the strip padding and the floating tabs, minus
        // maxTranslation, so the section lands below the cover.
        int offset = 0;
        int maxOut = maxTranslation;
        int height = tabAdapter.getPaddingPx();
        if (tabLayout.getHeight() > height) {
            height = tabLayout.getHeight();
        }
        offset += height;
        offset -= maxOut;
        // 确保跳转后跟随
        smoothScrollToPositionWithOffset(recyclerView, pos, offset);
    }

    /**
     * tab跟随滚动
     *
     * @param recyclerView
     * @param scroll
     */
    private void syncTabWithScroll(RecyclerView recyclerView, boolean scroll) {
        int firstVisible = ((VirtualLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
        if (firstVisible <= tabPosition) {
            if (((VirtualLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition() > tabPosition) {
                tabAdapter.onTabSelected(0);
                selectTab(0);
            }
            return;
        }
        int tabBottom = getTabBottom();
        int currentPosition = firstVisible;
        while (currentPosition < ((VirtualLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition()
                && getItemBottom(recyclerView, currentPosition) < tabBottom) {
            currentPosition++;
        }
        // no scroll, first visible not changed, skip
        if (scroll && currentPosition == lastFirstVisible) {
            return;
        }
        int sectionPosition = currentPosition - tabPosition;
        int index = 0;
        for (Integer integer : sectionCounts) {
            if (sectionPosition <= integer) {
                tabAdapter.onTabSelected(index);
                selectTab(index);
                break;
            }
            sectionPosition -= integer;
            index++;
        }
        if (scroll) {
            lastFirstVisible = currentPosition;
        }
    }

    /**
     * Same walk as syncTabWithScroll, but without side effects. When the position lies past every
     * section it returns sectionCounts.size(), which matches no tab.
     */
    private int findSectionIndex(RecyclerView recyclerView) {
        int firstVisible = ((VirtualLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
        if (firstVisible <= tabPosition) {
            return 0;
        }
        int tabBottom = getTabBottom();
        int currentPosition = firstVisible;
        while (currentPosition < ((VirtualLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition()
                && getItemBottom(recyclerView, currentPosition) < tabBottom) {
            currentPosition++;
        }
        int sectionPosition = currentPosition - tabPosition;
        int index = 0;
        for (Integer integer : sectionCounts) {
            if (sectionPosition <= integer) {
                return index;
            }
            sectionPosition -= integer;
            index++;
        }
        return index;
    }


    /**
     * Scrolls only when the manager is a LinearLayoutManager; any other manager does nothing.
     * Snapping to the start aligns the target's top with the list top, and offset then pushes it
     * down by that many pixels.
     */
    private void smoothScrollToPositionWithOffset(final RecyclerView recyclerView, final int position, final int offset) {
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof LinearLayoutManager) {
            final LinearLayoutManager layoutManager = (LinearLayoutManager) manager;
            final LinearSmoothScroller linearSmoothScroller = new LinearSmoothScroller(recyclerView.getContext()) {

                @Override
                public PointF computeScrollVectorForPosition(int targetPosition) {
                    return layoutManager.computeScrollVectorForPosition(targetPosition);
                }

                @Override
                protected void onTargetFound(View targetView, RecyclerView.State state, Action action) {
                    int dx = calculateDxToMakeVisible(targetView, getVerticalSnapPreference());
                    int dy = calculateDyToMakeVisible(targetView, getVerticalSnapPreference()) + offset;
                    // Duration comes from the straight-line distance. A zero time skips the
                    // update, and the scroller's default action stays in place.
                    int time = calculateTimeForDeceleration((int) Math.sqrt(dx * dx + dy * dy));
                    if (time > 0) {
                        action.update(-dx, -dy, time, mDecelerateInterpolator);
                    }
                }

                @Override
                protected int getVerticalSnapPreference() {
                    return SNAP_TO_START;
                }
            };
            linearSmoothScroller.setTargetPosition(position);
            layoutManager.startSmoothScroll(linearSmoothScroller);
        }
    }

    /**
     * Screen Y of an item's bottom edge. It returns 0 for a missing list or an unbound holder,
     * which keeps the walks moving past unbound positions.
     */
    private float getItemBottom(RecyclerView recyclerView, int position) {
        if (recyclerView == null) {
            return 0;
        }
        RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(position);
        if (holder != null && holder.itemView != null) {
            // 行底坐标y
            int[] location = new int[2];
            holder.itemView.getLocationOnScreen(location);
            return location[1] + holder.itemView.getHeight();
        }
        return 0;
    }

    private void addSectionHeader(String title, String desc, String moreUrl,
                                  List<DelegateAdapter.Adapter> adapters, String mtjEventId,
                                  String moreDesc, boolean showMore) {
        // The link is kept only when "more" is shown. moreDesc goes into id, and the header takes
        // a fresh module number with length 0.
        ItemInfo itemInfo = new ItemInfo();
        itemInfo.title = title;
        itemInfo.subtitle = desc;
        itemInfo.link = showMore ? moreUrl : "";
        itemInfo.id = moreDesc;
        itemInfo.enabled = showMore;
        HeaderTitleAdapter titleAdapter = new HeaderTitleAdapter.HeaderBuilder(itemInfo).build();
        titleAdapter.spmFlag = new StatParams(mtjEventId, "2", ++moduleIndex, 0);

        adapters.add(titleAdapter);
    }

    /**
     * 选中标签
     *
     * @param index
     */
    public void selectTab(int index) {
        // Without tabs, the cover is simply reset. An index at or beyond the tab count is ignored.
        if (!hasTabs) {
            resetCover();
        } else if (tabLayout != null && tabLayout.getTabCount() > index) {
            tabLayout.getTabAt(index).select();

            for (int i = 0; i < tabLayout.getTabCount(); i++) {
                TabLayout.TabItem tab = tabLayout.getTabAt(i);
                ((FinancialIndicatorView) tab.getCustomView()).setHighlight(i == index);
            }
        }
    }

    /**
     * 设置tab的位置
     *
     * @param y 相对于titlebar的translationY
     */
    private void setCoverTranslation(float y) {
        // Translation is applied only while tabs exist; otherwise the cover is reset.
        if (coverView == null) {
            return;
        }

        if (!hasTabs) {
            resetCover();
        } else {
            coverView.setTranslationY(y);
        }
    }

    /**
     * 获取底部位置
     *
     * @return
     */
    public int getTabBottom() {
        int[] location = new int[2];
        if (tabLayout != null) {
            tabLayout.getLocationOnScreen(location);
            // Adds the tabs' translation and height to their on-screen top. Returns 0 when the
            // tabs are absent.
            return location[1] + (int) tabLayout.getTranslationY() + tabLayout.getHeight();
        }
        return 0;
    }

    @Override
    public void refresh() {
        if (canAutoScroll) {
            if ((scrollState == RecyclerView.SCROLL_STATE_IDLE || scrollState == -1)) {
                if (model != null && model.getTimeColumns() != null) {
                    bindTimeColumns();
                } else {
                    resetCover();
                }
            }
        }
        canAutoScroll = false;
    }

    /**
     * Tabs are rebuilt from the model's non-empty sections. The selected tab follows the
     * section currently under the floating tab.
     */
    private void bindTimeColumns() {
        // addTimeColumns has already filtered each section's list in place, so this non-empty test
        // keeps tab i lined up with sectionCounts entry i.
        List<SectionBean> allSection = model.getTimeColumns().getColumnList();
        if (allSection == null) {
            return;
        }
        List<SectionBean> sectionBeans = new ArrayList<SectionBean>();
        for (SectionBean section : allSection) {
            if (section != null && section.getColumnList() != null && section.getColumnList().size() != 0) {
                sectionBeans.add(section);
            }
        }

        floatTitleBar.setTitle(model.getTitle());
        floatTitleBar.setSubTitle(model.getDesc());

        tabLayout.removeAllTabs();
        // Worked out before the tabs are added, so the highlighted tab matches the section
        // currently on screen.
        int sectionIndex = findSectionIndex(recyclerView);
        for (int i = 0; i <= sectionBeans.size() - 1; i++) {
            SectionBean entity = sectionBeans.get(i);
            TabLayout.TabItem tab = tabLayout.newTab();
            tab.setCustomView(new FinancialIndicatorView(getActivity(), entity.getSectionTitle(), entity.getSectionDesc(), i == 0));
            ((FinancialIndicatorView) tab.getCustomView()).setHighlight(i == sectionIndex);
            tabLayout.addTab(tab, i == sectionIndex);
        }

        // 设置标题渐隐动画
        setTabTextTranY(maxTranslation == 0 ? 1 : -transY / (float) maxTranslation);

        tabCount = tabLayout.getTabCount();
        // The re-layout is delayed 100ms, after the new tabs have been added.
        tabLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                relayoutTabs();
            }
        }, 100);

        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            final int position = i;
            // Each click listener captures its own position, because the tabs are rebuilt on every
            // bind.
            tabLayout.getTabAt(i).getCustomView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onQuickButtonClick(position, v);
                }
            });
        }
    }

    // 重新布局tabs
    private void relayoutTabs() {
        tabLayout.requestLayout();
    }

    private void onQuickButtonClick(int position, View v) {
        // Logs the click, updates the in-list strip and the floating tab, then scrolls to the
        // section.
        StatTracker.trackEvent(getActivity(), "A_Finance_QuickButton");
        tabAdapter.onTabSelected(position);
        selectTab(position);
        scrollToSection(position);
    }

    /**
     * 重置tab位置
     */
    private void resetCover() {
        // Zeroes the translation, hides the cover and clears the indicator (state 1).
        transY = 0;
        coverView.setTranslationY(transY);
        coverView.setVisibility(View.GONE);
        setFloatState(1);
        setTabTextTranY(1);
    }

    private void setFloatState(int state) {
        setFloatTabState(state, 0, 0);
    }

    /**
     * 设置浮动tab状态
     *
     * @param state
     * @param indicatorWidth
     * @param paddingBottom
     */
    private void setFloatTabState(int state, int indicatorWidth, int paddingBottom) {
        // State 0 uses fixed 31dp and 5dp values, state 1 hides the indicator and resets the tab
        // text, and state 2 applies the given width and padding. Other values only log.
        AppLog.info("FloatTab state=" + state + ", indicatorWidth=" + indicatorWidth
                + ", paddingBottom=" + paddingBottom);
        if (tabLayout == null) {
            return;
        }
        if (state == 0) {
            //no animation
            tabLayout.setSelectedIndicatorWidth(DensityUtils.dp2px(getActivity(), 31));
            tabLayout.setSelectedIndicatorPaddingBottom(DensityUtils.dp2px(getActivity(), 5));
        } else if (state == 1) {
            //cover
            tabLayout.setSelectedIndicatorWidth(0);
            tabLayout.setSelectedIndicatorPaddingBottom(0);
            setTabTextTranY(1);
        } else if (state == 2) {
            //animation
            tabLayout.setSelectedIndicatorWidth(indicatorWidth);
            tabLayout.setSelectedIndicatorPaddingBottom(paddingBottom);
        }
    }

    private int getTitleBarBottom() {
        int[] location = new int[2];
        if (titleBar != null) {
            titleBar.getLocationOnScreen(location);
            return location[1] + titleBar.getHeight();
        }
        return 0;
    }

    /**
     * 优先使用用户选中的P2P标签索引，避免刷新后被重置
     */
    private int findActiveSection(List<SectionBean> sectionBeans) {
        // A manual choice is kept while it is in range. Otherwise the first section holding a
        // template with asset state 0 is chosen, falling back to 0.
        if (sectionBeans != null && sectionBeans.size() != 0) {
            if (activeSectionIndex != -1 && activeSectionIndex <= sectionBeans.size() - 1) {
                return activeSectionIndex;
            }
            for (int index = 0; index < sectionBeans.size(); index++) {
                SectionBean section = sectionBeans.get(index);
                if (section != null && section.getColumnList() != null
                        && section.getColumnList().size() != 0) {
                    for (TemplateModel template : section.getColumnList()) {
                        if (template != null && template.getAssetState() == 0) {
                            return index;
                        }
                    }
                }
            }
        }
        return 0;
    }

    /**
     * 秒杀保留用户手动切换索引
     */
    private int findRushSection(List<SectionBean> sectionBeans) {
        // Each section's window runs from 10 minutes before its start to 10 minutes before the
        // next one, wrapping past midnight. For example, with sections at 10:00, 14:00 and 20:00
        // and the time 13:55, section 0's window ends at 13:50, and section 1's window [13:50,
        // 19:50) matches. If the section has started and is sold out, the next one is chosen.
        // Unparseable times move the cursor on, and no match gives 0.
        if (CollectionUtils.isEmpty(sectionBeans)) {
            return 0;
        }

        // 用户手动切换优先
        if (rushSectionIndex != -1 && rushSectionIndex <= sectionBeans.size() - 1) {
            return rushSectionIndex;
        }

        long now = System.currentTimeMillis();
        long lastRushTime = -1;
        for (int i = 0; i < sectionBeans.size(); i++) {
            SectionBean section = sectionBeans.get(i);
            if (section == null) {
                continue;
            }

            SectionBean nextRushSection = sectionBeans.get((i + 1) % sectionBeans.size());
            if (nextRushSection == null) {
                continue;
            }

            if (lastRushTime == -1) {
                long rushTime = CalendarReminder.parseTimeMillis(section.getRushTime());
                lastRushTime = rushTime;
            }

            long nextRushTime = CalendarReminder.parseTimeMillis(nextRushSection.getRushTime());
            if (lastRushTime <= -1 || nextRushTime <= -1) {
                lastRushTime = nextRushTime;
                continue;
            }

            // 0点跨天
            if (nextRushTime < lastRushTime) {
                nextRushTime = nextRushTime + (long) 24 * 60 * 60 * 1000;
            }

            // 10分钟内优先提前
            if (now >= lastRushTime - 10 * 60 * 1000
                    && now < nextRushTime - 10 * 60 * 1000) {

                int index = i;

                // 当前时间大于所选场次开始时间，且该场次全部售罄，则显示下一场
                if (now >= lastRushTime && section.isAllSoldOut()) {
                    index = (i + 1) % sectionBeans.size();
                }
                return index;
            }
            // 更新上一场时间
            lastRushTime = nextRushTime;
        }
        return 0;
    }

    /**
     * 获取秒杀状态
     */
    private int getRushState(SectionBean current, SectionBean next) {
        // Returns 1 before the 10-minute lead, 0 within it, and after the start 2 when sold out;
        // otherwise 3 until 10 minutes before the next section and 4 after that. A section between
        // 00:00 and 00:10 seen at 23:xx counts back across midnight: at 23:55 with a 00:05 start,
        // 5 - (-5) = 10, which gives 0.
        long now = System.currentTimeMillis();
        long currRushTime = CalendarReminder.parseTimeMillis(current.getRushTime());
        long nextRushTime = CalendarReminder.parseTimeMillis(next.getRushTime());
        // 0点跨天
        nextRushTime = nextRushTime < currRushTime ? (nextRushTime + 24 * 60 * 60 * 1000) : nextRushTime;

        // 特殊处理：场次在00:00~00:10之间
        Calendar rush = Calendar.getInstance();
        rush.setTimeInMillis(currRushTime);
        int currRushHour = rush.get(Calendar.HOUR_OF_DAY);
        int currRushMinute = rush.get(Calendar.MINUTE);
        if (currRushHour == 0 && currRushMinute <= 10) {
            Calendar nowCal = Calendar.getInstance();
            nowCal.setTimeInMillis(now);
            int nowHour = nowCal.get(Calendar.HOUR_OF_DAY);
            int nowMinute = nowCal.get(Calendar.MINUTE);
            if (nowHour == 23) {
                nowMinute = nowMinute - 60;
                if (currRushMinute - nowMinute <= 10) {
                    return 0;
                }
            }
        }

        if (now < currRushTime - 10 * 60 * 1000) {
            return 1;
        } else if (now < currRushTime) {
            return 0;
        } else if (now < nextRushTime - 10 * 60 * 1000) {
            return current.isAllSoldOut() ? 2 : 3;
        } else {
            return current.isAllSoldOut() ? 2 : 4;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Request code 1 clears lazyLoad so the next onPreInvisible skips its reload, then lets
        // the countdown adapter complete its reminder.
        if (requestCode == 1) {
            lazyLoad = false;
            countdownAdapter.onRemindAction();
        }
    }

    @Override
    public void onIndexChanged(int index) {
        // 避免无谓刷新
        if (index == activeSectionIndex) {
            return;
        }
        activeSectionIndex = index;
        showFinancialModel(model);
    }

    @Override
    protected void onVisibilityChanged(boolean visible) {
        // On becoming visible, the floating ad and popups are fetched again.
        if (visible) {
            suspendAd.loadAd(this);
            PopupLoader.fetchAndShow(getContext());
        }
    }
}
