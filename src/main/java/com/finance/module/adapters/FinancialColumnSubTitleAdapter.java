/*
 * Data-bound subtitle row for one section. The constructor wraps the bean in a one-element list,
 * and bind sets the subtitle text to the section's more-description.
 */
package com.finance.module.adapters;

import android.databinding.DataBindingUtil;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.extend.DataBoundListAdapter;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.sylara.finance.app.model.SectionBean;
import com.finance.module.adapters.databinding.AdapterFinancialSubTitleBinding;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表子标题
 */
public class FinancialColumnSubTitleAdapter extends DataBoundListAdapter<SectionBean, AdapterFinancialSubTitleBinding> {
    private AdapterFinancialSubTitleBinding mDataBinding;
    private LinearLayoutHelper linearLayoutHelper = new LinearLayoutHelper();

    public FinancialColumnSubTitleAdapter(SectionBean bean) {
        List<SectionBean> list = new ArrayList<>();
        list.add(bean);
        // The adapter always holds exactly one item, so it shows exactly one row.
        replace(list);
    }

    @Override
    protected AdapterFinancialSubTitleBinding createBinding(ViewGroup parent) {
        mDataBinding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()),
                R.layout.adapter_financial_sub_title, parent, false);
        return mDataBinding;
    }

    @Override
    protected void bind(AdapterFinancialSubTitleBinding dataBinding, SectionBean item, int position) {
        // The null check skips text setting when the inflated layout lacks the subtitle view.
        if (dataBinding.subTitleText != null) {
            dataBinding.subTitleText.setText(item.getMoreDesc());
        }
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return linearLayoutHelper;
    }

    @Override
    public int getItemViewType(int position) {
        // Fixed view type 23.
        return 23;
    }
}
