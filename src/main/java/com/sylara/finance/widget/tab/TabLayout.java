/*
 * Keeps an ordered list of TabItem objects next to a horizontal LinearLayout holding their views,
 * with list index equal to child index while tabs are only appended or all removed. A tab is
 * selected through TabItem.select, which calls selectTab to record it, set the selected state on
 * every tab view and repaint; dispatchDraw then draws the indicator bar under the recorded tab.
 * setupWithViewPager ties the row to a pager: adapter changes rebuild every tab, page changes
 * select the matching tab, and a tap on a title sets the pager's page, which then selects the tab
 * through the page listener.
 */
package com.sylara.finance.widget.tab;

import android.content.Context;
import android.content.res.ColorStateList;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.finance.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A horizontally scrolling row of tabs, each shown by its custom view. The selected tab may be
 * underlined by an indicator of a set width (none while the width is 0).
 */
public class TabLayout extends TabHorizontalScrollView {
    /**
     * With this mode the tabs share the full width; with any other they keep their own widths and
     * scroll.
     */
    public static final int MODE_FIXED = 1;

    /**
     * The strip holds every tab view and is the only child added to this scroll view.
     */
    private final LinearLayout tabStrip;
    private final List<TabItem> tabs = new ArrayList<>();
    private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int indicatorHeight;
    private TabItem selectedTab;
    private int indicatorWidth;
    private int indicatorPaddingBottom;

    public TabLayout(Context context) {
        this(context, null);
    }

    public TabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        tabStrip = new LinearLayout(context);
        tabStrip.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabStrip, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        indicatorPaint.setColor(getResources().getColor(R.color.color_brand_red));
        // The indicator is 2 dp high, 4 px at density 2.
        indicatorHeight = Math.round(2 * getResources().getDisplayMetrics().density);
    }

    public void setTabMode(int mode) {
        // Fill-viewport stretches the strip to at least this view's width; other modes leave it at
        // its content width so it can scroll.
        setFillViewport(mode == MODE_FIXED);
    }

    public void setScrollListener(OnScrollListener listener) {
        setOnScrollListener(listener);
    }

    public TabItem newTab() {
        return new TabItem(this);
    }

    /**
     * The first tab added is selected.
     */
    public void addTab(TabItem tab) {
        // tabs.isEmpty() is true only for the first tab, so only that one is selected by this
        // overload.
        addTab(tab, tabs.isEmpty());
    }

    public void addTab(TabItem tab, boolean setSelected) {
        // The position is the index the tab gets in both the list and the strip, so
        // getTabAt(position) returns it.
        tab.position = tabs.size();
        tabs.add(tab);
        // A tab without a custom view still gets a blank view in the strip to keep indexes
        // aligned, but that view is not kept in the tab, so it gets no selected state and no
        // indicator.
        View view = tab.customView != null ? tab.customView : new View(getContext());
        tabStrip.addView(view);
        if (setSelected) {
            tab.select();
        }
    }

    public void removeAllTabs() {
        tabStrip.removeAllViews();
        tabs.clear();
        // With no selected tab, dispatchDraw draws no indicator and getTabStripMiddle returns 0
        // until a tab is selected again.
        selectedTab = null;
        invalidate();
    }

    public void clearTabs() {
        removeAllTabs();
    }

    public int getTabCount() {
        return tabs.size();
    }

    public TabItem getTabAt(int index) {
        // An out-of-range index gives null rather than an exception, which the page listener
        // checks for.
        return index >= 0 && index < tabs.size() ? tabs.get(index) : null;
    }

    /**
     * x of the selected tab's centre on this view, or 0 before it is laid out.
     */
    public float getTabStripMiddle() {
        // A width of 0 means the tab view has not been laid out yet.
        if (selectedTab == null || selectedTab.customView == null || selectedTab.customView.getWidth() == 0) {
            return 0;
        }
        View view = selectedTab.customView;
        // Example: strip at 0, tab at left 200 and 100 wide, scrolled by 50: 0 + 200 + 50 - 50 =
        // 200.
        return tabStrip.getLeft() + view.getLeft() + view.getWidth() / 2f - getScrollX();
    }

    public void setSelectedIndicatorWidth(int width) {
        indicatorWidth = width;
        invalidate();
    }

    public void setSelectedIndicatorPaddingBottom(int paddingBottom) {
        indicatorPaddingBottom = paddingBottom;
        invalidate();
    }

    /**
     * One tab per page of the pager's adapter, titled by its page title. The tabs are rebuilt when
     * the adapter changes, follow the pager's page, and a tap on a tab shows its page.
     */
    public void setupWithViewPager(final ViewPager viewPager) {
        // The adapter is read without a null check, so the pager needs its adapter before this
        // call.
        viewPager.getAdapter().registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                addPagerTabs(viewPager);
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                TabItem tab = getTabAt(position);
                if (tab != null) {
                    tab.select();
                }
            }
        });
        // Builds the first set of tabs; later builds come from the data-set observer.
        addPagerTabs(viewPager);
    }

    private void addPagerTabs(final ViewPager viewPager) {
        // Old tabs are removed first, so each adapter change yields exactly one tab per page.
        removeAllTabs();
        PagerAdapter adapter = viewPager.getAdapter();
        int padding = Math.round(12 * getResources().getDisplayMetrics().density);
        // The selected state is listed first so it wins; the empty state set matches every other
        // state.
        ColorStateList textColors = new ColorStateList(
                new int[][]{{android.R.attr.state_selected}, {}},
                new int[]{getResources().getColor(R.color.color_brand_red), Color.parseColor("#5D667A")});
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            TextView title = new TextView(getContext());
            title.setText(adapter.getPageTitle(i));
            title.setTextColor(textColors);
            title.setGravity(Gravity.CENTER);
            title.setPadding(padding, padding, padding, padding);
            // The final copy of i lets each click listener keep its own page index.
            title.setOnClickListener(v -> viewPager.setCurrentItem(position));
            // Only the tab of the pager's current page is selected; if that page is past the
            // count, none is.
            addTab(newTab().setCustomView(title), i == viewPager.getCurrentItem());
        }
    }

    void selectTab(TabItem tab) {
        selectedTab = tab;
        for (TabItem item : tabs) {
            if (item.customView != null) {
                // Setting the selected state on every view makes each title pick its colour from
                // the state list.
                item.customView.setSelected(item == tab);
            }
        }
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (indicatorWidth <= 0 || selectedTab == null || selectedTab.customView == null) {
            return;
        }
        View view = selectedTab.customView;
        // Measured in content coordinates, with no scroll offset as in getTabStripMiddle, because
        // the canvas here already scrolls with the content.
        float center = tabStrip.getLeft() + view.getLeft() + view.getWidth() / 2f;
        // The bar's bottom edge sits indicatorPaddingBottom pixels above this view's bottom.
        float bottom = getHeight() - indicatorPaddingBottom;
        // Example: width 40 around centre 250 spans 230 to 270; with a 4 px bar and bottom 96 it
        // spans 92 to 96.
        canvas.drawRect(center - indicatorWidth / 2f, bottom - indicatorHeight,
                center + indicatorWidth / 2f, bottom, indicatorPaint);
    }

    /**
     * One tab: its custom view and its position in the row.
     */
    public static final class TabItem {
        /**
         * The constructor is private, so tabs come only from newTab and always know their layout.
         */
        private final TabLayout parent;
        private View customView;
        /**
         * Stays -1 until the tab is added.
         */
        private int position = -1;

        private TabItem(TabLayout parent) {
            this.parent = parent;
        }

        public TabItem setCustomView(View view) {
            customView = view;
            return this;
        }

        public View getCustomView() {
            return customView;
        }

        public int getPosition() {
            return position;
        }

        public void select() {
            // Selection goes through the parent, so one layout has at most one selected tab.
            parent.selectTab(this);
        }
    }
}
