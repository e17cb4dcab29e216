/*
 * Shows one row holding a tab strip built from a list of sections, colouring the selected tab and
 * reporting user selection to a listener. Callers supply the sections and the selected index
 * through setters, and each bind rebuilds every tab from them. scrollOffset takes values from the
 * strip's scroll listener and is adjusted during bind so the selected tab is in view. It is
 * reapplied when there are more than four tabs, after layout if the strip has no width yet.
 */
package home.cards;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.baidu.finance.R;
import com.sylara.finance.app.model.SectionBean;
import com.sylara.finance.base.MarginDelegateAdapter;
import com.sylara.finance.widget.tab.TabLayout;

import java.util.List;

public class HotFundTabAdapter extends MarginDelegateAdapter {

    /**
     * Receives the tab position after a tap that changes the selection.
     */
    public interface OnTabSelectedListener {
        public void onTabSelected(int index);
    }

    class TabViewHolder extends RecyclerView.ViewHolder {

        TabLayout tabLayout;

        TabViewHolder(View itemView) {
            super(itemView);
            tabLayout = itemView.findViewById(R.id.tab_layout);
            tabLayout.setTabMode(2);
        }
    }

    private List<SectionBean> sections;
    /**
     * Compared with the loop index during bind to colour and select a tab.
     */
    private int selectedIndex;
    /**
     * Strip scroll position in pixels, kept across rebinds.
     */
    private int scrollOffset;
    private OnTabSelectedListener listener;

    public HotFundTabAdapter() {
    }

    @Override public int getItemViewType(int position) {
        return 80;
    }

    public void setSections(List<SectionBean> sections) {
        this.sections = sections;
    }

    public void setListener(OnTabSelectedListener listener) {
        this.listener = listener;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    @Override public LayoutHelper initLayoutHelper() {
        LinearLayoutHelper helper = new LinearLayoutHelper();
        helper.setBgColor(0xfff7f8fa);
        return helper;
    }

    @NonNull @Override public TabViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new TabViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_hot_fund_tab, parent, false));
    }

    @Override public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        TabViewHolder h = (TabViewHolder) holder;
        Context context = h.tabLayout.getContext();

        // Tabs are rebuilt from scratch on each bind, so they never accumulate.
        h.tabLayout.removeAllTabs();
        h.tabLayout.setScrollListener(dx -> updateScrollOffset(dx));

        if (!CollectionUtils.isEmpty(sections)) {
            int count = sections.size();
            int width;
            int padding;
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) h.tabLayout.getLayoutParams();
            // Up to four sections share four equal slots across the screen, pulling the 20 dp
            // margin in by a sixth of the spare space. Example at 1080 px, density 3: padding 60,
            // item 192, space 1080-120-768=192, padding 60-32=28, width (1080-56)/4=256.
            if (count < 5) {
                padding = DensityUtils.dp2px(context, 20);
                int itemWidth = DensityUtils.dp2px(context, 64);
                int space = ScreenUtils.getScreenWidth(context) - padding * 2 - itemWidth * 4;
                padding = padding - space / 6;
                width = (ScreenUtils.getScreenWidth(context) - padding * 2) / 4;
                layoutParams.leftMargin = padding;
                layoutParams.rightMargin = 0;
            } else {
                // Five or more sections use fixed 100 dp tabs with 2 dp margins and scroll.
                padding = DensityUtils.dp2px(context, 2);
                width = DensityUtils.dp2px(context, 100);
                layoutParams.leftMargin = padding;
                layoutParams.rightMargin = padding;
            }

            // Running right edge of the tabs added so far; a null section adds no tab and no
            // width.
            int leftPadding = 0;
            for (int i = 0; i < count; ++i) {
                final SectionBean bean = sections.get(i);
                if (bean != null) {
                    TabLayout.TabItem tab = h.tabLayout.newTab();
                    TextView tv = new TextView(context);
                    tv.setLayoutParams(new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT));
                    tv.setGravity(Gravity.CENTER);
                    // The colour reflects selectedIndex only at bind time; a tap does not
                    // recolour, so the new colour appears after the next bind.
                    tv.setTextColor(context.getResources().getColor(i == selectedIndex ? R.color.color_brand_red : R.color.color_394259));
                    tv.setTextSize(16);
                    tv.setMaxLines(1);
                    try {
                        tv.getPaint().setFakeBoldText(true);
                    } catch (Exception e) {
                        AppLog.logException(e);
                    }
                    String sectionTitle = bean.getSectionTitle();
                    // Titles longer than 4 characters are cut to their first 4.
                    if (!TextUtils.isEmpty(sectionTitle) && sectionTitle.length() > 4) {
                        sectionTitle = sectionTitle.substring(0, 4);
                    }
                    tv.setText(sectionTitle);
                    tv.setOnClickListener(v -> onTabClicked(tab, tv, bean, v));
                    tab.setCustomView(tv);
                    h.tabLayout.addTab(tab);
                    leftPadding += width;
                    // Clamps scrollOffset so both edges of the selected tab are visible. Example:
                    // width 300, padding 6, screen 1080, index 5, offset 0. The left edge is 1500,
                    // so no clamp, and left=1800+12-1080=732, so scrollOffset becomes 732.
                    if (i == selectedIndex) {
                        tab.select();
                        int offset = leftPadding - width;
                        if (scrollOffset > offset) scrollOffset = offset;
                        int left = leftPadding + padding * 2 - ScreenUtils.getScreenWidth(context);
                        if (left - scrollOffset > 0) scrollOffset += left - scrollOffset;
                    }
                }
            }

            // Up to four tabs fit the screen, so only wider strips are scrolled.
            if (count > 4) {
                // A width of 0 means the strip is not laid out yet; posting defers the scroll
                // until after layout.
                if (h.tabLayout.getWidth() > 0) h.tabLayout.scrollTo(scrollOffset, 0);
                else h.tabLayout.post(() -> restoreScroll(h));
            }
        }
    }

    private void updateScrollOffset(int dx) {
        // Zero or negative values keep the previous offset.
        if (dx > 0) scrollOffset = dx;
    }

    private void onTabClicked(TabLayout.TabItem tabItem, TextView title, SectionBean bean, View v) {
        // Tapping the current tab does nothing. The listener is notified and the tap tracked only
        // when a listener is set.
        if (tabItem.getPosition() != selectedIndex) {
            selectedIndex = tabItem.getPosition();
            if (listener != null) {
                listener.onTabSelected(selectedIndex);
                trackTabClick(title.getContext(), tabItem.getPosition(), bean.getMtjEventId());
            }
        }
    }

    private void restoreScroll(TabViewHolder h) {
        h.tabLayout.scrollTo(scrollOffset, 0);
    }

    private void trackTabClick(Context context, int key, String itemId) {
        // Statistics id from spmFlag and the tab position, tagged with the section's event id.
        String spm = StatUtil.createId(spmFlag, key);
        StatTracker.track(context, new StatEvent.Builder()
                .setSpm(spm)
                .setTag(itemId)
                .build());
    }

    @Override
    public int getItemCount() {
        return 1;
    }
}
