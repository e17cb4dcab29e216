/*
 * Renders one list row that holds a horizontal tab strip built from a list of sections, with the
 * selected section's description and a pointer arrow below it. bindHolder rebuilds all tabs from
 * the sections field on each bind. It sizes the tabs to fit the screen when there are fewer than
 * five and restores the horizontal scroll position kept in scrollOffset, which the strip's scroll
 * listener updates while the user scrolls. selectedIndex is shared by binding, click handling and
 * callers; a click changes it, notifies the TabSelectListener, refreshes the description and sends
 * a tracking event.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.baidu.finance.R;
import com.sylara.finance.app.model.SectionBean;
import com.sylara.finance.base.MarginDelegateAdapter;
import com.sylara.finance.widget.tab.TabLayout;

import java.util.List;

public class ColumnTabAdapter extends MarginDelegateAdapter {
    private List<SectionBean> sections;
    private int selectedIndex;
    /**
     * Horizontal scroll position of the strip in pixels, kept across rebinds; the strip's scroll
     * listener updates it, and bindHolder adjusts it so the selected tab is in view.
     */
    private int scrollOffset;
    private TabSelectListener tabSelectListener;

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindHolder((ColumnTabHolder) holder, position);
    }

    @Override
    public int getItemViewType(int position) {
        // Every position uses the same fixed view type, since the adapter has exactly one row.
        return 82;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createTabHolder(parent, viewType);
    }

    @Override
    public int getItemCount() {
        // One row holds the whole tab strip; the tabs are children of that row, not separate list
        // items.
        return 1;
    }

    public void setSections(List<SectionBean> sections) {
        // Takes effect on the next bind; selectedIndex is not reset here, so callers keep it
        // within the new list.
        this.sections = sections;
    }

    public void setTabSelectListener(TabSelectListener tabSelectListener) {
        this.tabSelectListener = tabSelectListener;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    @Override
    public LayoutHelper initLayoutHelper() {
        LinearLayoutHelper linearLayoutHelper = new LinearLayoutHelper();
        linearLayoutHelper.setBgColor(0xFFF7F8FA);// 投资tab背景色
        return linearLayoutHelper;
    }

    @NonNull
    public ColumnTabHolder createTabHolder(@NonNull ViewGroup parent, int viewType) {
        return new ColumnTabHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_column_tab, parent, false));
    }

    public void bindHolder(@NonNull ColumnTabHolder holder, int position) {
        final Context context = holder.tabLayout.getContext();
        // Clearing first keeps a rebind from adding a second set of tabs after the old ones.
        holder.tabLayout.removeAllTabs();// clear
        // Records the user's scroll position so the next bind can restore it.
        holder.tabLayout.setScrollListener(this::setScrollOffset);
        if (!CollectionUtils.isEmpty(sections)) {
            int tabSize = sections.size();
            int padding;
            int textWidth;
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) holder.tabLayout.getLayoutParams();
            // With fewer than five tabs, four tab slots are fitted to the screen width. On a 1080
            // px screen at 3 px per dp, margin is 60, textWidthFine is 192 and marginFine is
            // (1080-120-768)/6 = 32, so padding is 28 and textWidth is (1080-56)/4 = 256.
            if (tabSize < 5) {
                int margin = DensityUtils.dp2px(context, 20);// borderSpacing
                int textWidthFine = DensityUtils.dp2px(context, 64);
                int marginFine = (ScreenUtils.getScreenWidth(context) - margin * 2 - textWidthFine * 4) / 6;// fix margin 20dp
                textWidth = (ScreenUtils.getScreenWidth(context) - (margin - marginFine) * 2) / 4;
                padding = margin - marginFine;
                layoutParams.leftMargin = padding;
                layoutParams.rightMargin = 0;
            } else {
                // With five or more tabs each tab is a fixed 100 dp wide and the strip scrolls.
                padding = DensityUtils.dp2px(context, 2);
                textWidth = DensityUtils.dp2px(context, 100);
                layoutParams.leftMargin = padding;
                layoutParams.rightMargin = padding;
            }
            int viewWidth = 0;
            for (int i = 0; i < tabSize; i++) {
                SectionBean sectionBean = sections.get(i);
                // A null section gets no tab, but its loop index i is still counted for the
                // selected-colour and scroll checks.
                if (sectionBean != null) {
                    TabLayout.TabItem tabItem = holder.tabLayout.newTab();
                    TextView textView = new TextView(context);
                    textView.setLayoutParams(new ViewGroup.LayoutParams(textWidth, ViewGroup.LayoutParams.MATCH_PARENT));
                    textView.setGravity(Gravity.CENTER);
                    textView.setTextColor(context.getResources().getColor(i == selectedIndex ? R.color.color_brand_red : R.color.color_394259));
                    textView.setTextSize(16);
                    textView.setMaxLines(1);
                    // A fake bold failure is only logged, so the tab is still added.
                    try {
                        textView.getPaint().setFakeBoldText(true);
                    } catch (Exception e) {
                        AppLog.logException(e);
                    }
                    String sectionTitle = sectionBean.getSectionTitle();
                    // Titles longer than four characters are cut to their first four.
                    if (!TextUtils.isEmpty(sectionTitle) && sectionTitle.length() > 4) {
                        sectionTitle = sectionTitle.substring(0, 4);
                    }
                    textView.setText(sectionTitle);
                    textView.setOnClickListener(view -> onTabClicked(tabItem, holder, textView, sectionBean, view));
                    tabItem.setCustomView(textView);
                    holder.tabLayout.addTab(tabItem);

                    // viewWidth now holds this tab's right edge, measured from the start of the
                    // strip.
                    viewWidth += textWidth;
                    if (i == selectedIndex) {
                        tabItem.select();
                        // 适应滚动
                        int tabItemWidth = viewWidth - textWidth;
                        // viewWidth - textWidth is the selected tab's left edge; if the saved
                        // offset scrolled past it, the offset is pulled back so the tab's left
                        // side shows.
                        if (this.scrollOffset > tabItemWidth) {
                            this.scrollOffset = tabItemWidth;
                        }
                        // Positive when the selected tab's right edge plus padding on both sides
                        // lies beyond the screen at the current offset. With six 300 px tabs,
                        // padding 6, a 1080 px screen, selected index 4 and offset 0: viewWidth is
                        // 1500, overwidth is 1500+12-1080 = 432, so the offset becomes 432.
                        int overwidth = viewWidth + padding * 2 - ScreenUtils.getScreenWidth(context) - this.scrollOffset;
                        if (overwidth > 0) {
                            this.scrollOffset += overwidth;
                        }
                    }
                }
            }
            // 滚动偏移量修正
            if (tabSize > 4) {
                // Only scrollable strips are scrolled; a width of zero means the strip is not laid
                // out yet, so the scroll is posted to run after layout.
                if (holder.tabLayout.getWidth() > 0) {
                    holder.tabLayout.scrollTo(this.scrollOffset, 0);
                } else {
                    holder.tabLayout.post(() -> applyScrollOffset(holder));
                }
            }
            // bind tab description
            if (selectedIndex >= 0 && selectedIndex < tabSize) {
                // The description is shown only for a selected index that falls inside the list.
                updateSectionDesc(sections.get(selectedIndex), holder);
            }
            updateArrow(sections.size(), holder);
        }
    }

    private void setScrollOffset(int offset) {
        // Zero or negative offsets leave the stored value unchanged.
        if (offset > 0) {
            scrollOffset = offset;
        }
    }

    private void onTabClicked(TabLayout.TabItem tabItem, ColumnTabHolder holder, TextView textView, SectionBean sectionBean, View v) {
        // Clicking the tab that is already selected does nothing.
        if (tabItem.getPosition() != selectedIndex) {
            selectedIndex = tabItem.getPosition();
            // The description update and the tracking event run only when a listener is set.
            if (tabSelectListener != null) {
                tabSelectListener.onTabSelected(selectedIndex);
                updateSectionDesc(sections.get(selectedIndex), holder);
                sendTabTrack(textView.getContext(), tabItem.getPosition(), sectionBean.getMtjEventId());
            }
        }
    }

    private void applyScrollOffset(ColumnTabHolder holder) {
        holder.tabLayout.scrollTo(this.scrollOffset, 0);
    }

    private void sendTabTrack(Context context, int index, String eventId) {
        // The tracking id combines spmFlag with the tab position; the section's event id is sent
        // as the tag.
        String spmId = StatUtil.createId(spmFlag, index);
        StatTracker.track(context, new StatEvent.Builder()
                .setSpm(spmId)
                .setTag(eventId)
                .build());
    }

    /**
     * 更新Tab下的描述内容
     *
     * @param sectionBean section布局数据结构
     * @param holder      ColumnTabHolder: 持有的控件
     */
    private void updateSectionDesc(SectionBean sectionBean, ColumnTabHolder holder) {
        if (sectionBean == null || holder == null) {
            return;
        }
        String sectionDesc = sectionBean.getSectionDesc();
        // 没有tab下面的内容就收起来
        if (TextUtils.isEmpty(sectionDesc)) {
            // An empty description hides the whole description area under the tabs.
            holder.descLayout.setVisibility(View.GONE);
        } else {
            holder.descText.setText(sectionDesc);
            holder.descLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 适应箭头位置
     *
     * @param sectionSize 标签个数
     * @param holder      标签View Holder
     */
    private void updateArrow(int sectionSize, ColumnTabHolder holder) {
        if (holder == null) {
            return;
        }
        // The arrow shows only for one to four tabs; scrollable strips and an empty list hide it.
        if (sectionSize > 4 || sectionSize <= 0) {
            // hide arrow
            holder.arrowView.setVisibility(View.GONE);
        } else {
            try {
                // Posted so the strip has laid out and can report its middle position.
                holder.tabLayout.post(() -> alignArrow(holder));
            } catch (Exception ignored) {
                // 不正常退出
            }
        }
    }

    private static void alignArrow(ColumnTabHolder holder) {
        int arrowWidth = holder.arrowView.getWidth();
        float tabOffset = holder.tabLayout.getTabStripMiddle();
        // If the strip reports no positive middle, the arrow's position and visibility stay as
        // they were.
        if (tabOffset > 0) {
            RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) holder.arrowView.getLayoutParams();
            // The left margin is the strip middle plus half the arrow width, minus 1 dp.
            param.leftMargin = (int) (tabOffset + arrowWidth / 2F) - DensityUtils.dp2px(holder.arrowView.getContext(), 1);// 适应微调
            holder.arrowView.setLayoutParams(param);
            holder.arrowView.setVisibility(View.VISIBLE);
        }
    }

    public interface TabSelectListener {
        void onTabSelected(int index);
    }

    class ColumnTabHolder extends RecyclerView.ViewHolder {
        private TabLayout tabLayout;

        private LinearLayout descLayout;

        private TextView descText;

        private ImageView arrowView;

        ColumnTabHolder(View itemView) {
            super(itemView);
            tabLayout = (TabLayout) itemView.findViewById(R.id.tab_layout);
            tabLayout.setTabMode(2);
            descLayout = (LinearLayout) itemView.findViewById(R.id.tab_desc_layout);
            descText = (TextView) itemView.findViewById(R.id.tab_desc);
            arrowView = (ImageView) itemView.findViewById(R.id.tab_arrow);
        }
    }
}
