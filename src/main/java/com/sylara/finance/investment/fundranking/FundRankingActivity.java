/*
 * Fund ranking screen: a ViewPager with one ranking page per fund type, a tab bar, a filter panel
 * fragment shown over a dimming cover, and a horizontal bar of the selected filter tags. onCreate
 * reads the intent extras, wires the views, and calls loadFundRankInit, which applies cached init
 * data from FileCache when present and asks the presenter to load again. selectedTags is the
 * shared filter state: applyFilters rebuilds it from the tags flagged as selected, the tag bar
 * shows it, restoreCheckedTags copies it back into the panel's tags, and removing a tag from the
 * bar drops it and refreshes the pages. applyInitData, applyFilters and the loading-view methods
 * are public entry points for outside callers.
 */
package com.sylara.finance.investment.fundranking;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.baidu.finance.R;
import com.baidu.xray.agent.instrument.Instrumented;
import com.baidu.xray.agent.instrument.XrayTraceInstrument;
import com.sylara.finance.app.FNApplication;
import com.sylara.finance.app.model.ExtraDatas;
import com.sylara.finance.app.model.base.DialogModuleBase;
import com.sylara.finance.app.model.fund.FundRankInit;
import com.sylara.finance.app.model.fund.FundRankInit.Data.FilterList;
import com.sylara.finance.app.model.fund.FundRankInit.Data.FilterList.Tag;
import com.sylara.finance.app.model.fund.FundRankInit.Data.YieldRangeList;
import com.sylara.finance.base.PandoraFragmentActivity;
import com.sylara.finance.investment.fundranking.adapter.FundRankingFragmentPagerAdapter;
import com.sylara.finance.investment.fundranking.view.tag.TagHScrollView;
import com.sylara.finance.pandora.mvp.factory.RequiresPresenter;
import com.sylara.finance.routerex.annotation.Router;
import com.sylara.finance.widget.BaiyingLoadingView;
import com.sylara.finance.widget.loadingview.FinanceLoadingView;
import com.sylara.finance.widget.tab.TabLayout;
import com.sylara.finance.widget.titlebar.TitleBar;

import home.cards.AppLog;
import home.cards.CollectionUtils;
import home.cards.FileCache;
import home.cards.FundRankInitPresenter;
import home.cards.StatId;
import home.cards.StatTracker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RequiresPresenter(FundRankInitPresenter.class)
@Instrumented
@Router
public class FundRankingActivity extends PandoraFragmentActivity<FundRankInitPresenter> {

    private TitleBar titleBar;
    private BaiyingLoadingView loadingView;
    private FinanceLoadingView financeLoadingView;
    private ViewPager viewPager;
    private FundRankingFragmentPagerAdapter pagerAdapter;
    private TagHScrollView tagScrollView ; //筛选tag
    private View spacingView;  //筛选tag隐藏时的底部分割线
    private View filterCover;   //筛选popWindow的背景蒙层

    private List<YieldRangeList> yieldRangeList; // 近期涨跌幅
    private List<FilterList> filterList; // 筛选条件
    /**
     * -1 means no page was requested; any other value is matched as a string against each fund
     * type code in applyInitData.
     */
    private int fundTypeCode = -1;
    /**
     * getSelectedTags returns this same list, so changes made by a caller are seen here and the
     * other way round.
     */
    private ArrayList<Tag> selectedTags = new ArrayList<>(); //当前选中的tag列表
    /**
     * Updated in onPageSelected; getCurrentFragment uses it to find the visible page.
     */
    private int currentPage = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        XrayTraceInstrument.enterActivityLifecycleMethod(this, "onCreate");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fundranking);

        fundTypeCode = getIntent().getIntExtra("p",-1);
        // The overlay is used only when "wait" equals 1. "sec" defaults to 3, which gives a 3000
        // ms delay below.
        boolean waitForBaiyingLoading = (getIntent().getIntExtra("wait",0) == 1);
        int duration = getIntent().getIntExtra("sec",3);
        String spm = getIntent().getStringExtra("spm");


        titleBar = (TitleBar) findViewById(R.id.fundranking_titlebar);
        titleBar.setLeftImgClickListener(this::onBackClicked);
        titleBar.setRightImageResource(R.drawable.fund_rank_filter);
        titleBar.setRightImgClickListener(this::onFilterClicked);

        loadingView = (BaiyingLoadingView) findViewById(R.id.baiying_loading_view);
        // The overlay shows only when the flag is set, extra data exists and bindFundData returns
        // true; the filter button stays hidden until onLoadingTimeout. Every other path shows the
        // filter button immediately.
        if (waitForBaiyingLoading) {
            ExtraDatas.DataBean dataBean = ((FNApplication) FNApplication.app).getExtraData();
            if (dataBean != null) {
                if (loadingView.bindFundData(dataBean.getFundLoadingMap())){
                    loadingView.setVisibility(View.VISIBLE);
                    titleBar.setRightImgVisibility(View.GONE);
                    // Converts seconds to milliseconds for the Handler created on this main
                    // thread; for example, sec=5 hides the overlay after 5000 ms.
                    new Handler().postDelayed(() -> onLoadingTimeout(), duration * 1000);
                }else {
                    titleBar.setRightImgVisibility(View.VISIBLE);
                }

            }else {
                titleBar.setRightImgVisibility(View.VISIBLE);
            }
        } else {
            titleBar.setRightImgVisibility(View.VISIBLE);
        }

        filterCover = findViewById(R.id.fund_rank_cover);
        filterCover.setOnClickListener(this::onCoverClicked);

        financeLoadingView = (FinanceLoadingView) findViewById(R.id.fundranking_loading_view);
        financeLoadingView.setOnClickRetryListener(() -> onRetryClicked());

        spacingView = (View) findViewById(R.id.fundranking_spacing);
        tagScrollView = (TagHScrollView) findViewById(R.id.fundranking_filter);
        // The filter bar starts hidden and the spacing divider is shown in its place.
        setFilterBarVisible(false); //筛选tag默认隐藏
        tagScrollView.setOnDelClickListener((tag, view) -> onTagRemoved(tag, view));

        viewPager = (ViewPager) findViewById(R.id.fundranking_viewpager);
        pagerAdapter = new FundRankingFragmentPagerAdapter(getSupportFragmentManager(), spm);
        viewPager.setAdapter(pagerAdapter);

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The bar is redrawn with the same selected tags, but with the sort key of the
                // page just selected.
                currentPage = position;
                //将选中的tag数据交给tag栏
                tagScrollView.setData(selectedTags, getCurrentSortKey());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        TabLayout tabLayout = (TabLayout) findViewById(R.id.fundranking_tab);
        tabLayout.setupWithViewPager(viewPager);

        loadFundRankInit();
        XrayTraceInstrument.exitActivityLifecycleMethod(this, "onCreate");
    }


    private void onBackClicked(View view) {
        finish();
    }

    //点击筛选按钮
    private void onFilterClicked(View view) {
        StatTracker.trackEvent(FundRankingActivity.this, "A_FundRank_ScreenAC");

        if (isFilterShowing()) {
            hideFilterFragment();
        } else {
            showFilterFragment();
        }
    }

    private void onLoadingTimeout() {
        loadingView.setVisibility(View.GONE);
        titleBar.setRightImgVisibility(View.VISIBLE);
    }


    //点击外面的蒙层收起pop
    private void onCoverClicked(View view) {
        hideFilterFragment();
    }

    private void onRetryClicked() {
        // Retries with the same argument as the no-cache path in loadFundRankInit.
        getPresenter().loadInit(false);
    }

    //删除tag
    private void onTagRemoved(Tag tag, View view) {
        //筛选tag已被选中,筛选被移除后的刷新
        selectedTags.remove(tag);

        // The scroll view's first child is cast to LinearLayout as the container of tag views;
        // once it has no children left, the bar is hidden and the divider shown again.
        if (tagScrollView.getChildCount() > 0 && ((LinearLayout)tagScrollView.getChildAt(0)).getChildCount() == 0)        {
            //隐藏筛选bar
            setFilterBarVisible(false);
        }
        refreshAllFragments();

    }

    @Override
    protected void onStart() {
        XrayTraceInstrument.enterActivityLifecycleMethod(this, "onStart");
        DialogModuleBase.setCurrentPosition(8192);
        super.onStart();
        XrayTraceInstrument.exitActivityLifecycleMethod(this, "onStart");
    }

    @Override
    protected void onResume() {
        XrayTraceInstrument.enterActivityLifecycleMethod(this, "onResume");
        super.onResume();
        // The same page name and StatId string are used in onPauseʼs onPageEnd, so the start and
        // end of the page visit pair up.
        StatTracker.onPageStart(this, "A_FundRank", new StatId("5", 0, 0).toString());
        XrayTraceInstrument.exitActivityLifecycleMethod(this, "onResume");
    }

    @Override
    protected void onPause() {
        XrayTraceInstrument.enterActivityLifecycleMethod(this, "onPause");
        super.onPause();
        StatTracker.onPageEnd(this, "A_FundRank", new StatId("5", 0, 0).toString());
        XrayTraceInstrument.exitActivityLifecycleMethod(this, "onPause");
    }

    /**
     * A failed cache read is logged and treated the same as a missing cache. With a cache,
     * loadInit(true) is requested and the cached data is applied immediately; without one, only
     * loadInit(false) runs.
     */
    private void loadFundRankInit() {
        FundRankInit fundRankInit = null;
        try {
            fundRankInit = FileCache.getInstance(this).readJson("FundRankInit", FundRankInit.class);
        } catch (Exception e) {
            AppLog.logException(e);
        }
        if (fundRankInit == null) {
            getPresenter().loadInit(false);
        } else {
            getPresenter().loadInit(true);
            applyInitData(fundRankInit.getData());
        }
    }


    public void applyInitData(FundRankInit.Data data) {
        // 保留所有基金类型页面
        viewPager.setOffscreenPageLimit(data.getFundTypeCount() - 1);
        filterList = data.getFilterList();
        yieldRangeList = data.getYieldRangeList();

        List<FundRankInit.Data.FundTypeList> types = data.getFundTypeList();
        pagerAdapter.setFundTypes(types);
        // Selects, without animation, the first page whose code equals fundTypeCode as a string;
        // for example, p=3 matches "3". With no match, the pager stays on its current page.
        if (fundTypeCode != -1){
            int fundTypesize = types.size();
            for(int i = 0 ; i < fundTypesize ;i++){
                if ((types.get(i).getFundTypeCode()).equals(fundTypeCode+"")){
                    viewPager.setCurrentItem(i, false);
                    return;
                }
            }
        }
    }

    //如果拿不到数据则不显示筛选和黑色蒙层
    public void applyFilters(final boolean success) {
        // The panel is always closed first. On failure or with no filter groups the method stops
        // there; otherwise it syncs every group's tags, updates the bar and refreshes the pages.
        hideFilterFragment();
        if (!success) {
            return;
        }
        if (CollectionUtils.isEmpty(filterList)){
            return;
        }

        for(FilterList filterList2:filterList){
            List<Tag> tags= filterList2.getList();
            syncSelectedTags(tags);
        }

        if (!CollectionUtils.isEmpty(selectedTags)) {
            tagScrollView.setData(selectedTags,getCurrentSortKey());
            setFilterBarVisible(true);
        }else{
            setFilterBarVisible(false);
        }
        refreshAllFragments();
    }

    /**
     * Returns null when there is no adapter or no fragment at currentPage, so callers must check
     * for null.
     */
    private FundRankingListFragment getCurrentFragment() {
        FundRankingFragmentPagerAdapter adapter = pagerAdapter;
        if (adapter == null || adapter.getFragment(currentPage) == null) {
            return null;
        }
        return adapter.getFragment(currentPage);
    }

    private String getCurrentSortKey() {
        if (getCurrentFragment() != null) {
            return getCurrentFragment().getKind();
        }
        return null;
    }

    /**
     * Every page in the adapter is cast to FundRankingListFragment and marked with
     * setSupportVisible(false); only the current page is then refreshed.
     */
    private void refreshAllFragments(){
        FundRankingFragmentPagerAdapter adapter = pagerAdapter;
        if (adapter != null && adapter.getFragments() !=  null) {
            int len = pagerAdapter.getFragments().size();
            for(int i = 0 ; i < len ;i++){
                ((FundRankingListFragment)pagerAdapter.getFragments().get(i)).setSupportVisible(false);
            }
        }
        if (getCurrentFragment() != null) {
            getCurrentFragment().refresh();
        }
    }

    public List<Tag> getSelectedTags() {
        return selectedTags;
    }

    //控制筛选tag显隐
    private void setFilterBarVisible(boolean visible) {
        if(visible) {
            tagScrollView.setVisibility(View.VISIBLE);
            spacingView.setVisibility(View.GONE);
        } else {
            tagScrollView.setVisibility(View.GONE);
            spacingView.setVisibility(View.VISIBLE);
        }
    }

    //同步筛选数据
    private void syncSelectedTags(List<Tag> tags ) {
        if (CollectionUtils.isEmpty(tags)) {
            return;
        }
        for(Tag tag :tags) {
            if (tag.isSelect() == true) {
                tag.setChecked(true);
                //避免重复添加
                if (!selectedTags.contains(tag)) {
                    selectedTags.add(tag);
                }
            } else {
                tag.setChecked(false);
                if (selectedTags.contains(tag)) {
                    selectedTags.remove(tag);
                }
            }
        }
    }

    //恢复筛选tag详情面板中tag的选中态
    private void restoreCheckedTags() {
        if (CollectionUtils.isEmpty(selectedTags)) {
            return;
        }
        if (CollectionUtils.isEmpty(filterList)){
            return;
        }
        Map<String, Tag> map = new HashMap<>();
        for(Tag t : selectedTags) {
            map.put(t.getDesc(), t);
        }
        for(FilterList filterList2:filterList){
           List<Tag> tags  = filterList2.getList();
            if (CollectionUtils.isEmpty(tags)) {
                continue;
            }
            for(Tag tag : tags) {
                if (map.containsKey(tag.getDesc())) {
                    tag.setChecked(true);
                    tag.setSelect(true);
                }
            }
        }
    }

    public List<YieldRangeList> getYieldRangeList() {
        return yieldRangeList;
    }

    public void showLoadError(int i) {
        financeLoadingView.showState(i);
    }

    public void showLoading() {
        financeLoadingView.showLoading();
    }

    public void hideLoading() {
        financeLoadingView.hide();
    }


    //判断筛选面板是否显示
    private boolean isFilterShowing() {
        // getTopFragment comes from the base activity; the panel counts as open only when the top
        // fragment is a FundRankingFilterFragment.
        return getTopFragment() != null && getTopFragment() instanceof FundRankingFilterFragment;
    }

    //打开筛选面板
    private void showFilterFragment() {
        // Without filter groups the panel is never opened.
        if (CollectionUtils.isEmpty(filterList)) {
            return;
        }
        try {
            restoreCheckedTags();
        } catch (Exception e) {
            //弹出筛选界面, 恢复之前选择的标签, 异常不需要再抛出, 忽略掉
        }

        try {
            FragmentManager supportFragmentManager = getSupportFragmentManager();
            // Stops before starting a transaction if the fragment manager is missing or already
            // destroyed.
            if (supportFragmentManager == null || supportFragmentManager.isDestroyed()) {
                return;
            }
            FragmentTransaction ft = supportFragmentManager.beginTransaction();
            ft.setCustomAnimations(R.anim.pop_in, R.anim.pop_out);
            FundRankingFilterFragment searchFilterFragment = new FundRankingFilterFragment();

            searchFilterFragment.setFilterList(filterList);
            // The "fund_filter_tag" tag is what hideFilterFragment looks up to remove the panel.
            // commitNowAllowingStateLoss runs the change immediately, even after state has been
            // saved.
            ft.replace(R.id.fund_fragment_container, searchFilterFragment, "fund_filter_tag");
            ft.commitNowAllowingStateLoss();

            // The cover is shown only after the commit succeeds; an exception leaves it hidden.
            filterCover.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    // 关闭筛选浮层
    private void hideFilterFragment() {
        // The cover is hidden first, so it disappears even if removing the fragment throws.
        filterCover.setVisibility(View.GONE);
        try {
            FragmentManager supportFragmentManager = getSupportFragmentManager();
            FragmentTransaction ft = supportFragmentManager.beginTransaction();
            ft.setCustomAnimations(R.anim.pop_in, R.anim.pop_out);
            Fragment fragment = supportFragmentManager.findFragmentByTag("fund_filter_tag");
            // With no panel present, an empty transaction is committed.
            if (fragment != null) {
                ft.remove(fragment);
            }
            ft.commitNowAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        XrayTraceInstrument.enterOnKeyDown(this, keyCode, event);
        // Back closes an open panel and consumes the key; otherwise the default handling runs.
        // Each return is preceded by an exit call so the trace enter/exit calls stay paired.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isFilterShowing()) {
                //关闭筛选浮层
                hideFilterFragment();
                XrayTraceInstrument.exitOnKeyDown();
                return true;
            }
        }
        boolean handled = super.onKeyDown(keyCode, event);
        XrayTraceInstrument.exitOnKeyDown();
        return handled;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        XrayTraceInstrument.enterOnWindowFocusChanged(this, hasFocus);
        super.onWindowFocusChanged(hasFocus);
        XrayTraceInstrument.exitOnWindowFocusChanged(this);
    }
}
