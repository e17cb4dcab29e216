/*
 * Builds the home screen's list of layout adapters from index data and keeps it current. loadData
 * fetches the page, prefixed on first load by the file-cached copy. Every fetched model is written
 * back to the cache, and handleHomeData passes it to bindIndexInfo. That method rebuilds the
 * adapters in a fixed order (notice bar, navigation, novice, banners, columns, news, skins,
 * placeholder) while a shared moduleIndex numbers the statistics modules. A polling loader fetches
 * partial data at the server's interval, merges it into the bound model and rebinds. News and
 * message notices load on their own and either rebind the page or update the notice adapter.
 */
package com.sylara.finance.home;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.finance.module.adapters.FooterSkinAdapter;
import com.sylara.finance.FinanceApplication;
import com.sylara.finance.adapters.templates.TemplateEvents;
import com.sylara.finance.adapters.templates.TimerHandler;
import com.sylara.finance.adapters.templates.common.HeaderParam;
import com.sylara.finance.adapters.templates.common.TemplateParam;
import com.sylara.finance.adapters.templates.common.TemplateValue;
import com.sylara.finance.adapters.templates.core.TemplateHelper;
import com.sylara.finance.adapters.templates.core.TemplateUtils;
import com.sylara.finance.app.component.app.ConfigResource;
import com.sylara.finance.app.component.http.ApiFactory;
import com.sylara.finance.app.component.http.callback.ResultException;
import com.sylara.finance.app.component.login.LoginManager;
import com.sylara.finance.app.model.BannersBean;
import com.sylara.finance.app.model.ColumnBannerBean;
import com.sylara.finance.app.model.HomeDataModel;
import com.sylara.finance.app.model.IndexColumns;
import com.sylara.finance.app.model.IndexInfoBean;
import com.sylara.finance.app.model.MessageRemind;
import com.sylara.finance.app.model.NavigationBarBean;
import com.sylara.finance.app.model.NewColumns;
import com.sylara.finance.app.model.NoviceTaskBean;
import com.sylara.finance.app.model.OperationInfoBean;
import com.sylara.finance.app.model.SectionBean;
import com.sylara.finance.app.model.SkinsBean;
import com.sylara.finance.app.model.home.NewsListModel;
import com.sylara.finance.app.model.news.NewsInfo;
import com.sylara.finance.pandora.rxlifecycle.FragmentEvent;
import com.sylara.finance.pandora.utils.net.NetworkUtil;
import com.sylara.finance.utils.DeviceIdUtil;
import com.sylara.finance.utils.HomeDataManager;
import com.sylara.finance.utils.PrefStore;
import com.sylara.finance.utils.RequestStatsReporter;
import com.sylara.finance.widget.banner.FNBanner;

import home.cards.BannerAdapter;
import home.cards.BlankSpaceAdapter;
import home.cards.BrandFooterAdapter;
import home.cards.CollectionUtils;
import home.cards.ColumnTabAdapter;
import home.cards.CouponRequest;
import home.cards.DensityUtils;
import home.cards.FileCache;
import home.cards.HeaderTitleAdapter;
import home.cards.HomeHeaderAdapter;
import home.cards.HorizontalRecyclerAdapter;
import home.cards.HotFundTabAdapter;
import home.cards.ItemInfo;
import home.cards.LazyFragmentPresenter;
import home.cards.MessageNoticeAdapter;
import home.cards.MultiBannerAdapter;
import home.cards.NavigationLayoutFactory;
import home.cards.NewsListAdapter;
import home.cards.NoviceTaskAdapter;
import home.cards.PollingSubscriber;
import home.cards.AppLog;
import home.cards.StatParams;
import home.cards.TextSpanUtils;
import home.cards.ToastUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Presenter of HomeFragment; setView must run before anything else, because it creates the notice
 * adapter, timer handler and tab map that the bind methods use without null checks.
 */
public class HomePresenter extends LazyFragmentPresenter<HomeFragment> {

    /**
     * Start time of the network leg of a page fetch, used to report elapsed time; set in loadData
     * and zeroed once reported.
     */
    private long networkRequestStart = 0;
    /**
     * Start time of the cache leg of a first page fetch, reported separately because a cached
     * model arrives through the same callbacks.
     */
    private long cacheRequestStart = 0;
    /**
     * Polling interval last taken from the server; polling runs only while it is above zero, and
     * setRefreshInterval restarts polling only when it changes.
     */
    private long refreshInterval;
    /**
     * Set by onPageVisible and onPageInvisible; updateTimer reads it to choose between scheduling
     * and stopping the poller.
     */
    private boolean pageVisible;
    /**
     * Running statistics module number, reset to 0 at each bind and raised as sections are added;
     * a section that adds no adapters takes its number back so the numbers stay contiguous.
     */
    private int moduleIndex = 0;
    /**
     * Number of columns in the selected tab of each hot-area column for the current bind; reset by
     * addIndexColumns and read by addHeaderPlaceholder.
     */
    private int columnCount;
    /**
     * Largest columnCount since the last new page, zeroed in handleHomeData; a rebind caused by a
     * tab switch keeps it, so a shorter tab is padded with blank space.
     */
    private int addedCount;
    /**
     * Single notice adapter, reused by every bind so messages loaded separately stay on screen
     * when the page is rebuilt.
     */
    private MessageNoticeAdapter messageRemindAdapter;
    private TimerHandler timerHandler;
    /**
     * Polling subscriber over the partial page endpoint, built in setView or lazily by
     * scheduleRefresh.
     */
    private PollingSubscriber<HomeDataModel> homeDataLoader;
    /**
     * Column list of the last bind; mergeIndexColumns replaces its entries in place by section id.
     */
    private List<IndexColumns> indexColumns;
    /**
     * Model last bound. While it is non-null the page has content: onLoadError stays silent,
     * loadData skips the cache, and the offline toast path applies.
     */
    private IndexInfoBean indexInfo;
    /**
     * Model that polled data is merged into; bindIndexInfo sets it to the same object as
     * indexInfo.
     */
    private IndexInfoBean currentIndexInfo;
    /**
     * Channel sent with page requests, read in onLazyLoad; it is an empty string until then.
     */
    private String appChannel = "";
    public String pageTitle;
    /**
     * Latest news list; addNewsBanner attaches it to the model being bound, so news survives page
     * reloads.
     */
    private NewsListModel.NewsListBean newsListBean;
    /**
     * Hot-area tab adapters keyed by section id, kept across binds so a user's tab choice survives
     * a rebind; handleHomeData resets every selection to the first tab when new data arrives.
     */
    private Map<String, HotFundTabAdapter> sectionAdapters;
    /**
     * One tab adapter shared by every tab-list column of the page, created on first use.
     */
    private ColumnTabAdapter columnsAdapter;

    @Override
    public void setView(HomeFragment view) {
        // Runs first so the view is attached; initHomeP2PLoader below returns without building the
        // poller when there is no view.
        super.setView(view);
        messageRemindAdapter = new MessageNoticeAdapter(getActivity(), 15);
        timerHandler = new TimerHandler(view);
        sectionAdapters = new HashMap<>();
        initHomeP2PLoader();
    }

    public void setLoggedIn(boolean isLogin) {
        // The notice adapter is only told of the new login state while an activity is attached.
        if (null != getActivity()) {
            messageRemindAdapter.updateFullText(isLogin);
        }
    }

    private void onLoadError(Throwable throwable) {
        //数据加载失败,给用户提示
        if (getView() == null || getContext() == null) {
            return;
        }
        hideLoading();
        // Once a page is on screen, a failed refresh only stops the spinner and the old content
        // stays as it is.
        if (indexInfo != null) {
            return;
        }
        // Failure time is reported only for a page that had nothing to show, then the start time
        // is cleared.
        RequestStatsReporter.INSTANCE.reportRequest(System.currentTimeMillis() - networkRequestStart, "/app/licai/v4/index/index/template");
        networkRequestStart = 0;
        if (throwable instanceof ResultException) {
            ResultException resultException = (ResultException) throwable;
            // A ResultException with code 32 shows error style 0, any other code style 1; other
            // throwables show no error view.
            if (32 == resultException.getCode()) {
                getView().showLoadError(0);
            } else {
                getView().showLoadError(1);
            }
        }
    }

    private void onDataLoaded(HomeDataModel result) {
        // Receives each model of a fetch in turn: on a first load the cached model, then the
        // network one.
        if (getView() == null || getContext() == null || result == null) {
            return;
        }
        handleHomeData(result);

        getView().showLoading();
        getView().stopRefreshing();

    }

    private void hideLoading() {
        if (getView() != null) {
            getView().stopRefreshing();
        }
    }

    private void handleHomeData(HomeDataModel model) {
        if (getView() == null || model == null) {
            return;
        }
        boolean isFromCache = model.isFromCache();
        // The cached and network models share this path, so isFromCache selects which start time
        // the elapsed time is measured from, and only that one is zeroed.
        long fetchStart = isFromCache ? cacheRequestStart : networkRequestStart;
        RequestStatsReporter.INSTANCE.reportRequest(isFromCache, System.currentTimeMillis() - fetchStart,
                true, "/app/licai/v4/index/index/template");
        if (isFromCache) {
            cacheRequestStart = 0;
        } else {
            networkRequestStart = 0;
        }
        // A new page starts the placeholder measurement over; see addHeaderPlaceholder.
        addedCount = 0;
        Collection<HotFundTabAdapter> values = sectionAdapters.values();
        if (!values.isEmpty()) {
            // New data returns every hot-area column to its first tab, since the old choice may
            // not exist in the new lists.
            for (HotFundTabAdapter sectionAdapter : values) {
                sectionAdapter.setSelectedIndex(0);
            }
        }
        IndexInfoBean indexItem = model.getIndexItem();
        if (indexItem != null) {
            // Binding comes before the interval update, because setRefreshInterval can start
            // polling, which merges into currentIndexInfo that the bind sets.
            bindIndexInfo(indexItem, isFromCache);
            setRefreshInterval(indexItem.getRefreshInterval());
        }
        applyHeadSkin(model);
        getView().stopRefreshing();
    }

    private void applyHeadSkin(HomeDataModel model) {
        if (getView() == null || getView().getMineAdapter() == null || model == null) {
            return;
        }
        if (model.getIndexItem() != null && model.getIndexItem().getSkins() != null
                && model.getIndexItem().getSkins().getHeadSkin() != null) {

            // The head skin is applied only when the model, its skins and the head skin are all
            // present.
            getView().getMineAdapter().setHeadSkin(model.getIndexItem().getSkins().getHeadSkin());
        }
    }

    /**
     * 首页模板布局
     */
    private void bindIndexInfo(IndexInfoBean indexInfo, boolean isFromCache) {
        // Rebuilds the full adapter list from scratch on each call, including calls from tab
        // switches, news loads and merged polls, then hands it to the fragment in one go.
        HomeFragment homeFragment = getView();
        if (homeFragment == null || getContext() == null || indexInfo == null) {
            return;
        }
        currentIndexInfo = indexInfo;
        boolean noviceTaskNoReloadNeeded = false;
        this.moduleIndex = 0;
        if (timerHandler != null) {
            // Drops pending messages with what 0 on the shared timer handler before the rebuilt
            // templates take it over.
            timerHandler.removeMessages(0);
        }
        Context context = getContext();
        boolean isLogin = LoginManager.isLoggedIn();

        // Rebinding the same object (tab switch, news, merge) counts as no new login check; a
        // different model takes the server's new-user flag instead.
        if (this.indexInfo == indexInfo) {
            noviceTaskNoReloadNeeded = true;
        } else {
            noviceTaskNoReloadNeeded = indexInfo.isNewUser();
        }
        this.indexInfo = indexInfo;
        List<DelegateAdapter.Adapter> adapters = new ArrayList<>();

        // 消息提示栏
        addMessageRemind(indexInfo, isLogin, isFromCache, homeFragment, adapters);
        // top 金刚区
        addNavigationBar(indexInfo.getNavigationBar(), adapters);
        boolean noviceTaskLoaded = false;
        // Novice section first; when it returns false, the p2p novice section is tried, and
        // whether either one loaded shrinks the banner below it.
        noviceTaskLoaded = addNoviceSection(indexInfo, context, adapters);

        // 新手理财
        if (!noviceTaskLoaded) {
            noviceTaskLoaded = addSection(indexInfo.getP2pNovice(), adapters);
        }

        // 顶部banner
        addBanners(indexInfo.getBanners(), adapters, noviceTaskLoaded);
        // 已登录的非新客提示新客礼包仅限新客
        if (!HomeFragment.sNeedReload && NoviceTaskAdapter.clickedAfterLogin && isLogin && !noviceTaskNoReloadNeeded) {
            ToastUtils.showToast("只有新客才能享受新客礼包");
            HomeFragment.sNeedReload = true;
        }
        // 理财区
        addIndexColumns(indexInfo.getIndexColumns(), context, adapters);

        if (indexInfo.getNewColumns() != null) {
            addNewColumns(indexInfo.getNewColumns(), adapters);
        }
        // 新闻资讯
        addNewsBanner(indexInfo, context, adapters);

        // 皮肤
        addSkins(indexInfo.getSkins(), homeFragment, isLogin, adapters);

        // Last of all so the blank space sits below every other section.
        addHeaderPlaceholder(adapters);
        homeFragment.setAdapters(adapters);
    }

    /**
     * Puts the shared notice adapter at the top; only logged-in users get the floating-view
     * listener, and a logged-out user gets it cleared.
     */
    private void addMessageRemind(IndexInfoBean indexInfoBean, boolean isLogin, boolean isFromCache, HomeFragment homeFragment, List<DelegateAdapter.Adapter> adapters) {

        if (!isLogin) {
            messageRemindAdapter.setAnimationListener(null);
        } else {
            messageRemindAdapter.setAnimationListener(homeFragment::showFloatingView);
        }

        adapters.add(messageRemindAdapter);
    }

    private void addNavigationBar(List<NavigationBarBean> navigationBar, List<DelegateAdapter.Adapter> adapters) {
        // 顶部条带
        try {
            // The number is taken before building; if building throws, it is given back so the
            // next section does not leave a gap.
            moduleIndex++;
            NavigationLayoutFactory.buildNavigationWithSpacing(getActivity(),
                    navigationBar, adapters, "A_Main_Portal", "1",
                    moduleIndex, 77, 10, 50);
        } catch (Exception e) {
            moduleIndex--;
        }
    }

    /**
     * Adds the novice header, the task strip and the novice template under one module number, and
     * returns true only when the template produced adapters.
     */
    private boolean addNoviceSection(IndexInfoBean indexInfoBean, Context context, List<DelegateAdapter.Adapter> adapters) {
        boolean noviceTaskLoaded;
        SectionBean sectionBean = indexInfoBean.getNovice();
        moduleIndex++;
        if (sectionBean != null) {
            ItemInfo itemInfo = new ItemInfo();
            // Missing server texts fall back to fixed strings; the more-link stays empty unless
            // showMore is set.
            itemInfo.title = TextUtils.isEmpty(sectionBean.getSectionTitle()) ? "新客专属" : sectionBean.getSectionTitle();
            itemInfo.subtitle = TextUtils.isEmpty(sectionBean.getSectionDesc()) ? "" : sectionBean.getSectionDesc();
            itemInfo.link = sectionBean.isShowMore() ? (TextUtils.isEmpty(sectionBean.getMoreUrl()) ? "" : sectionBean.getMoreUrl()) : "";
            itemInfo.id = TextUtils.isEmpty(sectionBean.getMoreDesc()) ? "查看更多" : sectionBean.getMoreDesc();
            HeaderTitleAdapter.HeaderBuilder builder = new HeaderTitleAdapter.HeaderBuilder(itemInfo);
            HeaderTitleAdapter adapter = builder.build();
            adapter.spmFlag = new StatParams("A_Main_Mission", "1", moduleIndex, 0);
            adapters.add(adapter);
        }
        //新客任务
        List<NoviceTaskBean> noviceTasks = indexInfoBean.getNoviceTasks();
        // The task strip is shown only with exactly three tasks; a list of two or four leaves
        // noviceTaskLoaded false.
        if (!CollectionUtils.isEmpty(noviceTasks) && noviceTasks.size() == 3) {
            noviceTaskLoaded = true;
            NoviceTaskAdapter noviceTaskAdapter = new NoviceTaskAdapter(context, noviceTasks);
            noviceTaskAdapter.spmFlag = new StatParams("A_Main_Mission", "1", moduleIndex, 0);
            adapters.add(noviceTaskAdapter);
        } else {
            noviceTaskLoaded = false; //新客任务不显示的时候重新设置HomeFragment.sNeedReload的值
            if (!HomeFragment.sNeedReload) {
                HomeFragment.sNeedReload = false;
            }
        }
        // 专属guid
        int adapterNum;
        if (sectionBean != null) {
            TemplateParam param = new TemplateParam.Builder(getActivity())
                    .adapters(adapters)
                    .columnBean(TemplateHelper.convertColumnBean(sectionBean))
                    .timerHandler(timerHandler)
                    .page("1")
                    .module(moduleIndex)
                    .position(noviceTaskLoaded ? 4 : 1)
                    .build();
            TemplateValue value = TemplateUtils.addTemplates(param);
            adapterNum = value.adapterNum;
            if (adapterNum > 0) {
                return true;
            }
        } else {
            if (!HomeFragment.sNeedReload) {
                HomeFragment.sNeedReload = false;
            }
            adapterNum = 0;
        }

        // The module number is returned only when neither template adapters nor tasks exist; with
        // two tasks and no template the number stays used though nothing under it is shown.
        if (adapterNum == 0 && CollectionUtils.isEmpty(noviceTasks)) {
            moduleIndex--;
        }
        return false;
    }

    /**
     * Adds the p2p novice template and its header, and returns true whenever the section exists,
     * even if the template added no adapters.
     */
    private boolean addSection(SectionBean p2pNovice, List<DelegateAdapter.Adapter> adapters) {
        if (p2pNovice != null) {
            TemplateEvents events = new TemplateEvents();
            TemplateParam param = new TemplateParam.Builder(getActivity())
                    .adapters(adapters)
                    .columnBean(TemplateHelper.convertColumnBean(p2pNovice))
                    .timerHandler(timerHandler)
                    .page("1")
                    .module(++moduleIndex)
                    .templateEvents(events)
                    .build();
            TemplateValue value = TemplateUtils.addTemplates(param);
            // An empty template gives back its pre-incremented module number, and the header is
            // then built with index 0 instead of 1.
            if (value.adapterNum == 0) {
                moduleIndex--;
            }
            HeaderParam headerParam = new HeaderParam.Builder(getActivity())
                    .adapters(adapters)
                    .index(value.adapterNum != 0 ? 1 : 0)
                    .page("1")
                    .module(moduleIndex)
                    .templateType(value.templateType)
                    .sectionBean(p2pNovice).templateEvents(events)
                    .paddingTop(40)
                    .topLine(true)
                    .build();
            TemplateUtils.addHeader(headerParam);
            return true;
        }
        return false;
    }

    /**
     * Converts each banner bean into a carousel item and adds one carousel; with no banners no
     * module number is used.
     */
    private void addBanners(List<BannersBean> banners, List<DelegateAdapter.Adapter> adapters, boolean isNovice) {
        if (banners != null && banners.size() > 0) {
            List<FNBanner.BannerItem> bannerList = new ArrayList<>(banners.size());
            for (int index = 0, size = banners.size(); index < size; index++) {
                BannersBean banner = banners.get(index);
                FNBanner.BannerItem bannerBean = new FNBanner.BannerItem(banner.getImageUrl(),
                        banner.getDetailUrl(), banner.getOpenType());
                bannerList.add(bannerBean);
            }

            MultiBannerAdapter multiBannerAdapter = new MultiBannerAdapter(true);
            if (isNovice) {
                // A smaller height is used when a novice section was shown above the carousel.
                multiBannerAdapter.setHeight(8.0F);
            }
            multiBannerAdapter.spmFlag = new StatParams("A_Main_Carousel", "1", ++moduleIndex);
            multiBannerAdapter.setBanners(bannerList);
            adapters.add(multiBannerAdapter);
        }
    }

    /**
     * Classifies a column: 2 for a hot area with more than one section, a non-empty id not yet
     * used in this bind; 1 for a tab list with list type 1; otherwise -1 (template column). Two
     * columns sharing id "x" both with two hot sections give 2 for the first, and the second falls
     * through to the tab-list check.
     */
    private int columnType(IndexColumns item, Set<String> set) {
        if (item == null) {
            return -1;
        }
        if (set == null) {
            // A null set is replaced by a local empty set, so no id counts as seen; the caller's
            // set is not filled by this method.
            set = new HashSet<>();
        }
        int columnTabListType = item.getColumnTabListType();
        List<SectionBean> columnTabList = item.getColumnTabList();
        List<SectionBean> hotArea = item.getHotArea();
        if (hotArea != null && hotArea.size() > 1
                && !TextUtils.isEmpty(item.getSectionId())
                && !set.contains(item.getSectionId())) {
            return 2;
        } else if (!CollectionUtils.isEmpty(columnTabList)) {
            return columnTabListType == 1 ? 1 : -1;
        }
        return -1;
    }

    /**
     * Walks the columns in order and renders each one as a hot-area tab block, a tab-list block,
     * or a template column with optional banners and an operation recommendation.
     */
    private void addIndexColumns(List<IndexColumns> indexColumns, Context context, List<DelegateAdapter.Adapter> adapters) {
        columnCount = 0;
        if (CollectionUtils.isEmpty(indexColumns)) {
            return;
        }
        this.indexColumns = indexColumns;
        Set<String> sectionId = new HashSet<>();
        for (IndexColumns indexColumn : this.indexColumns) {
            if (indexColumn == null) {
                continue;
            }

            int indexType = columnType(indexColumn, sectionId);
            if (indexType == 2) {
                List<SectionBean> hotArea = indexColumn.getHotArea();
                // Empty sections are removed only after columnType counted them, so a hot area
                // that passed with two sections can be left with one or none here.
                removeEmptySections(hotArea);
                // Recording the id makes a later column with the same id fall through to the other
                // kinds.
                sectionId.add(indexColumn.getSectionId());
                ItemInfo itemInfo = new ItemInfo();
                itemInfo.title = indexColumn.getSectionTitle();
                itemInfo.subtitle = indexColumn.getSectionDesc();
                itemInfo.link = indexColumn.isShowMore() ? indexColumn.getMoreUrl() : "";
                itemInfo.id = indexColumn.getMoreDesc();
                itemInfo.enabled = indexColumn.isShowMore();
                HeaderTitleAdapter.HeaderBuilder builder = new HeaderTitleAdapter.HeaderBuilder(itemInfo);
                HeaderTitleAdapter adapter = builder.build();
                // The header takes a new module number, and addHotAreaSection reuses that same
                // number for the selected tab's template.
                adapter.spmFlag = new StatParams(indexColumn.getMtjEventId(), "1", ++moduleIndex, 0);
                adapters.add(adapter);
                addHotAreaSection(hotArea, indexColumn.getSectionId(), adapters);
            } else if (indexType == 1) {
                List<SectionBean> columnTabList = indexColumn.getColumnTabList();
                if (columnTabList == null) {
                    // Callers below assume a non-null tab list, so a null one skips the column.
                    continue;
                }
                removeEmptySections(columnTabList);

                ItemInfo itemInfo = new ItemInfo();
                itemInfo.title = indexColumn.getSectionTitle();
                itemInfo.subtitle = indexColumn.getSectionDesc();
                itemInfo.enabled = indexColumn.isShowMore();
                itemInfo.link = indexColumn.isShowMore() ? indexColumn.getMoreUrl() : "";
                itemInfo.id = indexColumn.getMoreDesc();
                HeaderTitleAdapter.HeaderBuilder builder = new HeaderTitleAdapter.HeaderBuilder(itemInfo);
                // Tab-list headers use a title height of 20 and a subtitle height of 9.
                builder.setTitleHeight(20).setSubtitleHeight(9);
                HeaderTitleAdapter adapter = builder.build();
                adapter.spmFlag = new StatParams(indexColumn.getMtjEventId(), "1", ++moduleIndex, 0);
                adapters.add(adapter);
                addColumnTabSection(columnTabList, indexColumn.getSectionId(), adapters);
            } else {
                // Banner statistics use the column's event id with a "_Banner" suffix, or an empty
                // id when the column has none.
                String bannerSpmId = indexColumn.getMtjEventId();
                if (TextUtils.isEmpty(bannerSpmId)) {
                    bannerSpmId = "";
                } else {
                    bannerSpmId = bannerSpmId + "_Banner";
                }
                // Counts the parts actually added (banner, operation template, main template) and
                // becomes the header's index; a banner plus a main template gives 2.
                int moduleNum = 0;
                TemplateEvents events = new TemplateEvents();
                List<ColumnBannerBean> columnBanners = indexColumn.getBanners();
                boolean hasColumnBanner = false;
                if (columnBanners != null && columnBanners.size() > 0) {
                    hasColumnBanner = true;
                    List<FNBanner.BannerItem> bannerList = new ArrayList<>(5);
                    for (int index = 0, size = columnBanners.size(); index < size; index++) {
                        ColumnBannerBean banner = columnBanners.get(index);
                        FNBanner.BannerItem bannerBean = new FNBanner.BannerItem(banner.getImageUrl(),
                                banner.getDetailUrl(), "");
                        bannerList.add(bannerBean);
                    }
                    moduleNum++;
                    // A single banner is added as a plain banner adapter; several are wrapped in a
                    // horizontal scrolling adapter.
                    if (columnBanners.size() == 1) {
                        BannerAdapter bannerAdapter = new BannerAdapter(bannerList);
                        bannerAdapter.spmFlag = new StatParams(bannerSpmId, "1", ++moduleIndex);
                        adapters.add(bannerAdapter);
                    } else {
                        BannerAdapter bannerAdapter = new BannerAdapter(bannerList);
                        bannerAdapter.spmFlag = new StatParams(bannerSpmId, "1", ++moduleIndex);
                        adapters.add(new HorizontalRecyclerAdapter(context, bannerAdapter));
                    }
                }

                TemplateValue value = null;
                OperationInfoBean operateRecommendInfo = indexColumn.getOperateRecommendInfo();
                boolean hasOperateColumn = false;
                if (operateRecommendInfo != null && !CollectionUtils.isEmpty(operateRecommendInfo.getColumnList())) {
                    hasOperateColumn = true;
                    // The operation block is wrapped in a fresh SectionBean, so retyping it does
                    // not touch the server model.
                    SectionBean operateRecommendSection = new SectionBean(operateRecommendInfo);
                    operateRecommendSection.setMtjEventId(operateRecommendInfo.getMtjEventId());
                    // When a column banner precedes it, type 1001 is switched to 10011.
                    if (hasColumnBanner && operateRecommendSection.getSectionType() == 1001) {
                        operateRecommendSection.setSectionType(10011);
                    }
                    TemplateParam param = new TemplateParam.Builder(getActivity())
                            .adapters(adapters)
                            .columnBean(TemplateHelper.convertColumnBean(operateRecommendSection))
                            .timerHandler(timerHandler)
                            .page("1")
                            .module(++moduleIndex)
                            .templateEvents(events)
                            .build();
                    value = TemplateUtils.addTemplates(param);
                    // A template that added nothing takes back its module number and no longer
                    // counts as an operation column for the type change below.
                    if (value.adapterNum == 0) {
                        moduleIndex--;
                        hasOperateColumn = false;
                    } else {
                        moduleNum++;
                    }
                }

                // Rewrites the column's own type: 10011 after a banner, 10012 after an operation
                // column, and 10012 when both are present. Because the shared model is changed, a
                // later rebind of the same object no longer sees 1001 here.
                if (indexColumn.getSectionType() == 1001) {
                    if (hasColumnBanner) {
                        indexColumn.setSectionType(10011);
                    }
                    if (hasOperateColumn) {
                        indexColumn.setSectionType(10012);
                    }
                }


                TemplateParam param = new TemplateParam.Builder(getActivity())
                        .adapters(adapters)
                        .columnBean(TemplateHelper.convertColumnBean(indexColumn))
                        .timerHandler(timerHandler)
                        .page("1")
                        .module(++moduleIndex)
                        .templateEvents(events)
                        .build();
                TemplateValue templateValue = TemplateUtils.addTemplates(param);
                if (templateValue.adapterNum == 0) {
                    moduleIndex--;
                } else {
                    moduleNum++;
                }


                HeaderParam headerParam = new HeaderParam.Builder(getActivity())
                        .sectionBean(indexColumn)
                        .adapterNum(templateValue.adapterCount)
                        .adapters(adapters)
                        .index(moduleNum)
                        .page("1")
                        .module(moduleIndex)
                        .templateType(value == null ? templateValue.templateType : value.templateType)
                        .templateEvents(events)
                        .build();
                TemplateUtils.addHeader(headerParam);
            }
        }
    }

    /**
     * Adds the tab strip of a hot-area column and the template of its selected tab, using the
     * adapter kept for that section id.
     */
    private void addHotAreaSection(@NonNull List<SectionBean> hotArea, @NonNull String sectionId, @NonNull List<DelegateAdapter.Adapter> adapters) {
        HotFundTabAdapter sectionAdapter = sectionAdapters.get(sectionId);
        if (sectionAdapter == null) {
            sectionAdapter = new HotFundTabAdapter();
            sectionAdapters.put(sectionId, sectionAdapter);
        }
        // A saved selection beyond the current list falls back to the first tab; selection 3
        // against a list of two tabs becomes 0.
        if (sectionAdapter.getSelectedIndex() > hotArea.size() - 1) {
            sectionAdapter.setSelectedIndex(0);
        }
        sectionAdapter.setSections(hotArea);
        sectionAdapter.setListener(this::refreshOnHotAreaChange);
        // The tab strip is added even for an empty list; no template follows in that case.
        adapters.add(sectionAdapter);
        if (hotArea.isEmpty()) {
            return;
        }
        SectionBean sectionBean = hotArea.get(sectionAdapter.getSelectedIndex());

        if (sectionBean == null || CollectionUtils.isEmpty(sectionBean.getColumnList())) {
            return;
        }

        // Hot-area tab content of type 1001 is rendered as 10011; the change is written into the
        // tab's section model.
        if (sectionBean.getSectionType() == 1001) {
            sectionBean.setSectionType(10011);
        }
        // Feeds the placeholder logic with the selected tab's column count.
        columnCount += sectionBean.getColumnList().size();
        TemplateParam param = new TemplateParam.Builder(getActivity())
                .adapters(adapters)
                .columnBean(TemplateHelper.convertColumnBean(sectionBean))
                .timerHandler(timerHandler)
                .page("1")
                .module(moduleIndex)
                .build();
        TemplateUtils.addTemplates(param);
    }

    private void refreshOnHotAreaChange(int position) {
        // The tab adapter already holds the new selection, so a full rebind of the same model,
        // treated as network data, renders the chosen tab.
        bindIndexInfo(indexInfo, false);
    }

    /**
     * Works like addHotAreaSection with one shared adapter for all tab-list columns; callers pass
     * a non-null list, as addIndexColumns skips a null one.
     */
    private void addColumnTabSection(@NonNull List<SectionBean> colunmTabList, @NonNull String sectionId, @NonNull List<DelegateAdapter.Adapter> adapters) {
        if (columnsAdapter == null) {
            columnsAdapter = new ColumnTabAdapter();
        } else {
            // Only a reused adapter is clamped; a selection past the new list's end becomes the
            // first tab.
            int selectedIndex = columnsAdapter.getSelectedIndex();
            if (colunmTabList != null && selectedIndex > colunmTabList.size() - 1) {
                columnsAdapter.setSelectedIndex(0);
            }
        }
        columnsAdapter.setSections(colunmTabList);
        columnsAdapter.setTabSelectListener(this::refreshOnTabChange);
        adapters.add(columnsAdapter);
        if (colunmTabList.isEmpty()) {
            return;
        }
        SectionBean sectionBean = colunmTabList.get(columnsAdapter.getSelectedIndex());

        if (sectionBean == null || CollectionUtils.isEmpty(sectionBean.getColumnList())) {
            return;
        }

        if (sectionBean.getSectionType() == 1001) {
            sectionBean.setSectionType(10011);
        }

        TemplateParam param = new TemplateParam.Builder(getActivity())
                .adapters(adapters)
                .columnBean(TemplateHelper.convertColumnBean(sectionBean))
                .timerHandler(timerHandler)
                .page("1")
                .module(moduleIndex)
                .adapterLastItemUi(true)
                .build();
        TemplateUtils.addTemplates(param);
    }

    private void refreshOnTabChange(int position) {
        bindIndexInfo(indexInfo, false);
    }

    /**
     * Removes null sections and sections without columns in place through the iterator, so the
     * list must support removal.
     */
    private void removeEmptySections(List<SectionBean> sections) {
        if (CollectionUtils.isEmpty(sections)) {
            return;
        }
        for (Iterator<SectionBean> it = sections.iterator(); it.hasNext(); ) {
            SectionBean section = it.next();
            if (section == null || CollectionUtils.isEmpty(section.getColumnList())) {
                it.remove();
            }
        }
    }

    private void addNewsBanner(IndexInfoBean indexInfoBean, Context context, List<DelegateAdapter.Adapter> adapters) {
        // News is shown only after loadNews has stored a list; it is attached to the model so
        // rebinding the same model keeps it.
        if (newsListBean != null) {
            indexInfoBean.setNewsList(newsListBean);
            NewsListModel.NewsListBean newsList = indexInfoBean.getNewsList();
            if (newsList != null) {
                List<NewsInfo> articleList = newsList.getData();
                if (articleList != null && articleList.size() > 0) {
                    // At most the first three articles are considered; with five articles where
                    // the second lacks a title, only the first and third are shown.
                    int newSize = Math.min(articleList.size(), 3);
                    List<NewsInfo> newsInfos = new ArrayList<>(5);
                    // 添加header
                    ItemInfo itemInfo = new ItemInfo();
                    itemInfo.title = newsList.getNewsColumnTitle();
                    itemInfo.subtitle = newsList.getSecondaryTitle();
                    itemInfo.link = "bdlicai://finance/newslist";
                    HeaderTitleAdapter.HeaderBuilder builder = new HeaderTitleAdapter.HeaderBuilder(itemInfo);
                    HeaderTitleAdapter adapter = builder.build();
                    adapter.setTitleHeight(20);
                    // News blocks use fixed module numbers 1000 and 1001 rather than moduleIndex.
                    adapter.spmFlag = new StatParams("A_Main_News_Banner", "1", 1000, 0);
                    adapters.add(adapter);
                    boolean hasBanner = false;
                    List<BannersBean> banners = newsList.getBanners();
                    if (banners != null && banners.size() > 0) {
                        hasBanner = true;
                        List<FNBanner.BannerItem> bannerList = new ArrayList<>(5);
                        for (int index = 0, size = banners.size(); index < size; index++) {
                            BannersBean banner = banners.get(index);
                            FNBanner.BannerItem bannerBean = new FNBanner.BannerItem(banner.getImageUrl(),
                                    banner.getDetailUrl(), "");
                            bannerList.add(bannerBean);
                        }
                        // A single news banner gets a 5 dp value passed to its adapter; several
                        // banners go into a horizontal adapter that gets the same 5 dp value.
                        if (banners.size() == 1) {
                            BannerAdapter bannerAdapter = new BannerAdapter(bannerList,
                                    DensityUtils.dp2px(context, 5));
                            bannerAdapter.spmFlag = new StatParams("A_Main_News_Banner", "1", 1000);
                            adapters.add(bannerAdapter);
                        } else {
                            BannerAdapter bannerAdapter = new BannerAdapter(bannerList);
                            bannerAdapter.spmFlag = new StatParams("A_Main_News_Banner", "1", 1000);
                            adapters.add(new HorizontalRecyclerAdapter(context, bannerAdapter, null,
                                    -1, DensityUtils.dp2px(context, 5)));
                        }
                    }
                    for (int index = 0, size = newSize; index < size; index++) {
                        NewsInfo article = articleList.get(index);
                        if (article != null && !TextUtils.isEmpty(article.getNewsdetailurl())
                                && !TextUtils.isEmpty(article.getTitle())) {
                            newsInfos.add(article);
                        }
                    }
                    // The list adapter gets 1 when a banner is shown and 3 otherwise, and the
                    // article statistics module shifts from 1000 to 1001 in the same case.
                    NewsListAdapter newsListAdapter = new NewsListAdapter(newsInfos, hasBanner ? 1 : 3);
                    newsListAdapter.spmFlag = new StatParams("A_MainInformation_Article", "1", hasBanner ? 1001 : 1000);
                    adapters.add(newsListAdapter);
                }
            }
        }
    }

    private void addSkins(SkinsBean skins, HomeFragment homeFragment, boolean isLogin, List<DelegateAdapter.Adapter> adapters) {
        // Logged in or not, the header adapter's jump url is taken from the foot skin when there
        // is one and the header adapter exists.
        if (isLogin) {
            if (skins != null && skins.getFootSkin() != null) {
                HomeHeaderAdapter mineHelper = homeFragment.getMineAdapter();
                if (mineHelper != null) {
                    mineHelper.setJumpUrl(skins.getFootSkin().getRedirectUrl());
                }
            }
        } else {
            if (skins != null && skins.getFootSkin() != null) {
                HomeHeaderAdapter mineHelper = homeFragment.getMineAdapter();
                if (mineHelper != null) {
                    mineHelper.setJumpUrl(skins.getFootSkin().getRedirectUrl());
                }
            }
        }
        // The brand footer is added on every bind, even with null skins.
        BrandFooterAdapter brandFooterAdapter = new BrandFooterAdapter(skins, 82, 15);
        adapters.add(brandFooterAdapter);
        // 皮肤
        if (skins != null && skins.getFootSkin() != null) {
            int footerType = skins.getFootSkin().getFooterType();
            // A second footer is added only for a non-zero footer type.
            if (footerType != 0) {
                FooterSkinAdapter homeFooterAdapter = new FooterSkinAdapter(skins, 0, 35);
                adapters.add(homeFooterAdapter);
            }
        }
    }

    private void addHeaderPlaceholder(List<DelegateAdapter.Adapter> adapters) {
        // Pads the page when the selected tabs now hold fewer columns than the largest count seen.
        // Switching from a 5-column tab to a 3-column one adds (5 − 3) × 78 = 156 dp; a larger
        // count raises addedCount instead.
        if (columnCount < addedCount) {
            adapters.add(new BlankSpaceAdapter(DensityUtils.dp2px(getContext(), (addedCount - columnCount) * 78)));
        } else {
            if (columnCount > addedCount) {
                addedCount = columnCount;
            }
        }
    }

    /**
     * Renders each new-style column as four template slots (index 0 to 3) followed by one header.
     */
    private void addNewColumns(List<NewColumns> newColumns, List<DelegateAdapter.Adapter> adapters) {
        if (CollectionUtils.isEmpty(newColumns)) {
            return;
        }
        for (NewColumns indexColumn : newColumns) {
            if (indexColumn == null) {
                continue;
            }
            TemplateEvents events = new TemplateEvents();
            int total = 0;
            int templateType = -1;
            for (int index = 0; index <= 3; index++) {
                TemplateParam param = new TemplateParam.Builder(getActivity())
                        .columnBean(TemplateHelper.convertNewColumnBean(indexColumn, index))
                        .adapters(adapters)
                        .timerHandler(timerHandler)
                        .page("1")
                        .module(++moduleIndex)
                        .templateEvents(events)
                        .build();
                TemplateValue value = TemplateUtils.addTemplates(param);
                // A type-20 slot counts each of its adapters; any other slot counts 1 when it
                // added something and 0 otherwise.
                int adapterCount = value.adapterNum == 0 ? 0 : (value.templateType == 20 ? value.adapterNum : 1);
                total += adapterCount;
                // An empty slot gives back its number. A type-20 slot advances moduleIndex by the
                // running total minus one: from m, a first slot of 3 adapters moves it to m + 1 +
                // 3 − 1 = m + 3.
                if (value.adapterNum == 0) {
                    moduleIndex--;
                } else if (value.templateType == 20) {
                    moduleIndex = moduleIndex + total;
                    moduleIndex--;
                }

                // The header uses the type reported by the first slot.
                if (templateType == -1) {
                    templateType = value.templateType;
                }

            }
            HeaderParam headerParam = new HeaderParam.Builder(getActivity())
                    .sectionBean(indexColumn)
                    .adapters(adapters)
                    .page("1")
                    .module(moduleIndex)
                    .index(total)
                    .templateType(templateType)
                    .templateEvents(events)
                    .build();
            TemplateUtils.addHeader(headerParam);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        HomeFragment homeFragment = getView();
        if (homeFragment != null) {
            // Refreshes the unread badge from preferences on every start.
            homeFragment.setUnreadCount(PrefStore.HomeRedDot.getHomeRedDotNum());
            homeFragment.setSupportVisible(false);
            // The flag is cleared before loading so news is fetched only once per return from the
            // background.
            if (FinanceApplication.wasBackgrounded) {
                FinanceApplication.wasBackgrounded = false;
                loadNews();
            }
        }
    }

    @Override
    public void onLazyLoad() {
        super.onLazyLoad();
        // The channel is read here, after setView has already built the poller.
        appChannel = ConfigResource.getConfig();
        // Seeds the reload flag from the login state; bindIndexInfo checks it before the
        // new-customer toast.
        HomeFragment.sNeedReload = LoginManager.isLoggedIn();
    }

    public void loadData(int index) {
        HomeFragment homeFragment = getView();
        if (homeFragment == null || getContext() == null) {
            return;
        }
        // The index argument is not read.
        homeFragment.checkNetwork();

        if (LoginManager.isLoggedIn()) {
            // Mine data is requested even when offline, before the offline check below.
            requestMineData();
        }
        // Offline with content already shown: a toast, and the old page stays. Offline with
        // nothing shown still runs the fetch, so the cached page can appear.
        if (!NetworkUtil.isNetworkConnected(getActivity()) && indexInfo != null) {
            ToastUtils.showToast("网络不给力,请检查您的网络");
            homeFragment.stopRefreshing();
            return;
        }

        if (LoginManager.isLoggedIn()) {
            CouponRequest.loadDefault(getContext());
            loadMessageRemind();
        } else {
            loadMessageRemindNotLogin();
        }

        // Both legs are timed from the same instant; handleHomeData measures each one from here.
        networkRequestStart = cacheRequestStart = System.currentTimeMillis();
        Observable<HomeDataModel> request = ApiFactory.INSTANCE.getBaseApiService().getHomeNewData(
                DeviceIdUtil.getDeviceIdentifier(getActivity().getApplicationContext()), appChannel);
        if (indexInfo == null) {
            // Only the first load prefixes the cached model; concat subscribes the network request
            // after the cache observable completes, so the cached page shows first and the network
            // page replaces it.
            request = Observable.concat(cachedHomeDataObservable(), request);
            homeFragment.hideLoading();
        }
        // Saving happens upstream of observeOn, on the io thread; saveHomeDataCache skips models
        // that came from the cache.
        request = request.doOnNext(result -> {
            onHomeDataReceived(result);
        }).compose(homeFragment.bindUntilEvent(FragmentEvent.DESTROY));

        // delayError is true, so an error is delivered only after the values already received
        // reach onDataLoaded; completion stops the refresh spinner.
        request.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread(), true)
                .subscribe(data -> {
                            this.onDataLoaded(data);
                        }
                        , error -> {
                            this.onLoadError(error);
                        }, homeFragment::stopRefreshing);
    }

    private void onHomeDataReceived(HomeDataModel result) {
        saveHomeDataCache(result);
    }

    private Observable<HomeDataModel> cachedHomeDataObservable() {
        return Observable.create(subscriber -> loadHomeDataCache(subscriber));
    }

    private void loadHomeDataCache(Subscriber<? super HomeDataModel> subscriber) {
        // Nothing is read when the subscriber has already gone.
        if (subscriber.isUnsubscribed()) {
            return;
        }
        HomeDataModel dataModel = null;
        try {
            // A read failure is logged and treated as no cache.
            dataModel = FileCache.getInstance(getActivity()).readJson("HomeDataModel", HomeDataModel.class);
        } catch (Exception e) {
            AppLog.logException(e);
        }
        if (dataModel != null) {
            // Marking the model lets handleHomeData pick the cache timer and lets
            // saveHomeDataCache skip writing it back.
            dataModel.setFromCache(true);
            subscriber.onNext(dataModel);
        }
        // Completes in every case so concat goes on to the network request.
        subscriber.onCompleted();
    }

    private Observable<NewsListModel> cachedNewsObservable() {
        return Observable.create(subscriber -> loadNewsCache(subscriber));
    }

    private void loadNewsCache(Subscriber<? super NewsListModel> subscriber) {
        NewsListModel dataModel = null;
        try {
            // Same pattern as loadHomeDataCache, without the unsubscribe check; a read failure
            // yields no cached news.
            dataModel = FileCache.getInstance(getActivity()).readJson("NewsListModel", NewsListModel.class);
        } catch (Exception e) {
            AppLog.logException(e);
        }
        if (dataModel != null) {
            dataModel.setFromCache(true);
            subscriber.onNext(dataModel);
        }
        subscriber.onCompleted();
    }

    /**
     * 清空新闻列表
     */
    public void clearNewsList() {
        newsListBean = null;
        // Also detaches news from the bound model, so the next bind shows no news block until a
        // new list arrives.
        if (indexInfo != null) {
            indexInfo.setNewsList(null);
        }
    }

    public void loadNews() {
        Activity activity = getActivity();
        if (null != activity) {
            Observable<NewsListModel> news = ApiFactory.INSTANCE.getBaseApiService().indexNews(DeviceIdUtil.getDeviceIdentifier(activity));
            // Cached news first, then network news; each emission is saved off the main thread and
            // then handled on it.
            Observable.concat(cachedNewsObservable(), news).doOnNext(result -> {
                        saveNewsCache(activity, result);

                    }
            ).compose(getView().bindUntilEvent(FragmentEvent.DESTROY)).observeOn(AndroidSchedulers.mainThread(), true)
                    .subscribeOn(Schedulers.io()).subscribe(new Subscriber<NewsListModel>() {
                @Override
                public void onNext(NewsListModel stringBaseRes) {
                    handleNewsList(stringBaseRes);
                }

                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {

                }

                public void handleNewsList(NewsListModel newsList) {
                    // Each list is stored and, when a page is bound, triggers a full rebind so the
                    // news block shows.
                    if (newsList != null && newsList.getNewsList() != null) {
                        newsListBean = newsList.getNewsList();
                        if (indexInfo != null) {
                            indexInfo.setNewsList(newsListBean);
                            bindIndexInfo(indexInfo, newsList.isFromCache());
                        }
                    }
                }
            });
        }
    }

    private void saveNewsCache(Activity activity, NewsListModel newsList) {
        // Runs for cached and network emissions alike; only a network list is written to the file
        // and attached again here.
        clearNewsList();
        if (newsList != null && !newsList.isFromCache()) {
            try {
                FileCache.getInstance(activity.getApplication()).writeJson("NewsListModel", newsList);
                newsListBean = newsList.getNewsList();
                indexInfo.setNewsList(newsListBean);
            } catch (Exception e) {
                AppLog.debug("保存缓存出错");
            }
        }
    }


    public void requestMineData() {
        HomeDataManager.loadMineData();
    }

    /**
     * The first load: the saved page and news are bound first, then the network copies.
     */
    public void loadCache() {
        loadData(0);
        loadNews();
    }

    /**
     * Forgets the bound page, so the next load starts over as the first one did.
     */
    public void reset() {
        indexInfo = null;
        // With currentIndexInfo null, polled results are dropped by mergeIndexInfo until the next
        // bind.
        currentIndexInfo = null;
    }

    /**
     * Mine data was read (false) or refused as logged out (true); the notice bar is reloaded for
     * that state.
     */
    public void onDataParsed(boolean loggedOut) {
        if (loggedOut) {
            loadMessageRemindNotLogin();
        } else {
            loadMessageRemind();
        }
    }

    /**
     * Polling for fresh page data runs only while the home page is shown.
     */
    public void onPageVisible() {
        pageVisible = true;
        updateTimer();
    }

    public void onPageInvisible() {
        // Only records the state; polling stops when updateTimer is called.
        pageVisible = false;
    }

    public void updateTimer() {
        // Visible starts or restarts polling at refreshInterval; hidden cancels it.
        if (pageVisible) {
            scheduleRefresh();
        } else {
            stopRefresh();
        }
    }

    public void loadMessageRemind() {
        // Filtering runs in map, upstream of observeOn, so it runs on the io thread.
        ApiFactory.INSTANCE.getBaseApiService().messageRemind().map(result -> filterValidMessages(result))
                .observeOn(AndroidSchedulers.mainThread(), true)
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<MessageRemind>() {
                    @Override
                    public void onNext(MessageRemind result) {
                        handleMessageRemind(result);
                    }

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failure clears the bar only if the user has logged out meanwhile; a
                        // logged-in user keeps the messages already shown.
                        if (!LoginManager.isLoggedIn()) {
                            messageRemindAdapter.setMessages(new ArrayList<>(0));
                        }
                    }

                    public void handleMessageRemind(MessageRemind messageRemind) {
                        // Bound as logged-in data, so bindMessageRemind discards it if the login
                        // was lost before it arrived.
                        bindMessageRemind(messageRemind, true);
                    }
                });
    }

    /**
     * 过滤出有效提示，移除无效的提示
     *
     * @param messageRemind 消息提醒
     * @return 过滤后的消息提醒
     */
    private static MessageRemind filterValidMessages(MessageRemind messageRemind) {
        if (messageRemind != null && !CollectionUtils.isEmpty(messageRemind.getData())) {
            for (Iterator<MessageRemind.Data> iterator = messageRemind.getData().iterator(); iterator.hasNext(); ) {
                MessageRemind.Data data = iterator.next();
                // Entries with a null or empty title list are removed in place; a null model or
                // empty data is returned unchanged.
                if (data.getTitle() == null || data.getTitle().size() == 0) {
                    iterator.remove();
                }
            }
        }
        return messageRemind;
    }

    /**
     * 未登录时获取消息 提醒
     */
    public void loadMessageRemindNotLogin() {
        ApiFactory.INSTANCE.getBaseApiService().messageRemindNotLogin().map(result -> filterUnreadMessages(result))
                .observeOn(AndroidSchedulers.mainThread(), true)
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<MessageRemind>() {
                    @Override
                    public void onNext(MessageRemind result) {
                        handleMessageRemind(result);
                    }

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Unlike the logged-in path, any failure empties the bar and redraws it.
                        messageRemindAdapter.setMessages(new ArrayList<>(0));
                        messageRemindAdapter.notifyDataSetChanged();
                    }

                    public void handleMessageRemind(MessageRemind messageRemind) {
                        bindMessageRemind(messageRemind, false);
                    }
                });
    }

    /**
     * 过滤出未读信息
     *
     * @param messageRemind 消息提醒
     * @return 减少已读之后的消息提醒
     */
    private static MessageRemind filterUnreadMessages(MessageRemind messageRemind) {
        // Messages whose code is in the stored history are removed as already seen. The stored set
        // is then replaced by only the codes that matched now: history {a, b} and a response of a
        // and c show c and store {a}.
        Set<String> ids = new HashSet<>(10);
        Set<String> history = PrefStore.RemindRids.getRemindRids();
        if (history == null) {
            history = new HashSet<>();
        }
        if (messageRemind != null && !CollectionUtils.isEmpty(messageRemind.getData())) {
            for (Iterator<MessageRemind.Data> iterator = messageRemind.getData().iterator(); iterator.hasNext(); ) {
                MessageRemind.Data data = iterator.next();
                if (data.getTitle() == null || data.getTitle().size() == 0) {
                    iterator.remove();
                    continue;
                }
                if (history.contains(data.getMsgCode())) {
                    ids.add(data.getMsgCode());
                    iterator.remove();
                }
            }
            // The history is rewritten only when the response had messages.
            PrefStore.RemindRids.setRemindRids(ids);
        }
        return messageRemind;
    }

    private void bindMessageRemind(MessageRemind messageRemind, boolean isLogin) {
        if (getActivity() == null) {
            return;
        }
        HomeFragment homeFragment = getView();
        if (homeFragment == null) {
            return;
        }
        // Drops data fetched as logged in when the user is no longer logged in, and clears the
        // bar.
        if (isLogin && !LoginManager.isLoggedIn()) {
            messageRemindAdapter.setMessages(new ArrayList<>(0));
            return;
        }
        if (messageRemind != null) {
            // Title spans are built for the current eye mode; setDisplayMode switches the view
            // type when the mode changes.
            boolean isEye = homeFragment.isEyeShown();
            List<MessageRemind.Data> messages = messageRemind.getData();
			if (!CollectionUtils.isEmpty(messages)) {
				for (MessageRemind.Data messageBean : messages) {
					messageBean.setFullText(TextSpanUtils.buildTitleSpans(messageBean, isEye));
				}
			}
            // A null model leaves the adapter as it was.
            messageRemindAdapter.setMessages(messages);
            messageRemindAdapter.notifyDataSetChanged();
        }
    }

    public void setDisplayMode(boolean isEye) {
        if (messageRemindAdapter != null) {
            // The notice adapter uses view type 39 in eye mode and 18 otherwise; before setView
            // the adapter is null and nothing changes.
            messageRemindAdapter.setViewType(isEye ? 39 : 18);

        }
    }

    private void initHomeP2PLoader() {
        if (getView() == null) {
            return;
        }
        // The request is built once, with the appChannel value at the time of the call; it is
        // empty when built from setView, before onLazyLoad.
        Observable<HomeDataModel> request = ApiFactory.INSTANCE.getBaseApiService().getHomeP2PData(
                DeviceIdUtil.getDeviceIdentifier(getActivity().getApplicationContext()), appChannel);
        homeDataLoader = new PollingSubscriber<>(request).setOnCompleted(() -> resetLoading())
                .setOnError(error -> this.onLoadError(error))
                .setOnNext(result -> {
                    this.onP2PDataReceived(result);
                });
    }

    private void resetLoading() {
        if (getView() != null) {
            getView().stopRefreshing();
        }
    }

    private void setRefreshInterval(long interval) {
        // An unchanged interval keeps the running poll; a new one restarts it, whether or not the
        // page is visible.
        if (interval == refreshInterval) {
            return;
        }
        refreshInterval = interval;
        scheduleRefresh();
    }

    public void scheduleRefresh() {
        if (homeDataLoader == null) {
            initHomeP2PLoader();
        }
        // A positive interval starts polling; zero or a negative interval cancels it.
        if (refreshInterval > 0) {
            homeDataLoader.startPolling(refreshInterval);
        } else {
            homeDataLoader.cancel();
        }
    }

    public void stopRefresh() {
        if (homeDataLoader != null) {
            homeDataLoader.cancel();
        }
    }

    private void saveHomeDataCache(HomeDataModel dataModel) {
        try {
            // Only network models are written, so a cached model never overwrites the file with
            // itself; a write failure is logged and ignored.
            if (!dataModel.isFromCache()) {
                FileCache.getInstance(getActivity()).writeJson("HomeDataModel", dataModel);
            }
        } catch (Exception e) {
            AppLog.debug("保存缓存出错");
        }
    }

    private void onP2PDataReceived(HomeDataModel result) {
        if (result == null || result.getIndexItem() == null) {
            return;
        }
        // The interval is updated before merging, so a changed interval restarts polling before
        // the rebind.
        setRefreshInterval(result.getIndexItem().getRefreshInterval());
        mergeIndexInfo(result.getIndexItem());
    }

    /**
     * Copies each non-null part of the polled model onto the bound model, keeps parts it lacks,
     * and rebinds the same object as network data.
     */
    private void mergeIndexInfo(IndexInfoBean partial) {
        if (partial == null || currentIndexInfo == null) {
            return;
        }
        if (partial.getIndexColumns() != null) {
            mergeIndexColumns(partial.getIndexColumns());
        }
        if (partial.getOperateRecommendInfo() != null) {
            currentIndexInfo.setOperateRecommendInfo(partial.getOperateRecommendInfo());
        }
        if (partial.getBanners() != null) {
            currentIndexInfo.setBanners(partial.getBanners());
        }
        if (partial.getP2pNovice() != null) {
            currentIndexInfo.setP2pNovice(partial.getP2pNovice());
        }
        if (partial.getNovice() != null) {
            currentIndexInfo.setNovice(partial.getNovice());
        }
        if (partial.getNoviceTasks() != null) {
            currentIndexInfo.setNoviceTasks(partial.getNoviceTasks());
        }
        if (partial.getNavigationBar() != null) {
            currentIndexInfo.setNavigationBar(partial.getNavigationBar());
        }
        bindIndexInfo(currentIndexInfo, false);
    }

    private void mergeIndexColumns(List<IndexColumns> partial) {
        if (currentIndexInfo == null || partial == null
                || partial.size() <= 0 || indexColumns == null || indexColumns.size() <= 0) {
            return;
        }
        for (int i = 0; i < partial.size(); i++) {
            IndexColumns column = partial.get(i);
            if (column != null) {
                String sectionId = column.getSectionId();
                if (!TextUtils.isEmpty(sectionId)) {
                    for (int j = 0; j < indexColumns.size(); j++) {
                        // Each polled column replaces every bound column with the same section id,
                        // and a polled column with no match is ignored; polled ids a and z against
                        // bound a, b, c replace only a.
                        if (indexColumns.get(j) != null && sectionId.equals(indexColumns.get(j).getSectionId())) {
                            indexColumns.set(j, column);
                        }
                    }
                }
            }
        }
        // Stores the merged list back on the bound model.
        currentIndexInfo.setIndexColumns(indexColumns);
    }

    public void openHomePage() {
        // Requests the home skin ad for the current context.
        HomeSkinAdManager.requestHomeSkinAd(getContext());
    }
}
