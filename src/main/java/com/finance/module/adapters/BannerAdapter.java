/*
 * Shows one white banner row in a DelegateAdapter section. The list is held by reference, and the
 * layout helper is built once in the constructor and returned each time one is requested. The row
 * is always counted, even with no items. It is filled only when the list is non-empty, and taps on
 * banner images are given a listener that does nothing.
 */
package com.finance.module.adapters;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.SingleLayoutHelper;
import com.sylara.finance.widget.banner.FNBanner;
import com.finance.module.adapters.holder.BannerViewHolder;

import java.util.List;

public class BannerAdapter extends DelegateAdapter.Adapter<BannerViewHolder> {

    private SingleLayoutHelper linearLayoutHelper;
    private List<FNBanner.BannerItem> items;


    public BannerAdapter(List<FNBanner.BannerItem> datas){
        linearLayoutHelper = new SingleLayoutHelper();
        linearLayoutHelper.setBgColor(Color.WHITE);
        items = datas;
    }

    @Override
    public int getItemViewType(int position) {
        return 3;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return linearLayoutHelper;
    }

    @Override
    public BannerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BannerViewHolder(
                LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_banner_layout,parent,false));
    }

    @Override
    public void onBindViewHolder(BannerViewHolder holder, int position) {

        // A null or empty list leaves the banner with whatever data it had before.
        if(items!=null && items.size()>0){
            holder.banner.setData(items);
            holder.banner.setBannerImgClickListener((type, url, position1) -> {
            });
        }

    }

    @Override
    public int getItemCount() {
        return 1;
    }

}
