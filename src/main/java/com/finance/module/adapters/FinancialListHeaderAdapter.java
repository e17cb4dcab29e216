/*
 * Shows one sticky header row of four sort tabs and turns tab taps into sort codes for the
 * injected controller. The tabs and their listener are built once, when the view holder is
 * created. Binding does nothing, because the row carries no per-position data. The current code
 * lives in sortState: tab selection picks an even number, and each reselect flips its low bit, so
 * the controller gets one code per tab and direction.
 */
package com.finance.module.adapters;

import android.databinding.DataBindingUtil;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.StickyLayoutHelper;
import com.sylara.finance.widget.tab.TabLayout;
import com.finance.module.adapters.databinding.AdapterFinancialListHeaderBinding;
import com.finance.module.adapters.utils.FinancialListHeaderController;
import com.finance.module.adapters.views.FianancialListHeaderItemView;

public class FinancialListHeaderAdapter extends DelegateAdapter.Adapter<FinancialListHeaderAdapter.FinancialListHeaderViewHolder> {

    private String[] tabNames = new String[]{"综合排序", "收益率", "投资期限", "起投金额"};
    /**
     * The sticky helper keeps the header pinned at the top of the virtual layout while the list
     * scrolls beneath it.
     */
    private StickyLayoutHelper stickyLayoutHelper = new StickyLayoutHelper();
    private FinancialListHeaderController financialListHeaderController;
    /**
     * Last code sent to the controller, kept on the adapter so a reselect can toggle it.
     */
    private int sortState = 0;

    public FinancialListHeaderAdapter(FinancialListHeaderController mFinancialListHeaderController) {
        financialListHeaderController = mFinancialListHeaderController;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return stickyLayoutHelper;
    }

    @Override
    public FinancialListHeaderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        AdapterFinancialListHeaderBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.adapter_financial_list_header, parent, false);
        int size = tabNames.length;
        for (int i = 0; i < size; i++) {
            FianancialListHeaderItemView item = new FianancialListHeaderItemView(parent.getContext(), tabNames[i]);
            binding.financialListHeaderTab.addTab(binding.financialListHeaderTab.newTab().setCustomView(item));
        }
        binding.financialListHeaderTab.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Each tab owns the pair 2p and 2p+1. Selecting the tab at position 2 sends 4, and
                // switching tabs always restarts at the even code.
                sortState = tab.getPosition() * 2;
                financialListHeaderController.selectSort(sortState);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                // XOR with 1 flips between the two codes of the current tab: 4 becomes 5, then 4
                // again on the next reselect.
                sortState = sortState ^ 1;
                financialListHeaderController.selectSort(sortState);
            }
        });
        return new FinancialListHeaderViewHolder(binding.getRoot());
    }

    @Override
    public void onBindViewHolder(FinancialListHeaderViewHolder holder, int position) {

    }

    @Override
    public int getItemViewType(int position) {
        return 24;
    }

    @Override
    public int getItemCount() {
        return 1;
    }

    public static class FinancialListHeaderViewHolder extends RecyclerView.ViewHolder {
        public FinancialListHeaderViewHolder(View view) {
            super(view);
        }
    }


}
