/*
 * Shows navigation entries in a single column row whose item count is taken from the list given at
 * construction. Each cell is bound from a NavigationBarBean with an icon loaded through Glide. A
 * cell's float label appears only after its icon has loaded and the bean has float text. Tapping a
 * cell records a stat event and opens the jump URL in the in-app browser, both tagged with the id
 * built from spmFlag and the position.
 */
package com.finance.module.adapters;

import android.databinding.DataBindingUtil;
import android.graphics.drawable.Drawable;
import home.cards.StatParams;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.extend.DataBoundListAdapter;
import com.alibaba.android.vlayout.layout.ColumnLayoutHelper;
import com.sylara.finance.app.component.web.WebBrowser;
import com.sylara.finance.app.model.NavigationBarBean;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.finance.module.adapters.databinding.AdapterNavigatorVertViewBinding;

import home.cards.StatTracker;
import home.cards.StatEvent;
import home.cards.StatUtil;

import java.util.List;

/**
 * 小模块首页功能
 */

public class HomeNavigatorVertAdapter extends DataBoundListAdapter<NavigationBarBean, AdapterNavigatorVertViewBinding> {
    /**
     * Read only when a cell is clicked. When it is null, empty strings are sent as action, tag and
     * browser key.
     */
    public StatParams spmFlag;

    /**
     * A single helper is returned by every call to onCreateLayoutHelper, so the item count set in
     * the constructor is kept.
     */
    ColumnLayoutHelper columnLayoutHelper = new ColumnLayoutHelper();

    public HomeNavigatorVertAdapter(List<NavigationBarBean> beanList) {
        replace(beanList);
        // The helper's item count is fixed here from the first list; for example, five beans set
        // it to 5.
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
        // Hidden on every bind so a recycled cell does not keep the previous bean's label. Only a
        // successful icon load can show it again.
        binding.adapterNavigatorFloatText.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(bean.getFunctionIcon())) {
            // Both callbacks return false, so Glide still puts the loaded image or the error
            // drawable into the view itself.
            Glide.with(binding.getRoot().getContext()).load(bean.getFunctionIcon()).listener(new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    if (!TextUtils.isEmpty(bean.getFloatText())) {
                        binding.adapterNavigatorFloatText.setText(bean.getFloatText());
                        binding.adapterNavigatorFloatText.setVisibility(View.VISIBLE);
                    }
                    return false;
                }
            }).apply(new RequestOptions().dontAnimate().placeholder(R.drawable.adapter_navigator_item_icon)
                    .error(R.drawable.adapter_navigator_item_icon)).into(binding.adapterNavigatorVertImage);
        } else {
            // Cancels any pending load so that a late image from a previously bound bean does not
            // land in this cell.
            Glide.with(binding.getRoot().getContext()).clear(binding.adapterNavigatorVertImage);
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
        return columnLayoutHelper;
    }
}
