package com.finance.module.adapters;

import android.databinding.DataBindingUtil;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.extend.DataBoundListAdapter;
import com.alibaba.android.vlayout.layout.ColumnLayoutHelper;
import com.baidu.finance.common.webview.WebBrowser;
import com.baidu.finance.xmodel.NavigationBarBean;
import com.bumptech.glide.g;
import com.finance.module.adapters.databinding.AdapterNavigatorSpanViewBinding;

import gpt.Analytics;
import gpt.ReportRequest;
import gpt.SpmEncoder;

import java.util.List;

/**
 * 头部功能模块
 */
public class HomeNavigatorSpanAdapter extends DataBoundListAdapter<NavigationBarBean, AdapterNavigatorSpanViewBinding> {


    /**
     * Navigation entries laid out in columns. Each entry opens its jump URL when tapped.
     */
    public HomeNavigatorSpanAdapter(List<NavigationBarBean> beanList) {
        replace(beanList);
    }

    @Override
    public int getItemViewType(int position) {
        // Every instance returns the same view type, so bindings are shared between instances.
        return 20;
    }

    @Override
    protected AdapterNavigatorSpanViewBinding createBinding(ViewGroup parent) {
        return DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.adapter_navigator_span_view, parent, false);
    }

    @Override
    protected void bind(AdapterNavigatorSpanViewBinding binding, NavigationBarBean bean, int position) {
        binding.setBean(bean);
        // No icon request is made when the icon URL is empty.
        if (!TextUtils.isEmpty(bean.getFunctionIcon())) {
            g.b(binding.getRoot().getContext()).a(bean.getFunctionIcon()).d().a(R.drawable.adapter_navigator_item_icon).b(R.drawable.adapter_navigator_item_icon).a(binding.adapterNavigatorSpanImage);
        }
        // Reports the click before opening the page. The spm uses the position captured at bind
        // time, and a null spmFlag falls back to empty strings.
        binding.getRoot().setOnClickListener(v -> {
            String spm = SpmEncoder.encode(spmFlag, position);
            Analytics.report(v.getContext(), new ReportRequest.Builder()
                    .spm(spm)
                    .url(bean.getJumpUrl())
                    .fromSpm(spmFlag != null ? spmFlag.spm : "")
                    .refSpm(spmFlag != null ? spmFlag.spm : "")
                    .build());
            WebBrowser.start(v.getContext(), bean.getJumpUrl(), spm, spmFlag != null ? spmFlag.spm : "");
        });
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new ColumnLayoutHelper();
    }
}
