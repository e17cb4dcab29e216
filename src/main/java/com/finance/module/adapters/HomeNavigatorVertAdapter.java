package com.finance.module.adapters;

import android.databinding.DataBindingUtil;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.extend.DataBoundListAdapter;
import com.alibaba.android.vlayout.layout.ColumnLayoutHelper;
import com.baidu.finance.common.webview.WebBrowser;
import com.baidu.finance.xmodel.NavigationBarBean;
import com.bumptech.glide.g;
import com.bumptech.glide.request.e;
import com.finance.module.adapters.databinding.AdapterNavigatorVertViewBinding;

import gpt.Analytics;
import gpt.ReportRequest;
import gpt.SpmEncoder;
import gpt.DrawableResource;
import gpt.ImageTarget;

import java.util.List;

/**
 * 小模块首页功能
 */

public class HomeNavigatorVertAdapter extends DataBoundListAdapter<NavigationBarBean, AdapterNavigatorVertViewBinding> {

    /**
     * Created once and returned by every onCreateLayoutHelper call. Its item count is set only in
     * the constructor, from the initial list.
     */
    ColumnLayoutHelper columnLayoutHelper = new ColumnLayoutHelper();

    /**
     * beanList must not be null, because size() is called on it.
     */
    public HomeNavigatorVertAdapter(List<NavigationBarBean> beanList) {
        replace(beanList);
        columnLayoutHelper.setItemCount(beanList.size());
    }

    @Override
    public int getItemViewType(int position) {
        return 21;
    }

    @Override
    protected AdapterNavigatorVertViewBinding createBinding(ViewGroup parent) {
        return DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.adapter_navigator_vert_view, parent, false);
    }

    @Override
    protected void bind(AdapterNavigatorVertViewBinding binding, NavigationBarBean bean, int position) {
        binding.setBean(bean);
        // Hidden on every bind so a recycled view does not show the previous item's text. It is
        // made visible again only from onResourceReady, so an entry with an empty icon URL never
        // shows its float text.
        binding.adapterNavigatorFloatText.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(bean.getFunctionIcon())) {
            g.b(binding.getRoot().getContext()).a(bean.getFunctionIcon()).d().a(new e<String, DrawableResource>() {
                @Override
                public boolean onException(Exception e, String model, ImageTarget<DrawableResource> target, boolean isFirstResource) {
                    return false;
                }

                @Override
                public boolean onResourceReady(DrawableResource resource, String model, ImageTarget<DrawableResource> target, boolean isFromMemoryCache, boolean isFirstResource) {
                    // The float text appears only once the icon is ready, and only if the bean has
                    // non-empty text.
                    if (!TextUtils.isEmpty(bean.getFloatText())) {
                        binding.adapterNavigatorFloatText.setText(bean.getFloatText());
                        binding.adapterNavigatorFloatText.setVisibility(View.VISIBLE);
                    }
                    return false;
                }
            }).a().a(R.drawable.adapter_navigator_item_icon).b(R.drawable.adapter_navigator_item_icon).a(binding.adapterNavigatorVertImage);
        }
        // Reports the click before opening the page, using the position captured at bind time. A
        // null spmFlag falls back to empty strings.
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
        return columnLayoutHelper;
    }
}
