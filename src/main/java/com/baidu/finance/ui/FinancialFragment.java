/*
 * Builds a scrolling finance page from a FinancialModel and keeps a floating tab strip in step
 * with the list. The presenter requests data when the page becomes visible, when it is pulled
 * down, or when retry is tapped. renderModel turns the model into an ordered list of delegate
 * adapters. While doing so it counts items, so headerPosition marks the adapter position of the
 * time-section header and sectionCounts holds each time section's size. After layout, or when
 * scrolling stops, buildTimeTabs rebuilds the floating tabs. Each scroll moves the cover view,
 * resizes the indicator and picks the tab from the first item below the tabs, while tapping a tab
 * smooth-scrolls to its section.
 */
package com.baidu.finance.ui;

import android.app.Activity;
import android.graphics.PointF;
import android.os.Bundle;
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
import com.baidu.finance.OnLayoutCompletedListener;
import com.baidu.finance.model.financial.FinancialModel;
import com.baidu.finance.pandora.factory.RequiresPresenter;
import com.baidu.finance.pandora.view.PandoraSupportFragment;
import com.baidu.finance.utils.AppNavigator;
import com.baidu.finance.widget.banner.FNBanner;
import com.baidu.finance.widget.loadingview.FinanceLoadingView;
import com.baidu.finance.widget.refreshbase.IPullToRefresh;
import com.baidu.finance.widget.refreshbase.PullScrollListener;
import com.baidu.finance.widget.refreshbase.PullToRefreshBase;
import com.baidu.finance.widget.refreshbase.PullToRefreshRecyclerView;
import com.baidu.finance.widget.tab.TabLayout;
import com.baidu.finance.widget.titlebar.TitleBar;
import com.baidu.finance.xmodel.BannersBean;
import com.baidu.finance.xmodel.NavigationBarBean;
import com.baidu.finance.xmodel.SectionBean;
import com.baidu.finance.xmodel.TemplateModel;
import com.finance.module.adapters.BlankAdapter;
import com.finance.module.adapters.CommonBrandAdapter;
import com.finance.module.adapters.FinancialBottomAdapter;
import com.finance.module.adapters.FinancialColumnSubTitleAdapter;
import com.finance.module.adapters.FinancialMultiHeaderAdapter;
import com.finance.module.adapters.HeaderItemAdapter;
import com.finance.module.adapters.HomeNavigatorSpanAdapter;
import com.finance.module.adapters.HomeNavigatorVertAdapter;
import com.finance.module.adapters.LineItemAdapter;
import com.finance.module.adapters.LoanSoldOutAdapter;
import com.finance.module.adapters.LoanTabAdapter;
import com.finance.module.adapters.MultiBannerAdapter;
import com.finance.module.adapters.TitleAdapter;
import com.finance.module.adapters.model.ListDataHeaderItem;
import com.finance.module.adapters.templates.TemplateUtils;
import com.finance.module.adapters.templates.TimerCallBack;
import com.finance.module.adapters.templates.TimerHandler;
import com.finance.module.adapters.utils.FinancialLoanController;
import com.finance.module.adapters.utils.FinancialMultiHeaderController;
import com.finance.module.adapters.views.FinancialIndicatorView;

import gpt.ErrorLogger;
import gpt.SpmInfo;
import gpt.Analytics;
import gpt.SpmParams;
import gpt.GuideTracker;
import gpt.R;
import gpt.FinancialPresenter;
import gpt.ListUtil;
import gpt.DensityUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * The presenter comes from the annotation. The fragment passes itself to the loan tab and
 * multi-header adapters as their controller, and to the layout manager as its layout-completed
 * listener.
 */
@RequiresPresenter(FinancialPresenter.class)
public class FinancialFragment extends PandoraSupportFragment<FinancialPresenter> implements OnLayoutCompletedListener, TimerCallBack, FinancialLoanController, FinancialMultiHeaderController {
    private FinanceLoadingView loadingView;
    private PullToRefreshRecyclerView pullRefreshView;
    private RecyclerView recyclerView;
    private Activity activity;
    private TitleBar titleBar;
    private TitleBar floatingTitleBar;
    private TabLayout tabLayout;
    private DelegateAdapter delegateAdapter;
    private RecyclerView.OnScrollListener scrollListener;
    private FinancialModel model;
    private TimerHandler timerHandler;

    private FinancialMultiHeaderAdapter multiHeaderAdapter;
    private LoanTabAdapter loanTabAdapter;


    /**
     * Running analytics position counter. It is reset to 0 at the start of each render and bumped
     * as navigation, banner and section headers are added, so positions follow adapter order.
     */
    private int spmIndex = 0;
    /**
     * Item count of each time section, subtitle row included, in display order. scrollToTab and
     * the tab lookups sum these from headerPosition + 1 to map between tabs and adapter positions.
     */
    private List<Integer> sectionCounts = new ArrayList<>();
    private View coverView;
    /**
     * True from a tab tap until scrolling goes idle. While set, onScrolled pins the header and
     * skips indicator updates, so the tapped tab is not overridden mid-scroll.
     */
    private boolean scrollingToTab = false;

    private int selectedTab = 0;
    /**
     * First item below the tabs at the last scroll-driven indicator update. It lets
     * updateTabIndicator skip work when the scroll hasn't crossed an item.
     */
    private int lastFirstVisible = 0;
    /**
     * Unclamped header-to-title-bar offset from the last scroll, used for the fade fraction.
     */
    private float lastTransY;
    /**
     * Adapter position of the time-section header (the multi-header or the line item), copied from
     * itemCount at the end of renderModel.
     */
    private int headerPosition = 0;
    /**
     * Items counted before the time-section header while the adapter list is built.
     */
    private int itemCount = 0;
    /** 吸顶头部偏移量 */
    private float headerTranslation = 0.0f;
    /**
     * Set by every render and cleared after the next completed layout. While set, layout
     * completion or a scroll going idle rebuilds the tabs.
     */
    private boolean needsRefresh = true;
    private float scrollFraction;
    /**
     * True only when two or more non-empty time sections exist, so the multi-header and floating
     * tabs are in use; otherwise the cover stays hidden.
     */
    private boolean hasTimeColumns = false;
    private int headerHeight = 0;
    /**
     * Number of floating tabs, refreshed in buildTimeTabs and used to split the cover width for
     * the indicator.
     */
    private int tabCount = 3;
    /**
     * Largest p2p row count seen during this visit; a later render with fewer rows pads the list
     * with blank space.
     */
    private int blankHeight = 0;
    /**
     * Last RecyclerView scroll state; it is -1 until the first state change arrives.
     */
    private int scrollState = -1;
    /**
     * The p2p tab the user picked, kept across re-renders. A value of -1 means none, and it is
     * reset when the page becomes invisible.
     */
    private int selectedPosition = -1;

    /**
     * Creates the fragment with an empty argument bundle.
     */
    public static FinancialFragment newInstance() {
        Bundle args = new Bundle();
        FinancialFragment fragment = new FinancialFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Kept for the dp conversions, analytics and navigation calls that need the host activity.
        this.activity = activity;

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Registration is paired with the unregister in onDestroyView, so it follows the view's
        // lifetime.
        EventBus.getDefault().register(this);
        return inflater.inflate(R.layout.financial_fragment_layout, container, false);
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The presenter is initialised before any view lookup, and the timer handler takes this
        // fragment as its template timer callback.
        getPresenter().init();
        timerHandler = new TimerHandler(this);

        loadingView = (FinanceLoadingView) view.findViewById(R.id.finance_loading_view);
        // Retry reuses the same data request as pull-to-refresh and becoming visible.
        loadingView.setOnClickRetryListener(() -> getPresenter().requestData());

        titleBar = (TitleBar) view.findViewById(R.id.financial_titlebar);

        // The title bar starts hidden; its title and subtitle are then toggled by the pull
        // distance below.
        titleBar.setVisibility(View.GONE);
        titleBar.setTitleVisible(View.GONE);

        coverView = view.findViewById(R.id.financial_cover);
        // The cover gets the multi-header's height, so the floating tabs overlay exactly where the
        // header sits.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(activity, FinancialMultiHeaderAdapter.getViewHeightDp()));
        coverView.setLayoutParams(params);

        floatingTitleBar = (TitleBar) view.findViewById(R.id.floating_title_bar);
        tabLayout = (TabLayout) view.findViewById(R.id.float_header_tablayout);


        pullRefreshView = (PullToRefreshRecyclerView) view.findViewById(R.id.financial_pull_refresh);
        pullRefreshView.setPullRefreshEnabled(true);
        pullRefreshView.setOnRefreshListener(new IPullToRefresh.OnRefreshListener<RecyclerView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                getPresenter().requestData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {

            }

        });
        pullRefreshView.setOnScrollListener(new PullScrollListener() {
            @Override
            public void onScrollDistanceChanged(int distance) {
                // The distance arrives negative when pulling down, so it is flipped. For example,
                // a reported -100 px shows the titles because 100 px reaches 27 dp (81 px at
                // density 3).
                distance = -distance;
                int titleHeight = DensityUtils.dp2px(activity, 27f);
                if(distance >= titleHeight)  {
                    titleBar.setTitleVisible(View.VISIBLE);
                    titleBar.setSubTitleVisible(View.VISIBLE);
                } else {
                    titleBar.setTitleVisible(View.GONE);
                    titleBar.setSubTitleVisible(View.GONE);
                }
            }
        });

        recyclerView = pullRefreshView.getRefreshableView();
        // The custom layout manager reports layout completion to this fragment, which triggers the
        // first tab build after data renders.
        final FinancialVirtualLayoutManager layoutManager = new FinancialVirtualLayoutManager(getActivity());
        layoutManager.setOnLayoutCompletedListener(this);

        recyclerView.setLayoutManager(layoutManager);
        delegateAdapter = new DelegateAdapter(layoutManager, false);
        recyclerView.setAdapter(delegateAdapter);

        scrollListener = new RecyclerView.OnScrollListener() {

            // The default accelerate interpolator maps a fraction t to t squared, so the tab
            // animation starts slowly.
            AccelerateInterpolator interpolator = new AccelerateInterpolator();

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                scrollState = newState;
                // When scrolling stops, any pending tab build runs now, and tab-driven scrolling
                // ends so the indicator follows the list again.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (needsRefresh) {
                        if (model != null && model.getTimeColumns() != null) {
                            buildTimeTabs();
                        } else {
                            resetHeader();
                        }
                    }
                    scrollingToTab = false;
                }
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                VirtualLayoutManager layoutManager = (VirtualLayoutManager) recyclerView.getLayoutManager();
                // The first visible position is compared with headerPosition to choose one of
                // three states: header scrolled past, header on screen, or list above the header.
                int firstVisible = layoutManager.findFirstVisibleItemPosition();
                // With the header gone above the top, the cover is shown fully shifted up by
                // headerHeight, with the indicator collapsed and the tab text fully translated.
                if (firstVisible > headerPosition) {
                    coverView.setVisibility(View.VISIBLE);
                    headerTranslation = -headerHeight;
                    setHeaderTranslation(headerTranslation);
                    setIndicatorMode(1);
                    setTabTextTranslation(1f);
                } else if (firstVisible == headerPosition) {
                    coverView.setVisibility(View.VISIBLE);
                    // During a tab-tap scroll the header is forced into its pinned state instead
                    // of following its own position.
                    if (scrollingToTab) {
                        setHeaderTranslation(-headerHeight);
                        setIndicatorMode(1);
                        setTabTextTranslation(1f);
                    } else {
                        // The cover follows the header: the offset is the header's window Y minus
                        // the title bar bottom, clamped to between -headerHeight and 0.
                        int headerY = multiHeaderAdapter.getYInWindow();
                        int titleY = getTitleBarBottom();
                        headerTranslation = headerY - titleY;
                        lastTransY = headerTranslation;

                        ErrorLogger.log("transY====" + headerTranslation);

                        if (headerTranslation < -headerHeight) {
                            headerTranslation = -headerHeight;
                        }
                        if (headerTranslation > 0) {
                            headerTranslation = 0;
                        }
                        setHeaderTranslation(headerTranslation);

                        // The fraction is |offset| over 20 dp, capped at 1, then squared by the
                        // interpolator. For example, an offset of -30 px with 20 dp = 60 px gives
                        // 0.5, then 0.25, so the floating titles are 75% opaque.
                        scrollFraction = interpolator.getInterpolation(Math.min(1F, Math.abs(-lastTransY) / DensityUtils.dp2px(activity, 20f)));
                        setTabTextTranslation(scrollFraction);
                        floatingTitleBar.setTitleAlpha(1 - scrollFraction);
                        floatingTitleBar.setSubTitleAlpha(1 - scrollFraction);

                        // With no tabs the indicator width is 0. Otherwise the width grows from 31
                        // dp to a full tab width as the fraction rises, and the bottom padding
                        // shrinks from 5 dp. For example, 1080 px over 3 tabs is 360 px; with a 93
                        // px minimum and fraction 0.25 this gives a 159 px width and 11 px
                        // padding.
                        if (tabCount == 0) {
                            applyIndicatorSize(2, 0, (int) (DensityUtils.dp2px(getActivity(), 5f) * (1 - scrollFraction)));
                        } else {
                            int width = coverView.getWidth();
                            width = width / tabCount;
                            int minWidth = DensityUtils.dp2px(getActivity(), 31f);
                            int modeWidth = (int) ((width - minWidth) * scrollFraction + minWidth);
                            applyIndicatorSize(2, modeWidth, (int) (DensityUtils.dp2px(getActivity(), 5f) * (1 - scrollFraction)));
                        }


                    }
                } else {
                    // Above the header, the cover is hidden and returned to rest.
                    resetHeader();
                }

                // Tab taps set scrollingToTab, so the indicator stays on the tapped tab until
                // scrolling ends.
                if (!scrollingToTab) {
                    updateTabIndicator(FinancialFragment.this.recyclerView, true);
                }

                super.onScrolled(recyclerView, dx, dy);
            }

        };
        recyclerView.addOnScrollListener(scrollListener);

        // Created once per view and reused across renders, so it keeps its selection between
        // refreshes.
        multiHeaderAdapter = new FinancialMultiHeaderAdapter(this, getActivity());
    }

    /**
     * Pushes the same text offset fraction to every tab; each tab's custom view is cast to
     * FinancialIndicatorView.
     */
    private void setTabTextTranslation(float scrollFraction) {
        if (tabLayout != null) {
            for (int i = 0; i < tabLayout.getTabCount(); i++) {
                final FinancialIndicatorView indicatorView = (FinancialIndicatorView) tabLayout.getTabAt(i).getCustomView();
                indicatorView.setTextTranY(scrollFraction);
            }
        }
    }

    @Override
    public void notifyAdapter() {
        if (delegateAdapter != null) {
            delegateAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        GuideTracker.getInstance().refresh();
        getPresenter().requestData();
        AppNavigator.onFragmentVisible(activity);

        Analytics.onPageStart(activity, "A_Finance", new SpmParams("2", 0, 0).toString());

        getPresenter().onVisible();

        blankHeight = 0;
    }

    @Override
    public void onSupportInvisible() {
        super.onSupportInvisible();
        // Hiding the page clears the remembered p2p tab, so the next visit picks the default tab
        // again.
        getPresenter().onInvisible();

        Analytics.onPageEnd(activity, "A_Finance", new SpmParams("2", 0, 0).toString());

        selectedPosition = -1;
    }

    @Override
    public void onVisibleHook() {
        // Smooth-scrolls back to the first item when this hook fires.
        super.onVisibleHook();
        if (recyclerView != null) {
            recyclerView.smoothScrollToPosition(0);
        }
    }

    /**
     * Rebuilds the whole adapter list in display order: title, navigation, banners, activity
     * section, columns, p2p list, time sections, bottom navigation, brand and optional blank
     * padding. Along the way it counts the items before the time header and the size of each time
     * section. The model is stored even when there is no context, but nothing is rendered then.
     */
    public void renderModel(final FinancialModel model) {
        if (model != null) {
            this.model = model;

            if (getContext() == null) {
                return;
            }

            List<DelegateAdapter.Adapter> adapters = new LinkedList<>();

            // 标题
            String title = TextUtils.isEmpty(model.getTitle()) ? "稳健理财" : model.getTitle();
            TitleAdapter title1Adapter = new TitleAdapter(title, true);
            adapters.add(title1Adapter);
            // The title adapter counts as one item; itemCount then grows with each item added
            // ahead of the time header.
            itemCount = 1;

            List<Integer> leftCounts = new ArrayList<>();
            // Each render restarts the analytics positions from 0.
            spmIndex = 0;
            if (model.getNavigationBar() != null) {
                ListUtil.removeNulls(model.getNavigationBar());
                addNavigationAdapters(model.getNavigationBar(), adapters);
            }

            if (model.getBanners() != null) {
                ListUtil.removeNulls(model.getBanners());
                List<FNBanner.BannerItem> list = new ArrayList<>();
                for (BannersBean bannersBean : model.getBanners()) {
                    if (bannersBean != null && !TextUtils.isEmpty(bannersBean.getImageUrl())) {
                        list.add(new FNBanner.BannerItem(bannersBean.getImageUrl(), bannersBean.getDetailUrl(), bannersBean.getOpenType()));
                    }
                }

                // Banners without an image URL are dropped. The banner adapter is added only if
                // any remain, and it counts as one item.
                if (list.size() != 0) {
                    MultiBannerAdapter bannerAdapter = new MultiBannerAdapter();
                    bannerAdapter.spmFlag = new SpmInfo("A_Finance_Banner", "2", ++spmIndex);
                    bannerAdapter.setBannerMultiBannerAdapter(list);
                    adapters.add(bannerAdapter);
                    itemCount++;
                }

            }
            SectionBean sectionBean = model.getActivitys();
            if (sectionBean != null && sectionBean.getColumnList() != null) {
                // The activity section takes the next analytics position. When it yields no
                // templates the position is given back; otherwise its header is added and counted.
                int count = TemplateUtils.addTemplates(adapters, sectionBean, getActivity(), timerHandler, "2", ++spmIndex);
                if (count == 0) {
                    spmIndex--;
                } else {
                    itemCount += TemplateUtils.addHeader(sectionBean, adapters, "2", spmIndex);
                }
                itemCount += count;
            }
            if (model.getColumns() != null) {
                int count;
                for (SectionBean section : model.getColumns()) {
                    // Each column's templates use the current position. An empty column steps the
                    // counter back and adds no header; otherwise its header takes the next
                    // position.
                    count = TemplateUtils.addTemplates(adapters, section, getActivity(), timerHandler, "2", spmIndex);
                    itemCount += count;
                    if (count == 0) {
                        spmIndex--;
                        continue;
                    }
                    itemCount += TemplateUtils.addHeader(section, adapters, "2", ++spmIndex);
                }
            }

            //P2P 产品列表
            int listCount = 0;
            // The presenter supplies the p2p list, which is stored back on the model before use.
            model.setP2pColumns(getPresenter().getP2pColumns(model));
            if (model.getP2pColumns() != null && model.getP2pColumns().getColumnList() != null &&
                    model.getP2pColumns().getColumnList().size() > 0) {
                List<SectionBean> loanTabBeans = model.getP2pColumns().getColumnList();
                // The p2p heading counts as one item. A single p2p section is shown directly, with
                // no tab row.
                addHeaderItem(model.getP2pColumns().getSectionTitle(), model.getP2pColumns().getSectionDesc(), model.getP2pColumns().getMoreUrl(),
                        adapters, model.getP2pColumns().getMtjEventId(), model.getP2pColumns().getMoreDesc(), model.getP2pColumns().isShowMore());
                itemCount++;
                if (loanTabBeans.size() == 1) {
                    int p2pTemplate = TemplateUtils.addTemplates(adapters, loanTabBeans.get(0), getContext(), timerHandler, "2", spmIndex);
                    itemCount += p2pTemplate;
                } else {

                    // 沿用上一个 p2p tab 适配器记录的滚动距离
                    int scrolledDistance = loanTabAdapter != null ? loanTabAdapter.getScrolledDistance() : 0;

                    // With several p2p sections a tab row is built. It carries over the previous
                    // tab row's scroll distance, so a re-render after a tab change keeps its
                    // scroll position.
                    loanTabAdapter = new LoanTabAdapter(model.getP2pColumns(), this, scrolledDistance);
                    int defaultSelection = findDefaultSelectedIndex(loanTabBeans);
                    loanTabAdapter.setSelectedPosition(defaultSelection);
                    adapters.add(loanTabAdapter);
                    itemCount++;

                    // Only the selected p2p section's templates are shown, and its row count feeds
                    // the blank padding below.
                    SectionBean loans = loanTabBeans.get(defaultSelection);
                    if (loans != null && loans.getColumnList() != null && loans.getColumnList().size() != 0) {
                        // Type 1001 is rewritten to 10011 on the bean itself before templates are
                        // built from it.
                        if (loans.getSectionType() == 1001) {
                            loans.setSectionType(10011);
                        }

                        // A non-empty description adds a sold-out notice row above the templates.
                        if (!TextUtils.isEmpty(loans.getSectionDesc())) {
                            adapters.add(new LoanSoldOutAdapter(loans.getSectionDesc()));
                            itemCount++;
                        }

                        //根据p2p模板行数计算空白高度
                        listCount = loans.getColumnList().size();
                        // The 1-based tab index is passed to the templates as a tag; for example,
                        // the second tab gives p2pPeriodType=2.
                        String tab = "p2pPeriodType=" + (defaultSelection + 1);
                        int p2pCount = TemplateUtils.addTemplates(adapters, loans, getContext(), timerHandler, "2", spmIndex, tab);
                        itemCount += p2pCount;
                    }
                }
            }


            int timeListCount = 0;
            if (model.getTimeColumns() != null && model.getTimeColumns().getColumnList() != null) {
                List<SectionBean> columns = new ArrayList<>();
                for (SectionBean column : model.getTimeColumns().getColumnList()) {
                    // Each time section is filtered and retyped from 1001 to 10011, and is kept
                    // only if any templates remain.
                    if (column != null && column.getColumnList() != null) {

                        TemplateUtils.filterLegalModels(column);
                        if (column.getSectionType() == 1001) {
                            column.setSectionType(10011);
                        }
                        if (column.getColumnList().size() != 0) {
                            columns.add(column);
                        }
                    }
                }
                // A header item is added only if a non-empty time section remains; its link is
                // left empty.
                if (columns.size() != 0) {
                    addHeaderItem(model.getTimeColumns().getSectionTitle(), model.getTimeColumns().getSectionDesc(), "",
                            adapters, "", "", model.getTimeColumns().isShowMore());
                    itemCount++;
                    multiHeaderAdapter.setDatas(columns);
                    // With two or more sections the multi-header with its floating tabs is added.
                    // A single section gets a plain line item instead, and the cover is reset.
                    if (columns.size() != 1) {
                        adapters.add(multiHeaderAdapter);
                        hasTimeColumns = true;
                    } else {
                        resetHeader();
                        LineItemAdapter lineAdapter = new LineItemAdapter();
                        adapters.add(lineAdapter);
                        hasTimeColumns = false;
                    }

                    // startSection numbers templates continuously across sections, starting at 1.
                    // Each section's count, plus one for a subtitle row, goes into leftCounts. For
                    // example, sections of 3 templates (with subtitle) and 4 templates give
                    // leftCounts [4, 4] and timeListCount 8.
                    int startSection = 1;
                    for (SectionBean section : columns) {
                        int extra = 0;
                        if (!TextUtils.isEmpty(section.getMoreDesc())) {
                            FinancialColumnSubTitleAdapter subTitleAdapter = new FinancialColumnSubTitleAdapter(section);
                            extra = 1;
                            adapters.add(subTitleAdapter);
                        }
                        int count = TemplateUtils.addTemplates(adapters, section, getActivity(), timerHandler, "2", spmIndex, startSection);
                        startSection += count;
                        leftCounts.add(count + extra);
                    }
                    // timeListCount ends as one more than the total number of templates, and is
                    // used as the bottom adapter's analytics sub-position.
                    timeListCount = startSection;
                } else {
                    resetHeader();
                    hasTimeColumns = false;
                }
            } else {
                resetHeader();
                hasTimeColumns = false;
            }

            // Forces the tabs to be rebuilt after the new layout completes, or at the next idle
            // scroll.
            needsRefresh = true;

            if (model.getBottomNavigation() != null) {
                // Null entries are removed before the bottom adapter is made; it is skipped when
                // nothing remains.
                ListUtil.removeNulls(model.getBottomNavigation());
                if (model.getBottomNavigation().size() != 0) {
                    List<FinancialModel.BottomNavigationBean> navigationBeans = new ArrayList<>();
                    for (FinancialModel.BottomNavigationBean navigationBean : model.getBottomNavigation()) {
                        if (navigationBean != null) {
                            navigationBeans.add(navigationBean);
                        }
                    }
                    FinancialBottomAdapter adapter = new FinancialBottomAdapter(getActivity(), navigationBeans);
                    adapter.spmFlag = new SpmInfo("A_Finance_SoldOut", "2", spmIndex, timeListCount);
                    adapters.add(adapter);
                }
            }
            adapters.add(new CommonBrandAdapter());

            // 行数少于记录的行数时补空白模板
            if (blankHeight > listCount) {
                // When an earlier render in this visit had more p2p rows, each missing row adds
                // 123 dp of blank space; for example, 5 recorded and 2 now give 369 dp. Otherwise
                // the current count becomes the new record.
                adapters.add(new BlankAdapter(DensityUtils.dp2px(getContext(), (blankHeight - listCount) * 123)));
            } else {
                blankHeight = listCount;
            }


            // The title and brand adapters are always present, so this holds on each render.
            // headerPosition and sectionCounts change only after the new adapters are set.
            if (adapters.size() > 1) {
                delegateAdapter.setAdapters(adapters);

                delegateAdapter.notifyDataSetChanged();

                headerPosition = itemCount;
                sectionCounts = leftCounts;
            }
        }
    }

    public void showLoading() {
        loadingView.hide();
    }

    public void hideLoading() {
        loadingView.showLoading();
    }

    /**
     * Passes the status straight to the loading view.
     */
    public void setLoadingStatus(int status) {
        loadingView.setState(status);
    }

    /**
     * Returns the pull-to-refresh header to its resting state.
     */
    public void finishRefresh() {
        pullRefreshView.resetHeader();
    }

    @Override
    public void onViewClick(int position) {
        selectTab(position);
        scrollToTab(position);

    }

    @Override
    public void refreshViewByPosition() {
        updateSelectedTab();
    }

    private void updateSelectedTab() {
        updateTabIndicator(recyclerView, false);
    }


    private void scrollToTab(int tab) {
        // The flag is cleared when scrolling goes idle.
        scrollingToTab = true;
        selectedTab = tab;
        // The target is headerPosition + 1 plus the sizes of all earlier sections. For example,
        // headerPosition 10 and counts [3, 4, 2] send tab 2 to position 18. A tab equal to the
        // number of sections targets the item after the last section.
        if (tab <= sectionCounts.size()) {
            int position = headerPosition + 1;
            for (int i = 1; i <= tab; i++) {
                position += sectionCounts.get(i - 1);
            }
            // The offset keeps the target below the taller of the floating tabs and the
            // multi-header, less headerHeight.
            scrollToPositionWithOffset(recyclerView, position, Math.max(tabLayout.getHeight(), multiHeaderAdapter.getHeight()) - headerHeight);
        }
    }

    /**
     * Maps the first item whose bottom lies below the floating tabs to a time section, and selects
     * that tab in both the multi-header and the floating tabs. While the header is still on
     * screen, the first tab is chosen once items below the header are visible.
     */
    private void updateTabIndicator(RecyclerView recyclerView, boolean isFromScroll) {
        VirtualLayoutManager layoutManager = ((VirtualLayoutManager) recyclerView.getLayoutManager());
        int first = layoutManager.findFirstVisibleItemPosition();
        if (first <= headerPosition) {
            int last = ((VirtualLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();
            if (last > headerPosition) {
                multiHeaderAdapter.setSelectedPosition(0);
                selectTab(0);
            }
        } else {
            int tabbottom = getTabBottomY();
            int last = layoutManager.findLastVisibleItemPosition();
            // Items whose bottom is above the tab bottom are hidden behind the tabs, so the search
            // moves past them. An item with no view holder reports 0 and is skipped too.
            while (first < last) {
                if (getItemBottom(recyclerView, first) < tabbottom) {
                    first++;
                } else {
                    break;
                }
            }
            // Scroll-driven calls act only when that first item has changed; other callers always
            // update.
            if (!isFromScroll || first != lastFirstVisible) {
                int selected = 0;
                // The offset walks through the section counts. For example, counts [3, 4, 2] and
                // offset 5 pass the first section (5 > 3) and select tab 1 with 2 left. An offset
                // past all sections selects nothing.
                int offset = first - headerPosition;
                for (int count : sectionCounts) {
                    if (offset <= count) {
                        multiHeaderAdapter.setSelectedPosition(selected);
                        selectTab(selected);
                        break;
                    }
                    selected += 1;
                    offset -= count;
                }

                if (isFromScroll) {
                    lastFirstVisible = first;
                }
            }
        }
    }

    /**
     * Same search as updateTabIndicator, but it returns the index without selecting, and returns 0
     * while the header has not been passed. With counts [3, 4, 2], offset 5 gives 1 and offset 10
     * gives 3, one past the last tab.
     */
    private int findTabIndex(RecyclerView recyclerView) {
        int selected = 0;
        VirtualLayoutManager layoutManager = ((VirtualLayoutManager) recyclerView.getLayoutManager());
        int first = layoutManager.findFirstVisibleItemPosition();
        if (first > headerPosition) {
            int tabbottom = getTabBottomY();
            int last = layoutManager.findLastVisibleItemPosition();
            while (first < last) {
                if (getItemBottom(recyclerView, first) < tabbottom) {
                    first++;
                } else {
                    break;
                }
            }
            int beforeCount = 0;
            first = first - headerPosition;
            for (int count : sectionCounts) {
                if (first > count + beforeCount) {
                    selected += 1;
                    beforeCount += count;
                } else {
                    break;
                }
            }
        }
        return selected;
    }

    /**
     * Scrolls smoothly so the target lands offset pixels below the top. Layout managers that are
     * not a LinearLayoutManager are ignored.
     */
    private void scrollToPositionWithOffset(RecyclerView recyclerView, int position, final int offset) {
        final RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            LinearSmoothScroller smoothScroller =
                    new LinearSmoothScroller(recyclerView.getContext()) {

                        @Override
                        public PointF computeScrollVectorForPosition(int targetPosition) {
                            return ((LinearLayoutManager) layoutManager)
                                    .computeScrollVectorForPosition(targetPosition);
                        }

                        // 将目标项滚到顶部，并加上偏移量
                        @Override
                        protected void onTargetFound(View targetView, RecyclerView.State state, RecyclerView.SmoothScroller.Action action) {
                            // These are the distances SNAP_TO_START needs to bring the item to the
                            // top edge. Adding offset to dy makes the scroll stop offset pixels
                            // short, leaving the item that far below the top.
                            int dx = calculateDxToMakeVisible(targetView, getVerticalSnapPreference());
                            //此处的差值即为最终需要下拉的距离
                            int dy = calculateDyToMakeVisible(targetView, getVerticalSnapPreference()) + offset;
                            // The duration comes from the straight-line distance; a zero duration
                            // leaves the action unchanged.
                            int dis = (int) Math.sqrt(dx * dx + dy * dy);
                            final int time = calculateTimeForDeceleration(dis);
                            if (time > 0) {
                                action.update(-dx, -dy, time, mDecelerateInterpolator);
                            }
                        }


                        @Override
                        protected int getVerticalSnapPreference() {
                            return LinearSmoothScroller.SNAP_TO_START;
                        }

                    };

            smoothScroller.setTargetPosition(position);
            layoutManager.startSmoothScroll(smoothScroller);
        }
    }

    /**
     * Returns the item's bottom edge in screen coordinates, or 0 when the item has no bound view
     * holder.
     */
    private float getItemBottom(RecyclerView recyclerView, int position) {
        float y = 0;
        if (recyclerView != null) {
            RecyclerView.ViewHolder layoutManager = recyclerView.findViewHolderForAdapterPosition(position);
            if (layoutManager != null && layoutManager.itemView != null) {
                int[] location = new int[2];
                layoutManager.itemView.getLocationOnScreen(location);
                y = location[1] + layoutManager.itemView.getHeight();
            }
        }
        return y;
    }

    /**
     * Drops null entries, then adds nothing for zero or one entry. Two entries use the span
     * adapter and three or four use one row. Five drops the last to show four. Six or seven show
     * the first six in rows of three, and eight or more show the first eight in rows of four.
     * itemCount grows by the number shown.
     */
    private void addNavigationAdapters(List<NavigationBarBean> navigationBarBeans, List<DelegateAdapter.Adapter> adapters) {
        if (navigationBarBeans != null) {
            Iterator<NavigationBarBean> iterator = navigationBarBeans.iterator();
            while (iterator.hasNext()) {
                NavigationBarBean bean = iterator.next();
                if (bean == null) {
                    iterator.remove();
                }
            }
            if (navigationBarBeans.size() > 0) {

                if (navigationBarBeans.size() == 1) {
                    return;
                }
            } else {
                return;
            }
            // All navigation adapters share one analytics position; the second row adds a
            // sub-position of 4 or 5.
            spmIndex++;
            if (navigationBarBeans.size() <= 2) {
                HomeNavigatorSpanAdapter navigatorAdapter = new HomeNavigatorSpanAdapter(navigationBarBeans);
                navigatorAdapter.spmFlag = new SpmInfo("A_Finance_Portal", "2", spmIndex);
                adapters.add(navigatorAdapter);
                itemCount += navigationBarBeans.size();
            } else if (navigationBarBeans.size() <= 4) {
                HomeNavigatorVertAdapter navigatorAdapter = new HomeNavigatorVertAdapter(navigationBarBeans);
                navigatorAdapter.spmFlag = new SpmInfo("A_Finance_Portal", "2", spmIndex);
                adapters.add(navigatorAdapter);
                itemCount += navigationBarBeans.size();
            } else if (navigationBarBeans.size() == 5) {
                // The fifth entry is removed from the passed list itself.
                navigationBarBeans.remove(navigationBarBeans.size() - 1);
                HomeNavigatorVertAdapter navigatorAdapter = new HomeNavigatorVertAdapter(navigationBarBeans);
                navigatorAdapter.spmFlag = new SpmInfo("A_Finance_Portal", "2", spmIndex);
                adapters.add(navigatorAdapter);
                itemCount += 4;
            } else if (navigationBarBeans.size() <= 7) {
                int size = Math.min(6, navigationBarBeans.size());
                List<NavigationBarBean> row1 = new ArrayList<>(3);
                List<NavigationBarBean> row2 = new ArrayList<>(3);
                itemCount += size;
                for (int i = 0; i < 3; i++) {
                    row1.add(navigationBarBeans.get(i));
                }
                for (int i = 3; i < size; i++) {
                    row2.add(navigationBarBeans.get(i));
                }
                HomeNavigatorVertAdapter navigatorAdapter = new HomeNavigatorVertAdapter(row1);
                navigatorAdapter.spmFlag = new SpmInfo("A_Finance_Portal", "2", spmIndex);
                adapters.add(navigatorAdapter);
                HomeNavigatorVertAdapter navigatorAdapter2 = new HomeNavigatorVertAdapter(row2);
                navigatorAdapter2.spmFlag = new SpmInfo("A_Finance_Portal", "2", spmIndex, 4);
                adapters.add(navigatorAdapter2);

            } else if (navigationBarBeans.size() > 7) {
                int size = Math.min(8, navigationBarBeans.size());
                List<NavigationBarBean> row1 = new ArrayList<>(4);
                List<NavigationBarBean> row2 = new ArrayList<>(4);
                itemCount += size;
                for (int i = 0; i < 4; i++) {
                    row1.add(navigationBarBeans.get(i));
                }
                for (int i = 4; i < size; i++) {
                    row2.add(navigationBarBeans.get(i));
                }
                HomeNavigatorVertAdapter navigatorAdapter = new HomeNavigatorVertAdapter(row1);
                navigatorAdapter.spmFlag = new SpmInfo("A_Finance_Portal", "2", spmIndex);
                adapters.add(navigatorAdapter);
                HomeNavigatorVertAdapter navigatorAdapter2 = new HomeNavigatorVertAdapter(row2);
                navigatorAdapter2.spmFlag = new SpmInfo("A_Finance_Portal", "2", spmIndex, 5);
                adapters.add(navigatorAdapter2);
            }

        }


    }

    /**
     * Builds a section heading. The URL is kept only when the "more" link is shown, and the header
     * takes the next analytics position with sub-position 0.
     */
    private void addHeaderItem(String title, String desc, String url, List<DelegateAdapter.Adapter> adapters, String spmEvent, String moreDesc, boolean isShowMore) {
        ListDataHeaderItem headerItem = new ListDataHeaderItem();
        headerItem.title = title;
        headerItem.desc = desc;
        headerItem.url = isShowMore ? url : "";
        headerItem.moreDesc = moreDesc;
        headerItem.isShowMore = isShowMore;
        HeaderItemAdapter headerItemAdapter = new HeaderItemAdapter(headerItem);
        headerItemAdapter.spmFlag = new SpmInfo(spmEvent, "2", ++spmIndex, 0);
        adapters.add(headerItemAdapter);
    }

    /**
     * Without time sections this just resets the cover. Otherwise a missing tab layout or an
     * out-of-range position leaves everything unchanged, and only the chosen tab's indicator is
     * shown.
     */
    public void selectTab(int position) {
        if (!hasTimeColumns) {
            resetHeader();
        } else {
            if (tabLayout != null && tabLayout.getTabCount() > position) {
                tabLayout.getTabAt(position).select();
            } else {
                return;
            }
            for (int i = 0; i < tabLayout.getTabCount(); i++) {
                FinancialIndicatorView indicatorView = (FinancialIndicatorView) tabLayout.getTabAt(i).getCustomView();
                indicatorView.showIndicator(i == position);
            }
        }
    }

    /**
     * The cover moves only when time tabs are in use; otherwise it is reset and hidden.
     */
    private void setHeaderTranslation(float translation) {
        if (coverView != null) {
            if (!hasTimeColumns) {
                resetHeader();
            } else {
                coverView.setTranslationY(translation);
            }
        }
    }

    /**
     * Bottom of the floating tab row in screen coordinates, including its translation; 0 when
     * there is no tab layout.
     */
    public int getTabBottomY() {
        int y = 0;
        int[] location = new int[2];
        if (tabLayout != null) {
            tabLayout.getLocationOnScreen(location);
            y = location[1] + (int) tabLayout.getTranslationY() + tabLayout.getHeight();

        }
        return y;
    }

    @Override
    public void onLayoutCompleted() {
        // -1: 尚未收到滚动状态
        if (needsRefresh && (
                scrollState == RecyclerView.SCROLL_STATE_IDLE
                        || scrollState == -1
        )) {
            // The build runs only if the list is idle or no scroll state has been seen yet.
            // needsRefresh is cleared either way after the first completed layout.
            if (model != null && model.getTimeColumns() != null) {
                buildTimeTabs();
            } else {
                resetHeader();
            }
        }
        needsRefresh = false;
    }

    /**
     * Rebuilds the floating tabs from the non-empty time sections and sets the floating titles;
     * callers check that time columns exist. The preselected tab matches the current scroll
     * through findTabIndex. Each tab gets a click listener that selects it and scrolls to its
     * section.
     */
    private void buildTimeTabs() {
        final List<SectionBean> sectionBeans = new ArrayList<>();
        if (model.getTimeColumns().getColumnList() != null) {
            for (SectionBean column : model.getTimeColumns().getColumnList()) {
                if (column != null && column.getColumnList() != null && column.getColumnList().size() != 0) {
                    sectionBeans.add(column);
                }
            }

            floatingTitleBar.setTitle(model.getTitle());
            floatingTitleBar.setSubTitle(model.getDesc());

            //初始化timeTabs
            tabLayout.removeAllTabs();
            int defaultSelection = findTabIndex(recyclerView);
            for (int position = 0; position <= sectionBeans.size() - 1; position++) {
                SectionBean sectionBean = sectionBeans.get(position);
                TabLayout.Tab tab = tabLayout.newTab();
                FinancialIndicatorView financialIndicatorView = new FinancialIndicatorView(getActivity(), sectionBean.getSectionTitle(), sectionBean.getSectionDesc(), position == 0);
                tab.setCustomView(financialIndicatorView);
                ((FinancialIndicatorView) tab.getCustomView()).showIndicator(position == defaultSelection);
                tabLayout.addTab(tab, position == defaultSelection);
            }
            // The text offset follows the current header translation: for example, -50 over a 100
            // px header gives 0.5, and a zero header height gives 1.
            setTabTextTranslation(headerHeight == 0 ? 1f : -headerTranslation / headerHeight);

            tabCount = tabLayout.getTabCount();
            // A layout request is posted after 100 ms, so the newly added tabs are measured again.
            tabLayout.postDelayed(() -> tabLayout.requestLayout(), 100);

            for (int i = 0; i < tabLayout.getTabCount(); i++) {
                final int position = i;
                // The listener is set on the custom view, so a tap goes through analytics, the
                // multi-header selection and a section scroll.
                tabLayout.getTabAt(i).getCustomView().setOnClickListener(v -> {
                    Analytics.onEvent(getActivity(), "A_Finance_QuickButton");
                    multiHeaderAdapter.setSelectedPosition(position);
                    selectTab(position);
                    scrollToTab(position);
                });

            }
        }
    }


    /**
     * Puts the cover back at rest, hidden and with the indicator collapsed. coverView must already
     * exist, so this cannot run before onViewCreated.
     */
    private void resetHeader() {
        headerTranslation = 0;
        coverView.setTranslationY(headerTranslation);
        coverView.setVisibility(View.GONE);
        setIndicatorMode(1);
        setTabTextTranslation(1f);
    }

    /**
     * Called only with mode 1 here, which collapses the indicator and resets the tab text.
     */
    private void setIndicatorMode(int mode) {
        applyIndicatorSize(mode, 0, 0);
    }

    /**
     * @param mode 0: 默认指示器尺寸; 1: 隐藏指示器; 2: 使用给定的宽度与底部间距
     */
    private void applyIndicatorSize(int mode, int width, int padding) {
        // Mode 1 also resets the tab text; any other mode value does nothing.
        if (tabLayout != null) {
            if (mode == 0) {
                tabLayout.setSelectedIndicatorWidth(DensityUtils.dp2px(getActivity(), 31f));
                tabLayout.setSelectedIndicatorPaddingBottom(DensityUtils.dp2px(getActivity(), 5f));
            } else if (mode == 1) {
                tabLayout.setSelectedIndicatorWidth(0);
                tabLayout.setSelectedIndicatorPaddingBottom(0);
                setTabTextTranslation(1f);
            } else if (mode == 2) {
                tabLayout.setSelectedIndicatorWidth(width);
                tabLayout.setSelectedIndicatorPaddingBottom(padding);
            }
        }
    }

    /**
     * Screen Y of the title bar's bottom, or 0 when the bar is absent. It is compared with the
     * header's window Y to derive the cover offset.
     */
    private int getTitleBarBottom() {
        int y = 0;
        int[] location = new int[2];
        if (titleBar != null) {
            titleBar.getLocationOnScreen(location);
            y = location[1] + titleBar.getHeight();
        }
        return y;
    }

    /**
     * Prefers the tab the user chose, if still in range. Otherwise it takes the first section
     * containing a template with asset state 0, and otherwise 0. For example, selectedPosition 3
     * with only three tabs falls through to the scan.
     */
    private int findDefaultSelectedIndex(List<SectionBean> loanTabs) {
        int index = 0;
        if (loanTabs != null && loanTabs.size() != 0) {
            //根据用户切换过的p2p 的tab选项，restore上次的选中位置
            if (selectedPosition != -1 && selectedPosition <= loanTabs.size() - 1) {
                return selectedPosition;
            }
            for (int i = 0; i < loanTabs.size(); i++) {
                SectionBean bean = loanTabs.get(i);
                if (bean != null && bean.getColumnList() != null && bean.getColumnList().size() != 0) {
                    for (TemplateModel model : bean.getColumnList()) {
                        if (model != null && model.getAssetState() == 0) {
                            return i;
                        }
                    }
                }
            }
        }
        return index;
    }

    @Override
    public void onPositionSelected(int position) {
        // Only a different tab triggers a full re-render, which rebuilds the p2p list with that
        // tab selected.
        if (position != selectedPosition) {
            selectedPosition = position;
            renderModel(model);
        }
    }


}
