/*
 * Loads the fund investment page data, first from a file cache and then from the network, and
 * turns the response into an ordered list of list adapters that the InvestmentFragment view
 * displays. setView must run before loadFund, because it creates the header, search entry and
 * footer adapters that every build reuses. bindFund is the single build path: it resets
 * moduleCount, the counter that numbers each module for tracking, and each add method then appends
 * adapters and advances that counter in turn. adapterMap keeps hot area tab adapters by section id
 * across builds, so a tab click can rebuild the page from the stored fund and keep the chosen tab.
 */
package home.cards;

import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Pair;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.finance.module.adapters.FooterSkinAdapter;
import com.sylara.finance.adapters.templates.TemplateEvents;
import com.sylara.finance.adapters.templates.TimerHandler;
import com.sylara.finance.adapters.templates.common.HeaderParam;
import com.sylara.finance.adapters.templates.common.TemplateParam;
import com.sylara.finance.adapters.templates.common.TemplateValue;
import com.sylara.finance.adapters.templates.core.TemplateHelper;
import com.sylara.finance.adapters.templates.core.TemplateUtils;
import com.sylara.finance.app.component.http.ApiFactory;
import com.sylara.finance.app.component.http.callback.ResultException;
import com.sylara.finance.app.model.BannersBean;
import com.sylara.finance.app.model.HotTopicModel;
import com.sylara.finance.app.model.NavigationBarBean;
import com.sylara.finance.app.model.NewColumns;
import com.sylara.finance.app.model.SectionBean;
import com.sylara.finance.app.model.SkinsBean;
import com.sylara.finance.app.model.fund.Fund;
import com.sylara.finance.investment.view.InvestmentFragment;
import com.sylara.finance.pandora.rxlifecycle.FragmentEvent;
import com.sylara.finance.utils.RequestStatsReporter;
import com.sylara.finance.widget.banner.FNBanner;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class FundPresenter extends BasePresenter<InvestmentFragment> {
    private Fund fund;
    private TimerHandler timerHandler;
    private TitleAdapter headerAdapter;
    private MyFundEntryAdapter footerAdapter;
    private SearchEntryAdapter sectionAdapter;
    private Map<String, HotFundTabAdapter> adapterMap;
    /**
     * Start times of the network and cache requests, used to report elapsed time; each is set to
     * zero once its result is reported.
     */
    private long requestStartTime = 0, cacheStartTime = 0;
    /**
     * Number of columns shown under the selected hot area tabs in the current build;
     * addPlaceholder compares it with lastColumnCount to pad the page bottom.
     */
    private int columnCount;
    private int lastColumnCount;
    /**
     * Running tracking module number, reset to zero at the start of each build.
     */
    private int moduleCount = 0;

    @Override
    public void setView(InvestmentFragment view) {
        super.setView(view);
        timerHandler = new TimerHandler(view);
        headerAdapter = new TitleAdapter(false);
        footerAdapter = new MyFundEntryAdapter(getContext());
        sectionAdapter = new SearchEntryAdapter();
        adapterMap = new HashMap<>();
    }

    public void loadFund(boolean holdData) {
        if (getActivity() == null || getView() == null) {
            return;
        }
        requestStartTime = cacheStartTime = System.currentTimeMillis();
        Observable<Fund> networkFund = ApiFactory.INSTANCE.getBaseApiService().getFund();
        // Only the first load, with nothing shown yet, reads the cache first and shows a loading
        // state; concat emits the cached result before subscribing to the network call.
        if (fund == null) {
            networkFund = Observable.concat(loadCache(), networkFund);
            getView().showLoading();
        }
        // Only network results with data are written to the cache. The subscription ends when the
        // fragment is destroyed, and the true flag to observeOn delays an error until results
        // already queued have been delivered.
        networkFund.doOnNext(this::saveCache)
                .compose(getView().bindUntilEvent(FragmentEvent.DESTROY))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread(), true)
                .subscribe(new Observer<Fund>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        RequestStatsReporter.INSTANCE.reportRequest(System.currentTimeMillis() - requestStartTime, "/app/tab/fund_tab/template/v6");
                        requestStartTime = 0;
                        if (getView() != null) {
                            getView().stopRefresh();
                        }
                        // The fallback tab is chosen only when nothing has been shown yet: result
                        // code 2 picks tab 1 and any other code picks tab 0. Other error types
                        // only stop the refresh.
                        if (e instanceof ResultException) {
                            int code = ((ResultException) e).getCode();
                            if (fund == null) {
                                if (2 == code) {
                                    selectTab(1);
                                } else {
                                    selectTab(0);
                                }
                            }
                        }

                    }

                    @Override
                    public void onNext(Fund res) {
                        if (getView() != null) {
                            getView().stopRefresh();
                            getView().hideLoading();
                        }
                        // A response without data is neither reported nor bound; if nothing has
                        // been shown yet, the view falls back to tab 1.
                        if (res.getData() == null) {
                            if (fund == null) {
                                selectTab(1);
                            }
                            return;
                        }
                        boolean isCache = res.isFromCache();
                        // Elapsed time is measured from the start time that matches the result's
                        // source.
                        RequestStatsReporter.INSTANCE.reportRequest(isCache, System.currentTimeMillis() - (isCache ? cacheStartTime : requestStartTime), true, "/app/tab/fund_tab/template/v6");
                        if (isCache) {
                            cacheStartTime = 0;
                        } else {
                            requestStartTime = 0;
                        }
                        fund = res;
                        // Each new result, cached or not, resets the placeholder baseline and sets
                        // every hot area tab back to the first tab, so the data is bound from
                        // scratch and no bottom padding is added.
                        lastColumnCount = 0;
                        final Collection<HotFundTabAdapter> hotFundTabAdapters = adapterMap.values();
                        if (!hotFundTabAdapters.isEmpty()) {
                            for (HotFundTabAdapter adapter : hotFundTabAdapters) {
                                adapter.setSelectedIndex(0);
                            }
                        }
                        bindFund(res);
                    }
                });
    }

    private void saveCache(Fund cache) {
        try {
            // Cached copies are never written back, and a write failure is only logged.
            if (!cache.isFromCache() && cache.getData() != null) {
                FileCache.getInstance(getActivity()).writeJson("Fund", cache);
            }
        } catch (Exception e) {
            AppLog.debug("保存缓存出错");
        }
    }

    private Observable<Fund> loadCache() {
        // Emits the cached fund if one can be read and then always completes, so the network
        // request after it in the concat still runs when the cache is empty or unreadable.
        return Observable.create(subscriber -> readCache(subscriber));
    }

    private void readCache(Subscriber subscriber) {
        if (subscriber.isUnsubscribed()) {
            return;
        }
        Fund cache = null;
        try {
            cache = FileCache.getInstance(getActivity()).readJson("Fund", Fund.class);
        } catch (Exception e) {
            AppLog.logException(e);
        }
        if (cache != null) {
            cache.setFromCache(true);
            subscriber.onNext(cache);
        }
        subscriber.onCompleted();
    }

    /**
     * 投资tab改版基金投资
     *
     * @param fund 基金获取接口数据包装类
     */
    private void bindFund(Fund fund) {
        // Adapter order in this method is the order on screen; moduleCount restarts at zero so the
        // tracking numbers match this build.
        List<DelegateAdapter.Adapter> adapters = new ArrayList<>();
        moduleCount = 0;
        final Fund.Data data = fund.getData();

        // An empty page name falls back to a fixed default title.
        String title = !TextUtils.isEmpty(data.getPageName()) ? data.getPageName() : "基金投资";
        headerAdapter.setTitle(title);

        adapters.add(headerAdapter);
        adapters.add(sectionAdapter);
        addNavigationBar(data.getNavigationBar(), adapters);
        addNotices(data.getNotice(), adapters);
        addBanners(data.getBanners(), adapters);
        addColumns(data.getColumns(), adapters);
        addNewColumns(data.getNewColumns(), adapters);
        addSkins(data.getSkins(), adapters);
        addPlaceholder(adapters);
        adapters.add(footerAdapter);

        if (getView() != null)
            getView().updateAdapters(Pair.create(data.getPageName(), data.getPageDesc()), adapters);
    }

    private void addNavigationBar(List<NavigationBarBean> navigationBar, List<DelegateAdapter.Adapter> adapters) {
        try {
            // The counter is advanced before the build and rolled back if the build throws, so a
            // failed navigation bar does not use up a module number.
            moduleCount++;
            NavigationLayoutFactory.buildNavigation(getActivity(), navigationBar, adapters, "A_Invest_Portal", "3", moduleCount);
        } catch (Exception e) {
            moduleCount--;
        }
    }

    private void addNotices(List<Fund.Data.Notice> notices, List<DelegateAdapter.Adapter> adapters) {
        if (CollectionUtils.isEmpty(notices)) {
            return;
        }
        List<Fund.Data.Notice> displayNotices = new ArrayList<>();
        for (Fund.Data.Notice notice : notices) {
            // Notices that are null or have no title are dropped; the counter moves only when an
            // adapter is actually added.
            if (notice == null || TextUtils.isEmpty(notice.getTitle())) {
                continue;
            }
            displayNotices.add(notice);
        }
        if (CollectionUtils.isEmpty(displayNotices)) {
            return;
        }
        FundNoticeAdapter adapter = new FundNoticeAdapter(getContext());
        adapter.setNotices(displayNotices);
        adapters.add(adapter);
        moduleCount++;
    }

    private void addBanners(List<BannersBean> banners, List<DelegateAdapter.Adapter> adapters) {
        if (CollectionUtils.isEmpty(banners)) {
            return;
        }
        List<FNBanner.BannerItem> bannerItems = new ArrayList<>(banners.size());
        for (BannersBean item : banners) {
            if (item == null) {
                continue;
            }
            bannerItems.add(new FNBanner.BannerItem(item.getImageUrl(), item.getDetailUrl(), item.getOpenType()));
        }
        MultiBannerAdapter bannerAdapter = new MultiBannerAdapter(true);
        // The banner module takes the next number, even when every banner entry was null.
        bannerAdapter.spmFlag = new StatParams("A_Invest_Banner", "3", ++moduleCount);
        bannerAdapter.setBanners(bannerItems);
        adapters.add(bannerAdapter);
    }

    private void addCommonSection(ItemInfo itemInfo, List<DelegateAdapter.Adapter> adapters, String spmName, int customsizetitle, int customsizesubtitle) {
        // A section needs a title or a subtitle; otherwise nothing is added and the counter does
        // not move. Callers pass -1 heights straight to the builder.
        if (itemInfo == null || (itemInfo.title == null && itemInfo.subtitle == null)) {
            return;
        }
        HeaderTitleAdapter titleAdapter = new HeaderTitleAdapter.HeaderBuilder(itemInfo)
                .setTitleHeight(customsizetitle).setSubtitleHeight(customsizesubtitle)
                .build();
        // The header takes the next number; the list that callers add after it uses the same
        // moduleCount, so both share one module number.
        titleAdapter.spmFlag = new StatParams(spmName, "3", ++moduleCount, 0);
        adapters.add(titleAdapter);
    }

    private void addThemeList(List<Fund.Data.Columns.ThemeList> themeList, List<DelegateAdapter.Adapter> adapters, String spmName) {
        int N = themeList.size();
        List<FNBanner.BannerItem> bannerItems = new ArrayList(N);
        for (Fund.Data.Columns.ThemeList value : themeList) {
            if (value == null)
                continue;
            bannerItems.add(new FNBanner.BannerItem(value.getImageUrl(), value.getDetailUrl(), ""));
        }

        // One item becomes a plain banner, and several are wrapped in a horizontally scrolling
        // adapter; nothing is added when all items were null.
        if (bannerItems.size() > 0) {
            if (bannerItems.size() == 1) {// 单张
                BannerAdapter bannerAdapter = new BannerAdapter(bannerItems);
                bannerAdapter.spmFlag = new StatParams(spmName, "3", moduleCount);
                adapters.add(bannerAdapter);
            } else {
                BannerAdapter bannerAdapter = new BannerAdapter(bannerItems);
                bannerAdapter.spmFlag = new StatParams(spmName, "3", moduleCount);
                adapters.add(new HorizontalRecyclerAdapter(getActivity(), bannerAdapter));
            }
        }
    }

    private void addSpacer(List<DelegateAdapter.Adapter> adapters) {
        DividerAdapter dividerAdapter = new DividerAdapter(true);
        adapters.add(dividerAdapter);
    }

    private void addHotTopics(List<HotTopicModel.HotTopicBean> hotTopic, List<DelegateAdapter.Adapter> adapters, String spmName) {
        HotTopicAdapter mainHotTopicAdapter = new HotTopicAdapter(hotTopic, 0);
        mainHotTopicAdapter.spmFlag = new StatParams(spmName, "3", moduleCount);
        adapters.add(mainHotTopicAdapter);
    }

    private void addColumns(List<Fund.Data.Columns> columns, List<DelegateAdapter.Adapter> adapters) {
        if (CollectionUtils.isEmpty(columns)) {
            return;
        }
        for (Fund.Data.Columns column : columns) {
            if (column == null) {
                continue;
            }
            String spm = column.getMtjEventId();
            // Section type 21 needs topics and a positive project count, type 22 needs a theme
            // list, and any other type goes through the template builder.
            if (column.getSectionType() == 21) {
                // 热门专题
                List<HotTopicModel.HotTopicBean> hotTopicBeans = column.getTopicList();
                if (!CollectionUtils.isEmpty(hotTopicBeans) && column.getProjectNum() > 0) {
                    ItemInfo info = new ItemInfo();
                    info.title = column.getSectionTitle();
                    info.subtitle = column.getSectionDesc();
                    info.content = column.getSectionDescImg();
                    info.id = column.getMoreDesc();
                    if (column.isShowMore() && !TextUtils.isEmpty(column.getMoreUrl())) {
                        info.link = column.getMoreUrl();
                    }
                    info.count = column.getMoreType();
                    // The more link is enabled only when show more is set and the more type is not
                    // 1.
                    info.enabled = column.isShowMore() && column.getMoreType() != 1;
                    addCommonSection(info, adapters, firstNonEmpty(spm, "A_Invest_ThemedFunds"), -1, -1);
                    addSpacer(adapters);
                    addHotTopics(hotTopicBeans, adapters, firstNonEmpty(spm, "A_Invest_ThemedFunds"));
                }
            } else if (column.getSectionType() == 22) {
                // 热点专题
                List<Fund.Data.Columns.ThemeList> themeList = column.getThemeList();
                if (!CollectionUtils.isEmpty(themeList)) {
                    ItemInfo info = new ItemInfo();
                    info.title = column.getSectionTitle();
                    info.subtitle = column.getSectionDesc();
                    info.content = column.getSectionDescImg();
                    info.id = column.getMoreDesc();
                    if (column.isShowMore() && !TextUtils.isEmpty(column.getMoreUrl())) {
                        info.link = column.getMoreUrl();
                    }
                    addCommonSection(info, adapters, firstNonEmpty(spm, "A_Invest_HotTopics"), -1, -1);
                    addThemeList(themeList, adapters, firstNonEmpty(spm, "A_Invest_HotTopics"));
                }
            } else {
                // 1.其他模块
                TemplateEvents events = new TemplateEvents();
                // A module number is taken before the template build and given back when the build
                // adds no adapters; the header then uses the current number, with the template's
                // adapter count as its index.
                TemplateValue value = TemplateUtils.addTemplates(new TemplateParam.Builder(getActivity())
                        .adapters(adapters)
                        .columnBean(TemplateHelper.convertColumnBean(column))
                        .timerHandler(timerHandler)
                        .page("3").module(++moduleCount)
                        .templateEvents(events)
                        .build());
                if (value.adapterNum == 0) {
                    // 没有要展示的模块
                    moduleCount--;
                }
                // 2.添加模块头部
                TemplateUtils.addHeader(new HeaderParam.Builder(getActivity())
                        .sectionBean(column)
                        .adapters(adapters)
                        .page("3").module(moduleCount)
                        .templateType(value.templateType).index(value.adapterNum)
                        .templateEvents(events)
                        .build());
            }
        }
    }

    private void addNewColumns(List<NewColumns> columns, List<DelegateAdapter.Adapter> adapters) {
        // Reset on every build, even when there are no new columns, so addPlaceholder sees only
        // this build's count.
        columnCount = 0;
        if (CollectionUtils.isEmpty(columns)) {
            return;
        }
        Set<String> sectionIdSet = new HashSet<>();
        for (NewColumns column : columns) {
            if (column == null) {
                continue;
            }

            List<SectionBean> hotAreaList = column.getHotArea();
            // Null sections and sections without columns are removed from the response list
            // itself, so the stored fund is trimmed as well.
            removeEmptyColumns(hotAreaList);

            // A column becomes a tab strip only when more than one hot area remains, its section
            // id is not empty and that id has not been used yet in this response; a repeated id
            // falls through to the template path.
            if (hotAreaList != null && hotAreaList.size() > 1 && !TextUtils.isEmpty(column.getSectionId())
                    && !sectionIdSet.contains(column.getSectionId())) {
                // 1.多个热区
                sectionIdSet.add(column.getSectionId());
                addSingleSection(column.getSectionTitle(), column.getSectionDesc(), column.getMoreUrl(), column.getMtjEventId(), column.getMoreDesc(), column.isShowMore(), adapters);
                addHotArea(hotAreaList, column.getSectionId(), adapters);
            } else {
                // 支持多卡片展示
                // 0.新建子模块埋点事件管理者，每个模块都是独立的统计模块
                TemplateEvents events = new TemplateEvents();
                int head = 0, index = 0, cardSize = -1;
                // Up to four sub items, at positions 0 to 3, are built from this one column, each
                // under a new module number.
                for (int i = 0; i <= 3; i++) {
                    // 1.创建模块中的每一个项
                    TemplateValue value = TemplateUtils.addTemplates(new TemplateParam.Builder(getActivity())
                            .columnBean(TemplateHelper.convertNewColumnBean(column, i))
                            .adapters(adapters)
                            .timerHandler(timerHandler)
                            .page("3").module(++moduleCount)
                            .templateEvents(events)
                            .build());

                    // 模板类型20为卡片
                    index += value.adapterNum == 0 ? 0 : (value.templateType == 20 ? value.adapterNum : 1);
                    // index counts the shown items: zero for an empty build, adapterNum for
                    // template type 20 and one otherwise.
                    if (value.adapterNum == 0) {
                        moduleCount--;
                    } else {
                        if (head == 0) {
                            head = moduleCount;
                        }
                        // 多卡片头
                        if (value.templateType == 20) {
                            // 卡片展示
                            moduleCount = moduleCount + index;
                            // With moduleCount at 5 and a first type 20 item of 3 adapters, the
                            // pre-increment gives 6, head becomes 6, index is 3 and moduleCount
                            // becomes 6 + 3 - 1 = 8, which reserves one number per card. head
                            // stays 0 when all four items add nothing.
                            moduleCount--;
                        }
                    }
                    // cardSize is taken from the first item's template type, even if that item
                    // added nothing.
                    if (cardSize == -1) {
                        cardSize = value.templateType;
                    }
                }
                // 2.添加模块头部
                TemplateUtils.addHeader(new HeaderParam.Builder(getActivity())
                        .sectionBean(column)
                        .adapters(adapters)
                        .page("3").module(head)
                        .index(index)
                        .templateType(cardSize)
                        .templateEvents(events)
                        .build());
            }
        }
    }

    private void addHotArea(@NonNull List<SectionBean> sectionList, @NonNull String uuid, @NonNull List<DelegateAdapter.Adapter> adapters) {
        // Tab adapters are reused by section id so the chosen tab survives rebuilds; an index
        // beyond the new list goes back to the first tab.
        HotFundTabAdapter tabAdapter = adapterMap.get(uuid);
        if (tabAdapter == null) {
            tabAdapter = new HotFundTabAdapter();
            adapterMap.put(uuid, tabAdapter);
        }
        if (tabAdapter.getSelectedIndex() > sectionList.size() - 1) {
            tabAdapter.setSelectedIndex(0);
        }
        tabAdapter.setSections(sectionList);
        // Any tab change rebuilds the whole page.
        tabAdapter.setListener(this::onTabIndexChanged);
        adapters.add(tabAdapter);

        // The caller passes more than one section, so the clamped index is within range.
        SectionBean sectionBean = sectionList.get(tabAdapter.getSelectedIndex());
        if (sectionBean == null || CollectionUtils.isEmpty(sectionBean.getColumnList())) {
            return;
        }
        // Section type 1001 is rewritten to 10011 in place before template conversion, and the
        // change stays in the stored fund.
        if (sectionBean.getSectionType() == 1001) {
            sectionBean.setSectionType(10011);
        }
        // The selected tab's columns are counted for the bottom padding; its templates share the
        // tab header's module number.
        columnCount += sectionBean.getColumnList().size();
        TemplateUtils.addTemplates(new TemplateParam.Builder(getActivity())
                .adapters(adapters)
                .columnBean(TemplateHelper.convertColumnBean(sectionBean))
                .timerHandler(timerHandler)
                .page("3").module(moduleCount)
                .build());
    }

    /**
     * The index argument is not used; during the rebuild addHotArea reads each tab adapter's own
     * selected index.
     */
    private void onTabIndexChanged(int index) {
        // 简单粗暴
        bindFund(fund);
    }

    private void removeEmptyColumns(List<SectionBean> columns) {
        if (CollectionUtils.isEmpty(columns)) {
            return;
        }
        for (Iterator<SectionBean> iterator = columns.iterator(); iterator.hasNext(); ) {
            SectionBean column = iterator.next();
            if (column == null || CollectionUtils.isEmpty(column.getColumnList())) {
                iterator.remove();
            }
        }
    }

    /**
     * 添加热区的标题栏
     *
     * @param sectionTitle    title
     * @param sectionDesc     subtitle
     * @param moreUrl         查看更多 link
     * @param spmName         spm埋点事件Id
     * @param moreDesc        右侧link栏desc文案
     * @param isShowLightLink 是否显示了右侧link栏文案
     * @param adapters        适配器列表
     */
    private void addSingleSection(String sectionTitle, String sectionDesc, String moreUrl, String spmName, String moreDesc, boolean isShowLightLink, List<DelegateAdapter.Adapter> adapters) {
        ItemInfo itemInfo = new ItemInfo();
        itemInfo.title = sectionTitle;
        itemInfo.subtitle = sectionDesc;
        // The link stays blank unless the more link is shown.
        itemInfo.link = isShowLightLink ? moreUrl : "";
        itemInfo.id = moreDesc;// 查看更多 文案
        itemInfo.enabled = isShowLightLink;
        HeaderTitleAdapter headerAdapter = new HeaderTitleAdapter.HeaderBuilder(itemInfo).build();
        headerAdapter.spmFlag = new StatParams(spmName, "3", ++moduleCount, 0);
        adapters.add(headerAdapter);
    }

    /**
     * 添加底部皮肤样式
     *
     * @param skinsBean 皮肤
     * @param adapters  容器
     */
    private void addSkins(SkinsBean skinsBean, List<DelegateAdapter.Adapter> adapters) {
        // The footer skin is added only for a footer type other than 0; the brand footer is always
        // added, even when skinsBean is null.
        if (skinsBean != null && skinsBean.getFootSkin() != null && skinsBean.getFootSkin().getFooterType() != 0) {
            FooterSkinAdapter skinAdapter = new FooterSkinAdapter(skinsBean);
            adapters.add(skinAdapter);
        }
        adapters.add(new BrandFooterAdapter(skinsBean));
    }

    /**
     * 添加空白区域
     *
     * @param adapters 容器
     */
    private void addPlaceholder(List<DelegateAdapter.Adapter> adapters) {
        // Only a rebuild that shows fewer columns than the largest count since the last new result
        // gets padding, 78 dp per missing column; 5 before and 3 now gives 156 dp. A larger count
        // raises the baseline instead.
        if (columnCount < lastColumnCount) {
            int bottomHeight = (lastColumnCount - columnCount) * 78;
            adapters.add(new BlankSpaceAdapter(DensityUtils.dp2px(getContext(), bottomHeight)));
        } else if (columnCount > lastColumnCount) {
            lastColumnCount = columnCount;
        }
    }

    private void selectTab(int tabIndex) {
        // Called only from the load observer.
        getView().setLoadingProgress(tabIndex);
    }

    private String firstNonEmpty(String value, String defaultValue) {
        return TextUtils.isEmpty(value) ? defaultValue : value;
    }

    public void onScrollFraction(float progress) {
        // The null checks cover scroll calls that arrive before setView.
        if (footerAdapter != null) {
            footerAdapter.setCollapseProgress(progress);
        }
        if (sectionAdapter != null) {
            sectionAdapter.setSlideOffset(progress);
        }
    }

    public void onScrollOffset(int offset) {
        if (footerAdapter != null) {
            footerAdapter.setVisibility(offset);
        }
    }
}
