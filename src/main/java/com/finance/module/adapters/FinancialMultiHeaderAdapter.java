/*
 * Data-bound header row that lists sections as tabs. setDatas wraps the whole section list as one
 * item, so the adapter shows a single row. bind rebuilds that row's tabs, one
 * FinancialIndicatorView per section, with the first tab marked. A tab click tracks an event and
 * passes the tab index to the controller. The header's height (70dp in pixels) and on-screen
 * position can be queried. The position queries read the binding saved at bind time and return 0
 * until a bind has run.
 */
package com.finance.module.adapters;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.extend.DataBoundListAdapter;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.sylara.finance.widget.tab.TabLayout;
import com.sylara.finance.app.model.SectionBean;
import com.finance.module.adapters.databinding.AdapterFinanacialMultiHeaderBinding;
import com.finance.module.adapters.utils.FinancialMultiHeaderController;
import com.finance.module.adapters.views.FinancialIndicatorView;

import home.cards.StatTracker;
import home.cards.DensityUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 多标签头部
 */
public class FinancialMultiHeaderAdapter
        extends DataBoundListAdapter<List<SectionBean>, AdapterFinanacialMultiHeaderBinding> {
    /**
     * Holds the most recent binding. The position queries read it, so they return 0 until a layout
     * has been inflated.
     */
    private AdapterFinanacialMultiHeaderBinding mDataBinding;
    private LinearLayoutHelper layoutHelper = new LinearLayoutHelper();
    private static int viewHeightDp = 70;
    private int viewHeight = 0;
    private FinancialMultiHeaderController controller;
    private Context context;

    public FinancialMultiHeaderAdapter(FinancialMultiHeaderController controller, Context context) {
        this.controller = controller;
        this.context = context;
        // Converted once with the constructor's context density. At density 3, for example, 70dp
        // gives 210 px.
        viewHeight = DensityUtils.dp2px(context, viewHeightDp);
    }

    public void setDatas(List<SectionBean> beans) {
        List<List<SectionBean>> parentList = new ArrayList<>();
        parentList.add(beans);
        replace(parentList);
        // A full refresh follows the replace, so bind runs again and rebuilds every tab from the
        // new list.
        notifyDataSetChanged();
    }

    @Override
    protected AdapterFinanacialMultiHeaderBinding createBinding(ViewGroup parent) {
        mDataBinding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()),
                R.layout.adapter_finanacial_multi_header, parent, false);
        return mDataBinding;
    }

    @Override
    protected void bind(AdapterFinanacialMultiHeaderBinding binding, List<SectionBean> item, int position) {
        // A null or empty list returns early, leaving the previous tabs and the saved binding
        // unchanged.
        if (item == null || item.size() == 0) {
            return;
        }
        mDataBinding = binding;
        // Tabs are cleared first, so a rebind does not append duplicates.
        binding.adapterHeaderTablayout.removeAllTabs();
        for (int i = 0; i < item.size(); i++) {
            SectionBean bean = item.get(i);
            binding.adapterHeaderTablayout.addTab(binding.adapterHeaderTablayout.newTab()
                    .setCustomView(new FinancialIndicatorView(context, bean.getSectionTitle(), bean.getSectionDesc(), i == 0)));
        }

        for (int i = 0; i < binding.adapterHeaderTablayout.getTabCount(); i++) {
            TabLayout.TabItem tab = binding.adapterHeaderTablayout.getTabAt(i);
            if (tab != null) {
                // The index is copied into a final local so the lambda can capture it.
                final int finalI = i;
                tab.getCustomView().setOnClickListener((v) -> {
                    StatTracker.trackEvent(context, "A_Finance_QuickButton");
                    setSelectedPosition(finalI);
                    // The controller receives the tab index, which matches the section's index in
                    // the bound list.
                    controller.onViewClick(finalI);
                });

            }
        }
        // Tab 0's indicator is shown on every bind, so a rebind puts the highlight back on the
        // first section whichever tab was last clicked.
        if (mDataBinding.adapterHeaderTablayout.getTabCount() > 0 &&
                mDataBinding.adapterHeaderTablayout.getTabAt(0).getCustomView() != null
                && mDataBinding.adapterHeaderTablayout.getTabAt(0).getCustomView() instanceof FinancialIndicatorView) {
            FinancialIndicatorView binderView = (FinancialIndicatorView) mDataBinding
                    .adapterHeaderTablayout.getTabAt(0).getCustomView();
            binderView.showIndicator(true);
        }
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return layoutHelper;
    }

    public void setSelectedPosition(int position) {
        if (mDataBinding != null
                && mDataBinding.adapterHeaderTablayout != null
                && mDataBinding.adapterHeaderTablayout.getTabCount() > position) {
        }
    }

    @Override
    public int getItemViewType(int position) {
        return 9;
    }

    /**
     * Pixel height computed in the constructor from viewHeightDp.
     */
    public int getHeight() {
        return this.viewHeight;
    }

    /**
     * Returns the header's top on screen plus the header height. For example, a top at 300 px with
     * a height of 210 px gives 510.
     */
    public int getRawY() {
        int yInWindow = 0;
        int[] location = new int[2];
        if (mDataBinding != null && mDataBinding.financialHeaderConstraint != null) {
            mDataBinding.financialHeaderConstraint.getLocationOnScreen(location);
            yInWindow = location[1] + viewHeight;
        }
        return yInWindow;
    }

    public static int getViewHeightDp() {
        return viewHeightDp;
    }

    /**
     * Uses getLocationOnScreen, so the value is the header's top in screen coordinates.
     */
    public int getYInWindow() {
        int yInWindow = 0;
        int[] location = new int[2];
        if (mDataBinding != null && mDataBinding.financialHeaderConstraint != null) {
            mDataBinding.financialHeaderConstraint.getLocationOnScreen(location);
            yInWindow = location[1];
        }
        return yInWindow;
    }
}
