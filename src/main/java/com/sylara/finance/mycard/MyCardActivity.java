/*
 * Hosts the card tabs in a NoScrollViewPager backed by the shared fragments list, which starts
 * with only the bank card fragment. updateTabs rebuilds that list with safe card and P2P fragments
 * as requested, sets the matching tab titles and SlideWidgets width, refreshes the adapter and
 * then starts the new fragments' loads. An AppBarLayout offset listener stretches the tab strip
 * toward screen width and shows the title as the bar collapses. The title bar's refresh button
 * reloads whichever fragment is currently shown.
 */
package com.sylara.finance.mycard;

import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.WindowManager;

import com.baidu.finance.R;
import com.sylara.finance.app.model.base.DialogModuleBase;
import com.sylara.finance.base.BaseActivity;
import com.sylara.finance.mycard.fragment.BankCardFragment;
import com.sylara.finance.mycard.fragment.P2PCardFragment;
import com.sylara.finance.mycard.fragment.SafeCardFragment;
import com.sylara.finance.routerex.annotation.Router;
import com.sylara.finance.widget.NoScrollViewPager;
import com.sylara.finance.widget.loadingview.FinanceLoadingView;
import com.sylara.finance.widget.slidewidget.SlideWidgets;
import com.sylara.finance.widget.titlebar.TitleBar;

import home.cards.CollectionUtils;
import home.cards.DensityUtils;
import home.cards.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName: MyCardActivity
 * @Description: 我的卡片 Activity
 */
@Router
public class MyCardActivity extends BaseActivity {
    /**
     * The title arrays are indexed by page position, so each one lists titles in the same order
     * that updateTabs adds fragments: bank card, then safe card, then P2P card.
     */
    private static final int[] allTabTitles = new int[]{R.string.mycard_tab_card, R.string.mycard_tab_safecard, R.string.mycard_tab_p2pcard};
    private static final int[] cardSafeTabTitles = new int[]{R.string.mycard_tab_card, R.string.mycard_tab_safecard};
    private static final int[] cardP2pTabTitles = new int[]{R.string.mycard_tab_card, R.string.mycard_tab_p2pcard};

    private TitleBar titleBar;
    private SlideWidgets slideWidget;
    private NoScrollViewPager viewPager;
    private View slideWidgetLine;
    private CardPagerAdapter pagerAdapter;
    private FinanceLoadingView loadingView;
    private View contentView;

    /**
     * Pixel values of 41dp and 16dp; their sum is the collapse distance over which the tab strip
     * grows to full screen width.
     */
    private float collapseHeight;
    private float collapsePadding;

    /**
     * Read by getPageTitle and replaced in updateTabs together with the fragments list.
     */
    private int[] tabTitles = allTabTitles;
    /**
     * Tab strip width when the app bar is fully expanded: 260dp for three tabs and 175dp for two.
     * It stays 0 until updateTabs sets it.
     */
    private int slideWidth;
    private int screenWidth;

    private BankCardFragment bankCardFragment;
    private SafeCardFragment safeCardFragment;
    private P2PCardFragment p2pCardFragment;

    /**
     * The single source of pages for CardPagerAdapter; it is changed only in initViewPager and
     * updateTabs, and updateTabs follows each change with notifyDataSetChanged.
     */
    private List<Fragment> fragments;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_SECURE keeps the card lists out of screenshots and off non-secure displays.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(R.layout.mycard_activity_main);

        screenWidth = ScreenUtils.getScreenWidth(this);
        collapseHeight = DensityUtils.dp2px(this, 41);
        collapsePadding = DensityUtils.dp2px(this, 16);

        contentView = findViewById(R.id.my_card_content);

        initLoadingView();
        initViewPager();
        initTitleBar();
    }

    private void initTitleBar() {
        titleBar = (TitleBar) findViewById(R.id.titlebar);
        titleBar.setTitle(getString(R.string.mycard_title));
        titleBar.setTitleVisible(View.GONE);
        titleBar.setLeftImgVisibility(View.VISIBLE);
        titleBar.setLeftImageResource(R.drawable.titlebar_back);
        titleBar.setBackgroundColor(getResources().getColor(R.color.color_ffffff));
        titleBar.setLeftImgClickListener((v) -> onBackClicked(v));
        titleBar.setRightImgVisibility(View.VISIBLE);
        titleBar.setRightImageResource(R.drawable.titlebar_refresh);
        titleBar.setRightImgClickListener(v -> onRefreshClicked(v));
    }

    private void onBackClicked(View view) {
        finish();
    }

    /**
     * Reloads only the visible page. The current ViewPager index picks the fragment, and its type
     * decides which presenter load runs after its loading state is shown.
     */
    private void onRefreshClicked(View view) {
        if (!CollectionUtils.isEmpty(fragments)) {
            Fragment fragment = fragments.get(viewPager.getCurrentItem());
            if (fragment instanceof BankCardFragment) {
                BankCardFragment bankCardFragment = (BankCardFragment) fragment;
                bankCardFragment.showLoading();
                bankCardFragment.getPresenter().loadBankCards();
            } else if (fragment instanceof SafeCardFragment) {
                SafeCardFragment safeCardFragment = (SafeCardFragment) fragment;
                safeCardFragment.showLoading();
                safeCardFragment.getPresenter().loadSafeCards();
            } else if (fragment instanceof  P2PCardFragment) {
                P2PCardFragment p2pCardFragment = (P2PCardFragment) fragment;
                p2pCardFragment.showLoading();
                p2pCardFragment.getPresenter().loadP2PCards();
            }
        }
    }

    private void initLoadingView() {
        loadingView = (FinanceLoadingView) findViewById(R.id.loadingview);
    }

    private void initViewPager() {
        bankCardFragment = new BankCardFragment();

        viewPager = (NoScrollViewPager) findViewById(R.id.viewpager);

        // One off-screen page is enough for the initial single tab; updateTabs raises this to 2
        // when three tabs exist.
        viewPager.setOffscreenPageLimit(1);

        pagerAdapter = new CardPagerAdapter(getSupportFragmentManager());
        fragments = new ArrayList<>();
        fragments.add(bankCardFragment);
        viewPager.setAdapter(pagerAdapter);
        slideWidget = (SlideWidgets) findViewById(R.id.slideWidget);
        AppBarLayout appBarLayout = (AppBarLayout) findViewById(R.id.layout_title);
        appBarLayout.addOnOffsetChangedListener((layout, offset) -> onAppBarOffsetChanged(layout,
                offset));

        slideWidgetLine = findViewById(R.id.slide_widget_line);

        // Keeps the tab strip in step when the user swipes; the reverse direction is wired in
        // updateTabs through setOnWidgetChangedListener.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }
            @Override
            public void onPageSelected(int position) {
                slideWidget.setCurrentWidget(position);
            }
            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * The last offset handled, so repeated callbacks with the same offset do no work.
     */
    private int lastOffset;

    /**
     * 当AppBarLayout收缩时做动画
     */
    private void onAppBarOffsetChanged(AppBarLayout appBarLayout, int offset) {
        if (lastOffset == offset) return;
        lastOffset = offset;
        if (null != slideWidget && slideWidget.getVisibility() == View.VISIBLE) {
            // Width runs from slideWidth at offset 0 to screenWidth at offset -(collapseHeight +
            // collapsePadding). For example, with slideWidth 525px, screen 1080px and a range of
            // 171px, offset -171 gives 525 + (-555)(-171)/171 = 1080, and offset -85 gives about
            // 800.
            slideWidget.setTotalWidth((int) (slideWidth + (slideWidth - screenWidth) * offset / (collapseHeight + collapsePadding)));
            slideWidget.refreshIndicatorWidth();
        }
        if (titleBar != null) {
            // The title appears once the bar has collapsed past the converted -20dp threshold and
            // hides again above it.
            titleBar.setTitleVisible(offset > DensityUtils.dp2px(this,-20) ? View.GONE : View.VISIBLE);
        }
    }


    @Override
    protected void onStart() {
        // Set before super.onStart so that the base class's start-up code already sees the new
        // position.
        DialogModuleBase.setCurrentPosition(131120);
        super.onStart();
    }

    private class CardPagerAdapter extends FragmentPagerAdapter {
        CardPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        /**
         * Each fragment's identity hash gives a newly created fragment a new id, so
         * FragmentPagerAdapter does not reuse an old instance stored for the same position.
         */
        @Override
        public long getItemId(int position) {
            return System.identityHashCode(fragments.get(position));
        }

        @Override
        public int getItemPosition(Object object) {
            // Fragments no longer in the list report POSITION_NONE, so notifyDataSetChanged
            // removes their pages; fragments still in the list report their new index.
            int index = fragments.indexOf(object);
            return index >= 0 ? index : POSITION_NONE;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Positions beyond the current title array return an empty title instead of throwing
            // an index error.
            if (position >= 0 && position < tabTitles.length) {
                return getString(tabTitles[position]);
            }
            return "";
        }
    }

    /**
     * Rebuilds the pager from the bank card fragment plus the extra fragments requested, creating
     * new safe card or P2P instances on each call that asks for them. The tab strip, its divider
     * line and paging are turned on only when at least one extra tab exists; with none, the pager
     * holds just the bank card page.
     */
    public void updateTabs(boolean hasSafeCard, boolean hasP2pCard) {
        boolean hasExtraCard = hasSafeCard || hasP2pCard;

        slideWidget.setVisibility(hasExtraCard ? View.VISIBLE : View.GONE);
        slideWidgetLine.setVisibility(hasExtraCard ? View.VISIBLE : View.GONE);
        viewPager.setPagingEnabled(hasExtraCard);

        fragments.clear();
        fragments.add(bankCardFragment);

        if (hasSafeCard) {
            safeCardFragment = new SafeCardFragment();
        }
        if (hasP2pCard) {
            p2pCardFragment = new P2PCardFragment();
        }

        // The combination of extras decides width, titles and off-screen limit: both extras give
        // 260dp, three titles and a limit of 2, while a single extra gives 175dp and a limit of 1.
        if (hasExtraCard) {
           if (hasSafeCard && hasP2pCard) {
               slideWidth = DensityUtils.dp2px(this, 260);
               tabTitles = allTabTitles;

               viewPager.setOffscreenPageLimit(2);
               fragments.add(safeCardFragment);
               fragments.add(p2pCardFragment);
           } else if (hasSafeCard) {
                slideWidth = DensityUtils.dp2px(this, 175);
                tabTitles = cardSafeTabTitles;

                viewPager.setOffscreenPageLimit(1);
                fragments.add(safeCardFragment);
            } else {
                slideWidth = DensityUtils.dp2px(this, 175);
                tabTitles = cardP2pTabTitles;

                viewPager.setOffscreenPageLimit(1);
                fragments.add(p2pCardFragment);
            }

            slideWidget.setTotalWidth(slideWidth);
            slideWidget.setWidgets(tabTitles);
            slideWidget.setCharNum(1);
            slideWidget.refreshIndicatorWidth();
            slideWidget.setCurrentWidget(0);

            slideWidget.setOnWidgetChangedListener((index) -> setCurrentTab(index));
        }

        // The adapter is notified before any loads start, and the loading view is hidden so the
        // content shows at once.
        pagerAdapter.notifyDataSetChanged();
        showContent();

        // The loads start through each new fragment's presenter right after the fragments have
        // been handed to the adapter.
        if (hasSafeCard) {
            safeCardFragment.getPresenter().loadSafeCards();
        }
        if (hasP2pCard) {
            p2pCardFragment.getPresenter().loadP2PCards();
        }
    }

    private void setCurrentTab(int index) {
        viewPager.setCurrentItem(index);
    }

    private void showContent() {
        loadingView.hide();
        contentView.setEnabled(true);
    }

    @Override
    public void onBackPressed() {
        // Any exception from the default back handling is caught and dropped here.
        try {
            super.onBackPressed();
        } catch (Exception e) {
        }
    }
}
