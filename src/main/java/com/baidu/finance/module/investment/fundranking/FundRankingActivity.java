/*
 * Hosts the fund ranking screen: a tab strip and pager with one list page per fund type, plus a
 * filter panel opened from the title bar. Start-up data is read from the cache, and a presenter
 * load is always started as well. The activity owns the applied filter tags, and the filter
 * panel's confirm button calls refreshFilter. refreshFilter rebuilds that list from the tags'
 * select flags, updates the chip bar and reloads the current page. List pages read the tags
 * through getSelectedTags and the yield ranges through getYieldRangeList.
 */
package com.baidu.finance.module.investment.fundranking;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.baidu.finance.base.PandoraFragmentActivity;
import com.baidu.finance.model.fund.FundRankInit;
import com.baidu.finance.module.investment.fundranking.adapter.FundRankingFragmentPagerAdapter;
import com.baidu.finance.module.investment.fundranking.view.tag.TagHScrollView;
import com.baidu.finance.pandora.factory.RequiresPresenter;
import com.baidu.finance.routerex.annotation.Router;
import com.baidu.finance.widget.loadingview.FinanceLoadingView;
import com.baidu.finance.widget.tab.TabLayout;
import com.baidu.finance.widget.titlebar.TitleBar;

import gpt.Analytics;
import gpt.CacheManager;
import gpt.ErrorLogger;
import gpt.ExceptionLogger;
import gpt.FundRankingPresenter;
import gpt.ListUtil;
import gpt.R;
import gpt.SpmParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@RequiresPresenter(presenterClass = FundRankingPresenter.class)
@Router
public class FundRankingActivity extends PandoraFragmentActivity<FundRankingPresenter> {

    private ViewPager viewPager;
    private FinanceLoadingView loadingView;
    private FundRankingFragmentPagerAdapter pagerAdapter;
    private TagHScrollView filterView;
    private View spacingView;

    /**
     * Fund type code from the "p" extra; -1 means no tab is preselected and the pager stays on its
     * first page.
     */
    private int fundTypeCode = -1;
    /**
     * Filter tags currently applied. List pages read this same list through getSelectedTags, while
     * refreshFilter, syncSelectedTags and the chip delete handler change it in place.
     */
    private ArrayList<FundRankInit.Data.FilterList.Tag> selectedTags = new ArrayList<FundRankInit.Data.FilterList.Tag>();
    private View coverView;
    /**
     * Filter groups from the start-up data; each group's tags carry the select flags that the
     * filter panel edits and refreshFilter reads back.
     */
    private List<FundRankInit.Data.FilterList> filterList;
    private List<FundRankInit.Data.YieldRangeList> yieldRangeList;
    /**
     * Index of the page last reported by onPageSelected; getCurrentFragment uses it to find the
     * page to reload.
     */
    private int currentPage = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fundranking);

        fundTypeCode = getIntent().getIntExtra("p", -1);
        final String spmKey = getIntent().getStringExtra("spm");

        TitleBar titleBar = (TitleBar) findViewById(R.id.fundranking_titlebar);
        titleBar.setLeftImgClickListener((View view) -> finish());
        titleBar.setRightImgVisibility(View.VISIBLE);
        titleBar.setRightImageResource(R.drawable.fund_rank_filter);
        // The filter icon toggles the panel; isFilterShowing checks whether the filter fragment is
        // on top.
        titleBar.setRightImgClickListener((View v) -> {
            Analytics.track(FundRankingActivity.this, "A_FundRank_ScreenAC");
            if (isFilterShowing()) {
                hideFilter();
            } else {
                showFilter();
            }
        });

        coverView = findViewById(R.id.fund_rank_cover);
        // The cover shown behind the open panel closes it on tap.
        coverView.setOnClickListener((View v) -> {
            hideFilter();
        });

        loadingView = (FinanceLoadingView) findViewById(R.id.fundranking_loadingview);

        // Retry restarts the presenter load with the same flag a cache miss uses.
        loadingView.setOnClickRetryListener(() -> {
            getPresenter().loadFundRank(false);
        });

        spacingView = findViewById(R.id.fundranking_spacing);
        filterView = (TagHScrollView) findViewById(R.id.fundranking_filter);
        // The chip bar starts hidden, with the spacer in its place, until refreshFilter finds
        // selected tags.
        setFilterVisible(false);
        // Removing a chip drops its tag from the applied list. When the chip row inside the scroll
        // view is left empty, the spacer replaces the bar. The current page then reloads with the
        // remaining tags.
        filterView.setOnDelClickListener((FundRankInit.Data.FilterList.Tag tag, View closeView) -> {
            selectedTags.remove(tag);

            if (filterView.getChildCount() > 0) {
                LinearLayout layout = (LinearLayout) filterView.getChildAt(0);

                if (layout.getChildCount() == 0) {
                    setFilterVisible(false);
                }
            }

            clearFragmentSelection();
        });

        viewPager = (ViewPager) findViewById(R.id.fundranking_viewpager);

        pagerAdapter = new FundRankingFragmentPagerAdapter(getSupportFragmentManager(), spmKey);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                currentPage = position;

                // The chips are rebound with the newly shown page's fund type; currentPage must be
                // updated first because getCurrentFundType reads the page at that index.
                filterView.setData(selectedTags, getCurrentFundType());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        TabLayout tabLayout = (TabLayout) findViewById(R.id.fundranking_tab);
        tabLayout.setupWithViewPager(viewPager);

        // Must run after the pager and adapter are set up, because a cache hit calls showData
        // straight away.
        loadFundRankInit();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with trackEnd in onPause using the same event name and parameters, so the two
        // bracket the time the screen is in front.
        Analytics.track(this, "A_FundRank", new SpmParams("5", 0, 0).toString());
    }

    @Override
    protected void onPause() {
        super.onPause();
        Analytics.trackEnd(this, "A_FundRank", new SpmParams("5", 0, 0).toString());
    }

    /**
     * A cache hit shows the cached data at once and still starts a presenter load, passing true. A
     * miss, or any exception while reading the cache, falls back to a load with false, and nothing
     * is shown until that load returns.
     */
    private void loadFundRankInit() {
        FundRankInit rankInit = null;

        try {
            rankInit = CacheManager.getInstance(this).get("FundRankInit", FundRankInit.class);
        } catch (Exception e) {
            ErrorLogger.log(e);
        }

        if (rankInit == null) {
            getPresenter().loadFundRank(false);

        } else {
            getPresenter().loadFundRank(true);
            showData(rankInit.getData());
        }
    }

    public void showData(FundRankInit.Data data) {
        // Lets pages up to count - 1 away stay alive, so with, say, 5 fund types all 5 list pages
        // are kept instead of being rebuilt when swiping.
        viewPager.setOffscreenPageLimit(data.getFundTypeCount() - 1);
        filterList = data.getFilterList();
        yieldRangeList = data.getYieldRangeList();

        List<FundRankInit.Data.FundTypeList> list = data.getFundTypeList();
        pagerAdapter.setFundTypeList(list);
        // Selects the tab whose code string equals the requested code, e.g. extra 3 matches the
        // item with code "3". The switch is not animated, and with no match the pager is left
        // where it was.
        if (fundTypeCode != -1) {
            final int n = list.size();
            for (int i = 0; i < n; i++) {
                FundRankInit.Data.FundTypeList item = list.get(i);
                if (item.getFundTypeCode().equals(fundTypeCode + "")) {
                    viewPager.setCurrentItem(i, false);
                    break;
                }
            }
        }
    }

    /**
     * Always closes the panel. Only with forceLoad and a non-empty filter list does it rebuild the
     * applied tags from every group's select flags, show the chips or the spacer, and reload the
     * current page.
     */
    public void refreshFilter(boolean forceLoad) {
        hideFilter();

        if (forceLoad && !ListUtil.isEmpty(filterList)) {

            for (FundRankInit.Data.FilterList filter: filterList) {
                syncSelectedTags(filter.getList());
            }

            if (!ListUtil.isEmpty(selectedTags)) {
                filterView.setData(selectedTags, getCurrentFundType());
                setFilterVisible(true);

            } else {
                setFilterVisible(false);
            }

            clearFragmentSelection();
        }
    }

    private FundRankingListFragment getCurrentFragment() {
        return  (pagerAdapter != null && pagerAdapter.getFragment(currentPage) != null) ? pagerAdapter.getFragment(currentPage) : null;
    }

    private String getCurrentFundType() {
        return getCurrentFragment() != null ? getCurrentFragment().getFundType() : null;
    }

    /**
     * Clears the visible flag on every page the adapter holds, then reloads only the page at
     * currentPage. Each element is cast to FundRankingListFragment, so any other type there throws
     * ClassCastException.
     */
    private void clearFragmentSelection() {
        if (pagerAdapter != null && pagerAdapter.getFragments() != null) {
            for (int i = 0, n = pagerAdapter.getFragments().size(); i < n; i++){
                ((FundRankingListFragment)pagerAdapter.getFragments().get(i)).dispatchVisibility(false);
            }
        }

        if (getCurrentFragment() != null) {
            getCurrentFragment().reload();
        }
    }

    /**
     * Returns the live list itself, so callers see later changes, and any change they make alters
     * the applied filter.
     */
    public List<FundRankInit.Data.FilterList.Tag> getSelectedTags() {
        return selectedTags;
    }

    /**
     * Exactly one of the chip bar and the spacer is visible at a time.
     */
    private void setFilterVisible(boolean visible) {
        if (visible) {
            filterView.setVisibility(View.VISIBLE);
            spacingView.setVisibility(View.GONE);

        } else {
            filterView.setVisibility(View.GONE);
            spacingView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Makes the applied list follow each tag's select flag: selected tags are checked and added
     * once, and unselected ones are unchecked and removed. Membership uses Tag.equals. An empty or
     * null group is skipped.
     */
    private void syncSelectedTags(List<FundRankInit.Data.FilterList.Tag> list) {
        if (!ListUtil.isEmpty(list)) {

            for (FundRankInit.Data.FilterList.Tag tag : list) {
                if (tag.isSelect()) {
                    tag.setChecked(true);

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

    }

    /**
     * Works in the opposite direction to syncSelectedTags. Before the panel opens, any tag in the
     * filter groups whose description matches an applied tag's description is marked checked and
     * selected. Tags are never unmarked here, and two tags with the same description in different
     * groups are both marked. Does nothing if either list is empty.
     */
    private void markSelectedTags() {
        if (!ListUtil.isEmpty(selectedTags) && !ListUtil.isEmpty(filterList)) {
            HashMap<String, FundRankInit.Data.FilterList.Tag> selectedsMap = new HashMap<>();

            for (FundRankInit.Data.FilterList.Tag tag: selectedTags) {
                selectedsMap.put(tag.getDesc(), tag);
            }

            for (FundRankInit.Data.FilterList filter : filterList) {

                if (!ListUtil.isEmpty(filter.getList())) {
                    for (FundRankInit.Data.FilterList.Tag tag: filter.getList()) {

                        if (selectedsMap.containsKey(tag.getDesc())) {
                            tag.setChecked(true);
                            tag.setSelect(true);
                        }
                    }
                }
            }
        }
    }

    public List<FundRankInit.Data.YieldRangeList> getYieldRangeList() {
        return yieldRangeList;
    }

    public void showLoadError(int status) {
        loadingView.setState(status);
    }

    public void showLoading() {
        loadingView.showLoading();
    }

    public void showContent() {
        loadingView.hide();
    }

    /**
     * True only when the fragment reported by getTopFragment is a FundRankingFilterFragment.
     */
    private boolean isFilterShowing() {
        return getTopFragment() != null && getTopFragment() instanceof FundRankingFilterFragment;
    }

    /**
     * Opens nothing when no filter groups have been loaded. A failure while marking tags is
     * ignored so the panel still opens; failures while building the fragment transaction are
     * logged.
     */
    private void showFilter() {
        if (!ListUtil.isEmpty(filterList)) {

            try {
                markSelectedTags();
            } catch (Exception e) {

            }

            try {
                FragmentManager fragmentManager = getSupportFragmentManager();

                if (fragmentManager != null && !fragmentManager.f()) {
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    fragmentTransaction.setCustomAnimations(R.anim.pop_in, R.anim.pop_out);

                    // A new panel is built on each open and given the shared filter groups, so its
                    // edits land on the same tag objects that refreshFilter reads.
                    FundRankingFilterFragment fragment = new FundRankingFilterFragment();
                    fragment.setFilterData(filterList);

                    // The tag string must match the one hideFilter passes to findFragmentByTag.
                    fragmentTransaction.b(R.id.fund_fragment_container, fragment, "fund_filter_tag");
                    fragmentTransaction.e();
                    // The cover appears only on this path, after the transaction is set up.
                    coverView.setVisibility(View.VISIBLE);
                }

            } catch (Exception e) {
                ExceptionLogger.log(e);
            }
        }
    }

    private void hideFilter() {
        // The cover is hidden first, outside the try, so it goes away even if the transaction
        // fails.
        coverView.setVisibility(View.GONE);

        try {
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.setCustomAnimations(R.anim.pop_in, R.anim.pop_out);

            // Looks up the panel by the tag used in showFilter; a missing panel is not treated as
            // an error.
            Fragment fundDetailFragment = fragmentManager.findFragmentByTag("fund_filter_tag");
            if (fundDetailFragment != null) {
                fragmentTransaction.a(fundDetailFragment);
            }

            fragmentTransaction.e();

        } catch (Exception e) {
            ExceptionLogger.log(e);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean keyEvent;

        // Back closes an open filter panel and consumes the key; otherwise normal back handling
        // applies.
        if (keyCode == KeyEvent.KEYCODE_BACK && isFilterShowing()) {
            hideFilter();
            keyEvent = true;
        } else {
            keyEvent = super.onKeyDown(keyCode, event);
        }

        return keyEvent;
    }
}
