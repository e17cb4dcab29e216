/*
 * Renders one horizontal tab strip built from the column list of a nest bean and reports tab taps
 * to an IndexCallback. bindHolder rebuilds every tab from scratch, colors the one at selectedIndex
 * and clamps the remembered horizontal scroll so the selected tab is reachable. The scroll offset
 * lives in this adapter. The strip's onScroll callback updates it, getScrollPosition reads it, and
 * a new instance can be seeded with it through the constructor, so it survives rebinds. A tap
 * stores the new index and notifies the callback but does not rebind by itself.
 */
package home.cards;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.baidu.finance.R;
import com.finance.module.adapters.views.LoanTabView;
import com.sylara.finance.app.model.SectionBean;
import com.sylara.finance.app.model.financial.FinancialModel;
import com.sylara.finance.base.MarginDelegateAdapter;
import com.sylara.finance.widget.tab.TabHorizontalScrollView;
import com.sylara.finance.widget.tab.TabLayout;

public class LoanTabAdapter extends MarginDelegateAdapter<RecyclerView.ViewHolder> implements TabHorizontalScrollView.OnScrollListener {

    /**
     * Index into the column list; after the list changes it may point past the end, which the
     * select() call below tolerates.
     */
    private int selectedIndex = 0;
    private FinancialModel.FinancialNestBean nestBean;
    private IndexCallback listener;
    /**
     * Horizontal offset in pixels, restored into the tab strip on each bind.
     */
    private int scrollX = 0;

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindHolder((LoanTabHolder) holder, position);
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public LoanTabAdapter(FinancialModel.FinancialNestBean nestBean, IndexCallback listener, int scrollX) {
        this.nestBean = nestBean;
        this.listener = listener;
        this.scrollX = scrollX;
    }

    @Override
    public LayoutHelper initLayoutHelper() {
        LinearLayoutHelper helper = new LinearLayoutHelper();
        helper.setBgColor(0xfff7f8fa);
        return helper;
    }

    @Override
    public int getItemViewType(int position) {
        return 74;
    }

    @NonNull
    public LoanTabHolder createHolder(@NonNull ViewGroup parent, int viewType) {
        View rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_loan_tab, parent, false);
        return new LoanTabHolder(rootView, this);
    }

    public void bindHolder(@NonNull LoanTabHolder holder, int position) {
        // Tabs are cleared first because a recycled holder still carries the tabs from its last
        // bind.
        holder.tabLayout.clearTabs();
        holder.tabLayout.setScrollListener(this);
        int totalWidth = 0;
        if (nestBean != null && nestBean.getColumnList() != null && nestBean.getColumnList().size() > 0) {
            for (int i = 0; i < nestBean.getColumnList().size(); i++) {
                SectionBean sectionBean = nestBean.getColumnList().get(i);
                String title = sectionBean.getSectionTitle();
                LoanTabView loanTabView = new LoanTabView(holder.tabLayout.getContext(), title);
                loanTabView.setTextColor(i == selectedIndex);
                // After the next line, totalWidth is the right edge of tab i and totalWidth -
                // itemWidth is its left edge, measured from text widths only.
                int itemWidth = loanTabView.getMeasuredTextWidth(title);
                totalWidth += itemWidth;
                if (i == selectedIndex) {
                    // Example: tabs 100, 120 and 80 wide with selectedIndex 2 give a left edge of
                    // 220 and a totalWidth of 300; a saved scrollX of 250 exceeds 220, so it is
                    // pulled back to 220.
                    if (scrollX > totalWidth - itemWidth) {
                        scrollX = totalWidth - itemWidth;
                    }
                    // Second clamp: if scrollX plus the width so far plus two 20dp paddings
                    // exceeds the screen width, scrollX is set to the selected tab's left edge.
                    // With 20dp = 60px on a 1080px screen, 220 + 300 + 120 = 640 does not exceed
                    // it, so scrollX stays 220.
                    if (scrollX + totalWidth + 2 * DensityUtils.dp2px(holder.tabLayout.getContext(), 20 ) > ScreenUtils.getScreenWidth(holder.tabLayout.getContext())) {
                        scrollX = totalWidth - itemWidth;
                    }
                }
                TabLayout.TabItem item = holder.tabLayout.newTab().setCustomView(loanTabView);
                holder.tabLayout.addTab(item);
            }
            // Listeners are attached in a second pass over the strip's own tabs, and each lambda
            // captures its own copy of i.
            for (int i = 0; i < holder.tabLayout.getTabCount(); i++) {
                TabLayout.TabItem tabAt = holder.tabLayout.getTabAt(i);
                if (tabAt != null && tabAt.getCustomView() != null) {
                    final int index = i;
                    tabAt.getCustomView().setOnClickListener(v -> onTabClick(index, v));
                }
            }
            try{
                // If the stored index no longer has a tab, the resulting exception is swallowed
                // and no tab is selected.
                holder.tabLayout.getTabAt(selectedIndex).select();
            }catch (Exception e){/*之前选中的tab可能已不存在*/}
        }
        // A strip with zero width has not been laid out yet, so the scroll is deferred with post
        // until after layout.
        if (holder.tabLayout.getWidth() > 0) {
            holder.tabLayout.scrollTo(scrollX, 0);
        } else {
            holder.tabLayout.post(() -> this.restoreScroll(holder));
        }
    }

    private void onTabClick(int clickIndex, View v) {
        this.setSelectedIndex(clickIndex);
        // Requires the non-null callback given to the constructor.
        listener.onIndexChanged(clickIndex);

    }

    private void restoreScroll(LoanTabHolder holder) {
        holder.tabLayout.scrollTo(scrollX, 0);
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    public int getScrollPosition() {
        return scrollX;
    }

    public static class LoanTabHolder extends RecyclerView.ViewHolder {

        public TabLayout tabLayout;

        public LoanTabHolder(View v, TabHorizontalScrollView.OnScrollListener listener) {
            super(v);
            tabLayout = (TabLayout) v.findViewById(R.id.adapter_loan_tablayout);
            tabLayout.setTabMode(2);
        }
    }

    @Override
    public void onScroll(int scrollPosition) {
        // A reported position of 0 is ignored, so scrolling back to the very start does not
        // overwrite the stored offset.
        if (scrollPosition != 0) {
            scrollX = scrollPosition;
        }
    }


    @Override
    public int getItemCount() {
        // Always one row, even when the column list is null or empty; the strip is then blank.
        return 1;
    }
}
