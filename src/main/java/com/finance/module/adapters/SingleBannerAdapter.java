/*
 * Lays out banner images from a list, one per row item, in a linear vlayout section with a white
 * background. onCreateViewHolder sizes each item from the list size at creation time: full width
 * with side padding for one item, or fixed-height half-width tiles for more. onBindViewHolder adds
 * small inner padding by position and loads the image with Glide over a placeholder. It also wires
 * a click that records a tracked event and opens the item's title value in the web browser.
 */
package com.finance.module.adapters;

import android.graphics.Color;
import home.cards.StatParams;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.sylara.finance.app.component.web.WebBrowser;
import com.sylara.finance.widget.banner.FNBanner;
import com.bumptech.glide.Glide;

import home.cards.StatTracker;
import home.cards.DensityUtils;
import home.cards.StatEvent;
import home.cards.ScreenUtils;
import home.cards.StatUtil;

import java.util.List;

public class SingleBannerAdapter extends DelegateAdapter.Adapter<SingleBannerAdapter.SingleBannerViewHolder> {
    public StatParams spmFlag;

    private List<FNBanner.BannerItem> bannerItems;
    /**
     * Bottom margin in pixels applied to each item; the one-argument constructor uses 0.
     */
    private final int marginBottom;

    public SingleBannerAdapter(List<FNBanner.BannerItem> bannerItems) {
        this(bannerItems, 0);
    }

    public SingleBannerAdapter(List<FNBanner.BannerItem> bannerItems, int marginBottom) {
        this.bannerItems = bannerItems;
        this.marginBottom = marginBottom;
    }

    @Override
    public int getItemViewType(int position) {
        return 19;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        LinearLayoutHelper linearLayoutHelper = new LinearLayoutHelper();
        linearLayoutHelper.setBgColor(Color.WHITE);
        return linearLayoutHelper;
    }

    @Override
    public SingleBannerAdapter.SingleBannerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_single_banner_layout, parent, false);
        int screenWidth = ScreenUtils.getScreenWidth(parent.getContext());
        int padding = parent.getContext().getResources().getDimensionPixelSize(R.dimen.adapter_common_margin);
        if (bannerItems != null) {
            // Width examples with a 1080px screen and 45px padding: two items give (1080 - 90) / 2
            // = 495px; three or more give (int)(1080 - 67.5) / 2 = 1012 / 2 = 506px. Multi-item
            // tiles are 80dp tall.
            if (bannerItems.size() <= 1) {
                view.setPadding(padding, 0, padding, 0);
            } else if (bannerItems.size() == 2) {
                int viewW = (screenWidth - 2 * padding) / 2;
                view.setLayoutParams(new VirtualLayoutManager.LayoutParams(viewW, DensityUtils.dp2px(parent.getContext(), 80)));
            } else {
                int viewW = (int) (screenWidth - 1.5 * padding) / 2;
                view.setLayoutParams(new VirtualLayoutManager.LayoutParams(viewW, DensityUtils.dp2px(parent.getContext(), 80)));
            }
        }

        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        // The margin is set only when the params are vlayout params, which both multi-item
        // branches create; for a single item it depends on the params the inflation produced.
        if (layoutParams instanceof VirtualLayoutManager.LayoutParams) {
            ((VirtualLayoutManager.LayoutParams) layoutParams).setMargins(0, 0, 0, marginBottom);
        }

        return new SingleBannerViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SingleBannerViewHolder holder, int position) {
        if (bannerItems != null) {
            final FNBanner.BannerItem bannerItem = bannerItems.get(position);

            // Inner gaps: the first item gets 4dp on its right, the last 4dp on its left, and
            // middle ones 5dp on both sides; with three items that gives right 4, both 5, left 4.
            if (bannerItems.size() > 1) {
                if (position == 0) {
                    holder.itemView.setPadding(0, 0, DensityUtils.dp2px(holder.itemView.getContext(), 4), 0);
                } else if (position == bannerItems.size() - 1) {
                    holder.itemView.setPadding(DensityUtils.dp2px(holder.itemView.getContext(), 4), 0, 0, 0);
                } else {
                    holder.itemView.setPadding(DensityUtils.dp2px(holder.itemView.getContext(), 5), 0, DensityUtils.dp2px(holder.itemView.getContext(), 5), 0);
                }
            }

            // The placeholder goes into its own view and is set on every bind, whatever the image
            // URL.
            int placeholderDrawable = bannerItems.size() <= 1 ? R.drawable.banner_default : R.drawable.adapter_banner_multi_default;
            holder.bannerDefaultImage.setImageResource(placeholderDrawable);
            if (!TextUtils.isEmpty(bannerItem.getImageUrl())) {
                Glide.with(holder.itemView.getContext().getApplicationContext())
                        .load(bannerItem.getImageUrl())
                        .into(holder.bannerImage);
            } else {
                // Clearing cancels any load still bound to the recycled view, so an item without a
                // URL doesn't show the previous item's image.
                Glide.with(holder.itemView.getContext().getApplicationContext()).clear(holder.bannerImage);
            }
            holder.bannerImage.setOnClickListener((v) -> {
                // The id index here is the zero-based position.
                String spm = StatUtil.createId(spmFlag, position);
                StatTracker.track(v.getContext(), new StatEvent.Builder()
                        .setSpm(spm)
                        .setUrl(bannerItem.getTitle())
                        .setTag(spmFlag != null ? spmFlag.key : "")
                        .setAction(spmFlag != null ? spmFlag.key : "")
                        .build());
                // The item's title value is used as the address to open and as the tracked URL.
                WebBrowser.start(v.getContext(), bannerItem.getTitle(), spm, spmFlag != null ? spmFlag.key : "");
            });
        }
    }

    @Override
    public int getItemCount() {
        return bannerItems == null ? 0 : bannerItems.size();
    }

    public class SingleBannerViewHolder extends RecyclerView.ViewHolder {

        ImageView bannerImage;
        ImageView bannerDefaultImage;

        public SingleBannerViewHolder(View itemView) {
            super(itemView);
            bannerImage = itemView.findViewById(R.id.adapter_single_banner_image);
            bannerDefaultImage = itemView.findViewById(R.id.adapter_single_banner_placeholder);
        }
    }
}
