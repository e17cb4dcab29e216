/*
 * Caches the banner widget found in a RecyclerView item view, so an adapter can bind it without
 * looking it up again.
 */
package com.finance.module.adapters.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.sylara.finance.widget.banner.FNBanner;
import com.finance.module.adapters.R;

public class BannerViewHolder extends RecyclerView.ViewHolder {
    public FNBanner banner;
    public BannerViewHolder(View itemView) {
        super(itemView);
        banner = itemView.findViewById(R.id.adapter_banner_view);
    }
}
