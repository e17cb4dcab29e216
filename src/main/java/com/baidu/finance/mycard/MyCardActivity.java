/*
 * Shows the user's cards as pager tabs: a bank card page always, plus an optional safe card page
 * and P2P card page. onCreate builds the title bar, shows the loading view and sets up the pager
 * holding only the bank card fragment. Later, updateCards rebuilds the shared fragments list and
 * tab titles from two flags, hides the loading view and asks the new pages to load. The app bar's
 * scroll offset drives the tab strip width and whether the title shows, and the tab strip and
 * pager keep each other's selected index in step.
 */
package com.baidu.finance.mycard;

import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.WindowManager;

import com.baidu.finance.R;
import com.baidu.finance.base.BaseActivity;
import com.baidu.finance.mycard.fragment.BankCardFragment;
import com.baidu.finance.mycard.fragment.P2PCardFragment;
import com.baidu.finance.mycard.fragment.SafeCardFragment;
import com.baidu.finance.widget.NoScrollViewPager;
import com.baidu.finance.widget.loadingview.FinanceLoadingView;
import com.baidu.finance.widget.slidewidget.SlideWidgets;
import com.baidu.finance.widget.titlebar.TitleBar;

import gpt.DensityUtils;
import gpt.ListUtil;
import gpt.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

public class MyCardActivity extends BaseActivity {

	/**
	 * Each array gives tab titles in the order the matching fragments are added to the fragments
	 * list, so the index of a title matches its page position.
	 */
	private static final int[] ALL_TAB_TITLES = {R.string.mycard_tab_card, R.string.mycard_tab_safecard,
			R.string.mycard_tab_p2pcard};
	private static final int[] SAFE_TAB_TITLES = {R.string.mycard_tab_card, R.string.mycard_tab_safecard};
	private static final int[] P2P_TAB_TITLES = {R.string.mycard_tab_card, R.string.mycard_tab_p2pcard};
	/**
	 * Set by updateCards and read by getPageTitle, so titles always follow the latest card layout.
	 */
	private int[] currentTitles = ALL_TAB_TITLES;
	private TitleBar titleBar;
	private CoordinatorLayout contentLayout;
	private FinanceLoadingView loadingView;
	private SlideWidgets slideWidgets;
	private View slideWidgetLine;
	private NoScrollViewPager viewPager;
	private PagerAdapter pagerAdapter;
	private List<Fragment> fragments;
	private BankCardFragment bankCardFragment;
	private SafeCardFragment safeCardFragment;
	private P2PCardFragment p2pCardFragment;
	/**
	 * Tab strip width in pixels while the app bar is fully expanded, set per tab count in
	 * updateCards.
	 */
	private int totalWidth;
	private int screenWidth;
	private int scrollOffset;
	/**
	 * Holds the pixel length of 41dp, not a screen density, and is the divisor of the scroll
	 * offset when the tab strip is resized.
	 */
	private float density;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// FLAG_SECURE keeps the window out of screenshots and off non-secure displays, since the
		// page shows card data.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
		setContentView(R.layout.mycard_activity_main);
		screenWidth = ScreenUtil.getScreenWidth(this);
		density = DensityUtils.dip2px(this, 41.f);
		contentLayout = (CoordinatorLayout) findViewById(R.id.my_card_content);
		initTitleBar();
		initLoadingView();
		initViewPager();
	}

	private void initTitleBar() {
		titleBar = (TitleBar) findViewById(R.id.titlebar);
		titleBar.setTitle(getString(R.string.mycard_title));
		titleBar.setTitleVisible(View.GONE);
		titleBar.setLeftImgVisibility(View.VISIBLE);
		titleBar.setLeftImageResource(R.drawable.titlebar_back);
		titleBar.setBackgroundColor(this.getResources().getColor(R.color.color_ffffff));
		titleBar.setLeftImgClickListener(view -> {
			finish();
		});
		titleBar.setRightImgVisibility(View.VISIBLE);
		titleBar.setRightImageResource(R.drawable.titlebar_refresh);
		// Refresh reloads only the visible page; the current pager index works as an index into
		// fragments because the adapter serves that same list.
		titleBar.setRightImgClickListener(view -> {
			if (!ListUtil.isEmpty(fragments)) {
				Fragment fragment = fragments.get(viewPager.getCurrentItem());
				if (fragment instanceof BankCardFragment) {
					((BankCardFragment) fragment).showLoading();
					((BankCardFragment) fragment).getPresenter().requestData();
				} else if (fragment instanceof SafeCardFragment) {
					((SafeCardFragment) fragment).showLoading();
					((SafeCardFragment) fragment).getPresenter().requestData();
				} else if (fragment instanceof P2PCardFragment) {
					((P2PCardFragment) fragment).showLoading();
					((P2PCardFragment) fragment).getPresenter().requestData();
				}
			}
		});
	}

	private void initLoadingView() {
		loadingView = (FinanceLoadingView) findViewById(R.id.loadingview);
		// The content stays disabled behind the loading view until updateCards calls hideLoading.
		showLoading();
	}

	private void initViewPager() {
		bankCardFragment = new BankCardFragment();
		viewPager = (NoScrollViewPager) findViewById(R.id.viewpager);
		// At first there is only the bank card page; updateCards raises the limit to 2 when all
		// three pages exist, so every page stays alive.
		viewPager.setOffscreenPageLimit(1);
		pagerAdapter = new PagerAdapter(getSupportFragmentManager());
		fragments = new ArrayList<>();
		fragments.add(bankCardFragment);
		viewPager.setAdapter(pagerAdapter);
		slideWidgets = (SlideWidgets) findViewById(R.id.slideWidget);
		AppBarLayout layoutTitle = (AppBarLayout) findViewById(R.id.layout_title);
		// The offset is 0 when the bar is expanded and turns negative as it collapses; caching it
		// in scrollOffset skips repeat calls with the same value.
		layoutTitle.addOnOffsetChangedListener((appBarLayout, i) -> {
			if (scrollOffset != i) {
				scrollOffset = i;
				// Resize the tab strip as the app bar collapses
				if (null != slideWidgets && View.VISIBLE == slideWidgets.getVisibility()) {
					// With totalWidth 520, screenWidth 1080 and density 82, an offset of -82 gives
					// 520 + (-560 * -82) / 82 = 1080, so the strip widens from its expanded width
					// to full screen width over the first 41dp of collapse.
					int width = (int) (totalWidth + (totalWidth - screenWidth) * i / density);
					slideWidgets.setTotalWidth(width);
					slideWidgets.updateIndicatorWidth();
				}
				if (null != titleBar) {
					// The title shows only once the bar has scrolled up past the pixel value of
					// -20dp; nearer to expanded it stays hidden.
					titleBar.setTitleVisible(i > DensityUtils.dip2px(this, -20.0f) ? View.GONE : View.VISIBLE);
				}
			}
		});
		slideWidgetLine = findViewById(R.id.slide_widget_line);
		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int i, float v, int i1) {

			}

			@Override
			public void onPageSelected(int i) {
				// Swiping the pager moves the tab strip; the listener set in updateCards handles
				// taps on tabs.
				slideWidgets.setCurrentWidget(i);
			}

			@Override
			public void onPageScrollStateChanged(int i) {

			}
		});
	}

	/**
	 * Repeated calls rebuild the list from scratch, with the bank card page always first. With
	 * neither flag set, the tab strip and divider are hidden, paging is turned off and only the
	 * bank card page remains.
	 */
	public void updateCards(boolean hasSafeCard, boolean hasP2pCard) {
		boolean hasOtherCards = hasSafeCard || hasP2pCard;
		slideWidgets.setVisibility(hasOtherCards ? View.VISIBLE : View.GONE);
		slideWidgetLine.setVisibility(hasOtherCards ? View.VISIBLE : View.GONE);
		viewPager.setPagingEnabled(hasOtherCards);
		fragments.clear();
		fragments.add(bankCardFragment);
		// Optional fragments are created once and reused, so a later call keeps the same instances
		// and their state.
		if (hasSafeCard && safeCardFragment == null)
			safeCardFragment = new SafeCardFragment();
		if (hasP2pCard && p2pCardFragment == null)
			p2pCardFragment = new P2PCardFragment();
		if (hasOtherCards) {
			if (hasSafeCard && hasP2pCard) {
				currentTitles = ALL_TAB_TITLES;
				viewPager.setOffscreenPageLimit(2);
				fragments.add(safeCardFragment);
				fragments.add(p2pCardFragment);
				totalWidth = DensityUtils.dip2px(this, 260);
			} else if (hasSafeCard) {
				currentTitles = SAFE_TAB_TITLES;
				viewPager.setOffscreenPageLimit(1);
				fragments.add(safeCardFragment);
				totalWidth = DensityUtils.dip2px(this, 175);
			} else {
				currentTitles = P2P_TAB_TITLES;
				viewPager.setOffscreenPageLimit(1);
				fragments.add(p2pCardFragment);
				totalWidth = DensityUtils.dip2px(this, 175);
			}
			// The tab strip needs its width and titles set before updateIndicatorWidth and
			// setCurrentWidget(0) can place the indicator.
			slideWidgets.setTotalWidth(totalWidth);
			slideWidgets.setWidgets(currentTitles);
			slideWidgets.setCharNum(1);
			slideWidgets.updateIndicatorWidth();
			slideWidgets.setCurrentWidget(0);
			slideWidgets.setOnWidgetChangedListener(i -> viewPager.setCurrentItem(i));
		}
		// Works together with getItemPosition and getItemId, so pages that were dropped are
		// removed and pages that were kept are reused.
		pagerAdapter.notifyDataSetChanged();
		hideLoading();
		// Only the optional pages are asked to load here; the bank card page is not.
		if (hasSafeCard)
			safeCardFragment.getPresenter().requestData();
		if (hasP2pCard)
			p2pCardFragment.getPresenter().requestData();
	}

	private void showLoading() {
		loadingView.showLoading();
		contentLayout.setEnabled(false);
	}

	private void hideLoading() {
		loadingView.hide();
		contentLayout.setEnabled(true);
	}

	@Override
	public void onBackPressed() {
		// Exceptions from the default back handling are caught and dropped, so a back press cannot
		// crash the activity.
		try {
			super.onBackPressed();
		} catch (Exception ignore) {
		}
	}

	/**
	 * Serves pages straight from the activity's fragments list, so any change to that list must be
	 * followed by notifyDataSetChanged.
	 */
	private class PagerAdapter extends FragmentPagerAdapter {

		PagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int i) {
			return fragments.get(i);
		}

		@Override
		public int getCount() {
			return fragments.size();
		}

		@Override
		public long getItemId(int position) {
			Fragment fragment = fragments.get(position);
			// Each fragment type gets a fixed id (bank 0, safe 1, P2P 2), so when the P2P page
			// moves from position 2 to 1 the adapter finds the same fragment instead of building a
			// new one.
			return fragment instanceof SafeCardFragment ? 1 : fragment instanceof P2PCardFragment ? 2 : 0;
		}

		@Override
		public int getItemPosition(Object object) {
			int position = fragments.indexOf(object);
			// A fragment missing from the rebuilt list reports POSITION_NONE, so the pager removes
			// its page.
			return position >= 0 ? position : POSITION_NONE;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			if (position >= 0 && position < currentTitles.length){
				return getString(currentTitles[position]);
			}
			return "";
		}
	}
}
