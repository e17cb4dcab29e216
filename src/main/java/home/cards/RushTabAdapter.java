/*
 * Builds a one-row horizontal strip of timed rush tabs from the column list of a
 * FinancialNestBean. bindHolder clears and rebuilds every tab on each bind, sizing tabs to share
 * the screen width when there are fewer than four. Each tab gets its section title and a status
 * subtitle worked out from its own rush time and the next section's, and the tab at selectedIndex
 * is highlighted. scrollOffset keeps the strip's scroll position across binds; it is updated by
 * the TabLayout's scroll listener, adjusted so the selected tab stays on screen, and applied once
 * layout is done. Tab clicks store the new index and notify the TabSelectListener, so the
 * highlight changes on the next bind.
 */
package home.cards;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.baidu.finance.R;
import com.sylara.finance.adapters.views.RushTabView;
import com.sylara.finance.app.model.SectionBean;
import com.sylara.finance.app.model.financial.FinancialModel;
import com.sylara.finance.base.MarginDelegateAdapter;
import com.sylara.finance.widget.tab.TabLayout;

import java.util.Calendar;

/**
 * 抢购-tab
 * 
 */

public class RushTabAdapter extends MarginDelegateAdapter {

    private TabSelectListener tabListener;
    /**
     * Index of the highlighted tab; kept across binds and not range-checked.
     */
    private int selectedIndex;
    /**
     * Horizontal scroll position in pixels, kept between binds so a rebuilt strip can return to
     * where it was.
     */
    private int scrollOffset;

    private FinancialModel.FinancialNestBean nest;

    public RushTabAdapter(FinancialModel.FinancialNestBean nest) {
        this.nest = nest;
    }

    public void setTabListener(TabSelectListener tabListener) {
        this.tabListener = tabListener;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    public int getScrollOffset() {
        return scrollOffset;
    }

    public void setScrollOffset(int scrollOffset) {
        this.scrollOffset = scrollOffset;
    }

    @Override
    public LayoutHelper initLayoutHelper() {
        LinearLayoutHelper helper = new LinearLayoutHelper();
        helper.setBgColor(-526086);
        return helper;
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindHolder((RushTabHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        return 77;
    }

    static class RushTabHolder extends RecyclerView.ViewHolder {
        TabLayout tabLayout;

        RushTabHolder(View itemView) {
            super(itemView);
            tabLayout = (TabLayout) itemView.findViewById(R.id.tab_layout);
            tabLayout.setTabMode(2);
        }
    }

    @NonNull
    public RushTabHolder createHolder(@NonNull ViewGroup parent, int viewType) {
        return new RushTabHolder(
            LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_rush_tab, parent, false));
    }

    public void bindHolder(@NonNull RushTabHolder holder, int position) {
        TabLayout tabLayout = holder.tabLayout;
        Context context = tabLayout.getContext();
        // The holder can be bound more than once, so old tabs are removed before the strip is
        // rebuilt.
        holder.tabLayout.clearTabs();
        // Scroll events go to updateScrollOffset, which ignores offsets of 0 or less.
        holder.tabLayout.setScrollListener(this::updateScrollOffset);
        RushTabView rushTabView;
        if (nest != null && !CollectionUtils.isEmpty(nest.getColumnList())) {
            int count = nest.getColumnList().size();
            int rushTabWidth;
            // Fewer than four tabs share the screen width minus 40dp evenly: if 40dp is 120px on a
            // 1080px screen, three tabs get (1080 - 120) / 3 = 320px each. Four or more tabs use a
            // fixed 92dp and scroll.
            if (count < 4) {
                rushTabWidth = (ScreenUtils.getScreenWidth(context) - DensityUtils.dp2px(context, 40.0F)) / count;
            } else {
                rushTabWidth = DensityUtils.dp2px(context, 92.0F);
            }

            long lastRushTime = -1;
            long currentRushTime = -1;
            long nowTime = System.currentTimeMillis();
            int totalTabWidth = 0;
            for (int i = 0; i < count; ++i) {
                SectionBean sectionBean = nest.getColumnList().get(i);
                if (sectionBean == null) {
                    continue;
                }
                // A tab's end time is the next section's rush time, with the last section paired
                // with the first. A null section or null successor skips the tab, and then tab
                // positions no longer match list indices.
                SectionBean nextSection = nest.getColumnList().get((i + 1) % count);
                if (nextSection == null) {
                    continue;
                }
                rushTabView = new RushTabView(context);
                ViewGroup.LayoutParams params =
                    new ViewGroup.LayoutParams(rushTabWidth, ViewGroup.LayoutParams.MATCH_PARENT);
                rushTabView.setLayoutParams(params);
                rushTabView.setTitle(sectionBean.getSectionTitle());
                // Only the first tab parses its own start. Later tabs reuse the previous end time
                // through lastRushTime, so an added day carries forward.
                if (lastRushTime == -1) {
                    lastRushTime = CalendarReminder.parseTimeMillis(sectionBean.getRushTime());
                }
                currentRushTime = CalendarReminder.parseTimeMillis(nextSection.getRushTime());
                // A successor earlier than the current start is taken to be on the next day, so
                // 22:00 followed by 10:00 adds 24 hours to the 10:00 time. A value of -1 is left
                // alone and treated as unknown.
                if (currentRushTime > -1 && currentRushTime < lastRushTime) {
                    currentRushTime += 24 * 60 * 60 * 1000;
                }
                // If either time is unknown, no subtitle is set here.
                if (lastRushTime > -1 && currentRushTime > -1) {
                    // 开抢时间在 00:00-00:10 且当前为 23 点时，跨天判断是否即将开抢
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTimeInMillis(lastRushTime);
                    int hour = calendar.get(Calendar.HOUR_OF_DAY);
                    int min = calendar.get(Calendar.MINUTE);
                    // For a start between 00:00 and 00:10 while the clock is in hour 23, minutes
                    // are compared across midnight by moving now back 60: a 00:05 start at 23:57
                    // gives 5 - (-3) = 8, which is at most 10, so the tab shows the upcoming
                    // label.
                    if (hour == 0 && min <= 10) {
                        calendar.setTimeInMillis(nowTime);
                        int nowH = calendar.get(Calendar.HOUR_OF_DAY);
                        int nowM = calendar.get(Calendar.MINUTE);
                        if (nowH == 23) {
                            nowM = nowM - 60;
                            if (min - nowM <= 10) {
                                rushTabView.setSubTitle("即将开抢");
                                rushTabView.setSubTitleBold(false);
                                rushTabView.setClockVisible(false);
                            } else {
                                updateSubTitle(nowTime, lastRushTime, currentRushTime, sectionBean, rushTabView);
                            }
                        } else {
                            updateSubTitle(nowTime, lastRushTime, currentRushTime, sectionBean, rushTabView);
                        }
                    } else {
                        updateSubTitle(nowTime, lastRushTime, currentRushTime, sectionBean, rushTabView);
                    }
                }
                // Highlighting compares the list index i, which is the same index onTabClicked
                // stores.
                rushTabView.setTextColor(i == selectedIndex);
                rushTabView.setLeftLineVisible(i != 0);

                TabLayout.TabItem tab = holder.tabLayout.newTab();
                tab.setCustomView(rushTabView);

                final int finalIndex = i;
                rushTabView.setOnClickListener(v -> {
                    onTabClicked(finalIndex, v);
                });

                holder.tabLayout.addTab(tab);
                totalTabWidth += rushTabWidth;
                // totalTabWidth is now the selected tab's right edge. scrollOffset is first
                // limited to the tab's left edge, then raised if the right edge plus 40dp would
                // pass the screen edge. With 276px tabs, index 4 selected, offset 0 and a 1080px
                // screen: 1380 + 120 - 1080 gives a scrollOffset of 420.
                if (i == selectedIndex) {
                    tab.select();
                    int offset = totalTabWidth - rushTabWidth;
                    if (scrollOffset > offset) {
                        scrollOffset = offset;
                    }
                    int rightMargin = totalTabWidth + DensityUtils.dp2px(context, 40.0F);
                    int rightShould = rightMargin - scrollOffset;
                    int rightReal = ScreenUtils.getScreenWidth(context);
                    int diff = rightShould - rightReal;
                    if (diff > 0) {
                        scrollOffset += diff;
                    }
                }
                lastRushTime = currentRushTime;
            }
            // Three or fewer tabs fill the width, so no scroll is applied.
            if (count <= 3) {
                // 专场不足4个，不宜滑动
                return;
            }
            // Before the first layout the width is 0, so the scroll is posted to the view's queue
            // to run later.
            if (tabLayout.getWidth() > 0) {
                // 默认定位
                tabLayout.scrollTo(scrollOffset, 0);
            } else {
                holder.tabLayout.post(() -> {
                    scrollToOffset(holder);
                });
            }
        }
    }

    private void updateScrollOffset(int newOffset) {
        if (newOffset > 0) {
            scrollOffset = newOffset;
        }
    }

    private void onTabClicked(int index, View v) {
        setSelectedIndex(index);
        if (tabListener != null) {
            tabListener.onTabSelected(index);
        }
    }

    private void scrollToOffset(RushTabHolder holder) {
        holder.tabLayout.scrollTo(scrollOffset, 0);
    }

    /**
     * Picks the subtitle with a 10-minute lead at both ends. More than 10 minutes before the start
     * shows the waiting label; within 10 minutes, the upcoming label; from the start until 10
     * minutes before the next section, the bold live label with the clock, unless everything is
     * sold out; in the last 10 minutes, the sold-out or still-available label. Start 10:00, next
     * 12:00: 09:55 is upcoming, 11:00 is live, 11:55 is the last window.
     */
    private void updateSubTitle(long now, long currentTime, long nextTime, SectionBean sectionBean,
        RushTabView rushTabView) {
        if (now < currentTime - 10 * 60 * 1000) {
            // 未开始
            rushTabView.setSubTitle("等待开抢");
            rushTabView.setSubTitleBold(false);
            rushTabView.setClockVisible(false);
        } else if (now < currentTime) {
            // 即将开始
            rushTabView.setSubTitle("即将开抢");
            rushTabView.setSubTitleBold(false);
            rushTabView.setClockVisible(false);
        } else if (now < nextTime - 10 * 60 * 1000) {
            if (sectionBean.isAllSoldOut()) {
                // 明天预告
                rushTabView.setSubTitle("明日开抢");
                rushTabView.setSubTitleBold(false);
                rushTabView.setClockVisible(false);
            } else {
                // 抢购中
                rushTabView.setSubTitle("抢购中");
                rushTabView.setSubTitleBold(true);
                rushTabView.setClockVisible(true);
            }
        } else {
            // 临近下一场：全部售罄则明日开抢，否则还有机会
            if (sectionBean.isAllSoldOut()) {
                // 明天预告
                rushTabView.setSubTitle("明日开抢");
            } else {
                rushTabView.setSubTitle("还有机会");
            }
            rushTabView.setSubTitleBold(false);
            rushTabView.setClockVisible(false);
        }
    }

    /**
     * Called with the clicked tab's list index, after selectedIndex has been updated.
     */
    public interface TabSelectListener {
        void onTabSelected(int position);
    }
}
