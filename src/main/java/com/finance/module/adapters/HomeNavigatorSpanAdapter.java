/*
 * Shows a list of navigation entries as the columns of a vlayout ColumnLayoutHelper. Each
 * NavigationBarBean is bound into a data-bound cell whose icon Glide loads from the bean's icon
 * URL. Tapping an entry records a stat event and opens its jump URL in the in-app browser. Both
 * are tagged with the id built from spmFlag and the entry's position.
 */
package com.finance.module.adapters;

import android.databinding.DataBindingUtil;
import home.cards.StatParams;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.extend.DataBoundListAdapter;
import com.alibaba.android.vlayout.layout.ColumnLayoutHelper;
import com.sylara.finance.app.component.web.WebBrowser;
import com.sylara.finance.app.model.NavigationBarBean;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.finance.module.adapters.databinding.AdapterNavigatorSpanViewBinding;

import home.cards.StatTracker;
import home.cards.StatEvent;
import home.cards.StatUtil;

import java.util.List;

/**
 * 头部功能模块
 */
public class HomeNavigatorSpanAdapter extends DataBoundListAdapter<NavigationBarBean, AdapterNavigatorSpanViewBinding> {
    /**
     * Read only when an entry is clicked. When it is null, empty strings are sent as action, tag
     * and browser key.
     */
    public StatParams spmFlag;


    public HomeNavigatorSpanAdapter(List<NavigationBarBean> beanList) {
        replace(beanList);
    }

    @Override
    public int getItemViewType(int position) {
        return 20;
    }

    @Override
    protected AdapterNavigatorSpanViewBinding createBinding(ViewGroup parent) {
        return DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.adapter_navigator_span_view, parent, false);
    }

    @Override
    protected void bind(AdapterNavigatorSpanViewBinding binding, NavigationBarBean bean, int position) {
        binding.setBean(bean);
        // Placeholder and error both use the default icon, and dontAnimate stops a fade when a
        // recycled cell receives a new image.
        if (!TextUtils.isEmpty(bean.getFunctionIcon())) {
            Glide.with(binding.getRoot().getContext()).load(bean.getFunctionIcon()).apply(new RequestOptions().dontAnimate()
                    .placeholder(R.drawable.adapter_navigator_item_icon).error(R.drawable.adapter_navigator_item_icon)).into(binding.adapterNavigatorSpanImage);
        } else {
            // With no icon URL, any pending load on this recycled view is cancelled first.
            // Otherwise a late image from a previous bean could overwrite the default icon set on
            // the next line.
            Glide.with(binding.getRoot().getContext()).clear(binding.adapterNavigatorSpanImage);
            binding.adapterNavigatorSpanImage.setImageResource(R.drawable.adapter_navigator_item_icon);
        }
        binding.getRoot().setOnClickListener(v -> {
            String spm = StatUtil.createId(spmFlag, position);
            StatTracker.track(v.getContext(), new StatEvent.Builder()
                    .setSpm(spm)
                    .setUrl(bean.getJumpUrl())
                    .setAction(spmFlag != null ? spmFlag.key : "")
                    .setTag(spmFlag != null ? spmFlag.key : "")
                    .build());
            WebBrowser.start(v.getContext(), bean.getJumpUrl(), spm, spmFlag != null ? spmFlag.key : "");
        });
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        // Creates a fresh column helper on each call.
        return new ColumnLayoutHelper();
    }
}
