/*
 * Renders one row holding a horizontal tab strip, with one tab per entry in the nest bean's column
 * list, and keeps the strip's horizontal scroll offset across rebinds. The constructor seeds the
 * offset, onScroll records nonzero offsets reported by the tab layout, and onBindViewHolder
 * rebuilds every tab, adjusts the offset so the selected tab can be seen, then scrolls back to it.
 * A tab click stores the index through setSelectedPosition and passes it to the loan controller.
 * setSelectedPosition does not notify, so the tab colors change only on the next bind.
 */
package com.finance.module.adapters;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.sylara.finance.app.model.financial.FinancialModel;
import com.sylara.finance.widget.tab.TabHorizontalScrollView;
import com.sylara.finance.widget.tab.TabLayout;
import com.finance.module.adapters.utils.FinancialLoanController;
import com.finance.module.adapters.views.LoanTabView;

import home.cards.DensityUtils;
import home.cards.ScreenUtils;

public class LoanTabAdapter extends DelegateAdapter.Adapter<LoanTabAdapter.LoanTabHolder> implements TabHorizontalScrollView.OnScrollListener {
    private FinancialModel.FinancialNestBean financialNestBean;

    /**
     * Index of the highlighted tab; bind colors that tab's text and selects it.
     */
    private int selectedPosition = 0;
    /**
     * Horizontal scroll offset in pixels, applied at the end of every bind; getScrolledDistance
     * exposes it so a new adapter can be built with the same offset.
     */
    private int scrolledDistance = 0;

    private FinancialLoanController financialLoanController;

    public LoanTabAdapter(FinancialModel.FinancialNestBean financialNestBean,
                          FinancialLoanController financialLoanController,
                          int scrolledDistance) {
        this.financialNestBean = financialNestBean;
        this.financialLoanController = financialLoanController;
        this.scrolledDistance = scrolledDistance;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new LinearLayoutHelper();
    }

    @NonNull
    @Override
    public LoanTabHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new LoanTabHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_loan_tab, parent, false), this);
    }

    @Override
    public void onBindViewHolder(@NonNull LoanTabHolder holder, int position) {
        // Bind adds one tab per column, so old tabs are cleared first; otherwise a rebind would
        // duplicate them.
        holder.tabLayout.clearTabs();
        holder.tabLayout.setScrollListener(this);
        if (financialNestBean != null && financialNestBean.getColumnList() != null && financialNestBean.getColumnList().size() > 0) {
            int offset = 0;
            for (int i = 0; i < financialNestBean.getColumnList().size(); i++) {
                String title = financialNestBean.getColumnList().get(i).getSectionTitle();
                LoanTabView loanTabView = new LoanTabView(holder.tabLayout.getContext(), title);
                loanTabView.setTextColor(i == selectedPosition);
                //计算title的width
                int width = loanTabView.getMeasuredTextWidth(title);
                // offset is the running sum of text widths through tab i, so offset - width is tab
                // i's left edge (text widths only).
                offset = offset + width;
                //计算当前需要解析length tab可以scroll的距离
                if (i == selectedPosition) {
                    //计算tab view总体size
                    int allTableWidth = offset + DensityUtils.dp2px(holder.tabLayout.getContext(), 20.0F) * 2;
                    // Example: widths 100, 120 and 80 with tab 1 selected give offset 220 and a
                    // left edge of 100; a saved scroll of 150 is cut to 100 so the selected tab's
                    // start is not scrolled past.
                    if (scrolledDistance > offset - width) {
                        scrolledDistance = offset - width;
                    }
                    // If the width through the selected tab, plus 20dp of padding on each side,
                    // plus the scroll exceeds the screen width, the scroll is set to that tab's
                    // left edge instead.
                    if (allTableWidth + scrolledDistance > ScreenUtils.getScreenWidth(holder.tabLayout.getContext())) {
                        scrolledDistance = offset - width;
                    }
                }
                //添加tab至tabLayout
                holder.tabLayout.addTab(holder.tabLayout.newTab()
                        .setCustomView(loanTabView));
            }

            for (int i = 0; i < holder.tabLayout.getTabCount(); i++) {
                TabLayout.TabItem tab = holder.tabLayout.getTabAt(i);
                if (tab != null && tab.getCustomView() != null) {
                    // Copies i into a final local so that each click lambda captures its own
                    // index.
                    final int entry = i;
                    tab.getCustomView().setOnClickListener(v -> {
                        setSelectedPosition(entry);
                        financialLoanController.onPositionSelected(entry);
                    });
                }
            }

            // selectedPosition may not match any tab, for example after the column list shrinks;
            // any exception from selecting it is ignored and the bind still scrolls.
            try {
                holder.tabLayout.getTabAt(selectedPosition).select();
            } catch (Exception ex) {

            }
        }
        // Runs even when there are no columns, restoring the last recorded offset.
        holder.tabLayout.scrollTo(scrolledDistance, 0);
    }

    @Override
    public int getItemCount() {
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        return 74;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    public int getScrolledDistance() {
        return scrolledDistance;
    }

    @Override
    public void onScroll(int scrollX) {
        // A reported offset of 0 is ignored, so scrolling back to the start leaves the previously
        // saved distance in place.
        if (scrollX != 0) {
            scrolledDistance = scrollX;
        }
    }

    public static class LoanTabHolder extends RecyclerView.ViewHolder {
        public TabLayout tabLayout;

        public LoanTabHolder(View itemView, TabHorizontalScrollView.OnScrollListener onScrollListener) {
            super(itemView);
            tabLayout = itemView.findViewById(R.id.adapter_loan_tablayout);
            tabLayout.setTabMode(2);
        }
    }
}
