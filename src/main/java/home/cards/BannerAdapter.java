/*
 * Renders a list of banner images as one linear section of a vlayout-based list, one row per
 * banner. Sizing is decided when a holder is created, from the list size at that moment: a single
 * banner gets side padding, and two or more get a fixed-width cell 80dp high. Binding then sets
 * inner padding by position and a placeholder chosen by the same size rule. It loads the image URL
 * and wires a click that records a tracking event and opens the banner's link in the in-app
 * browser.
 */
package home.cards;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.baidu.finance.R;
import com.sylara.finance.app.component.web.WebBrowser;
import com.sylara.finance.base.MarginDelegateAdapter;
import com.sylara.finance.pandora.glide.GlideRequestsFactory;
import com.sylara.finance.widget.banner.FNBanner;

import java.util.List;

public class BannerAdapter extends MarginDelegateAdapter<BannerAdapter.BannerHolder> {

    /**
     * May be null; every reader checks for null and treats it as an empty list.
     */
    private List<FNBanner.BannerItem> banners;
    /**
     * Pixel gap placed below each item, applied only when the item view ends up with vlayout
     * layout params.
     */
    private final int bottomMargin;

    /**
     * Same as the two-argument form with no bottom gap.
     */
    public BannerAdapter(List<FNBanner.BannerItem> banners) {
        this(banners, 0);
    }

    public BannerAdapter(List<FNBanner.BannerItem> banners, int bottomMargin) {
        this.banners = banners;
        this.bottomMargin = bottomMargin;
    }

    @Override
    public LayoutHelper initLayoutHelper() {
        LinearLayoutHelper helper = new LinearLayoutHelper();
        helper.setBgColor(0xfff7f8fa);
        return helper;
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows, so no holder is ever created or bound.
        return banners == null ? 0 : banners.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Every position reports the same fixed view type, so all banner rows share one holder
        // pool.
        return 19;
    }

    @Override
    public BannerAdapter.BannerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(BannerAdapter.BannerHolder holder, int position) {
        bindItemViewHolder(holder, position);
    }


    /**
     * Widths depend on banners.size() at creation time; recycled holders keep the size they were
     * created with, even if the list size changes later.
     */
    public BannerAdapter.BannerHolder createHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_single_banner_layout, parent, false);

        int screenWidth = ScreenUtils.getScreenWidth(parent.getContext());

        int dp15 = parent.getContext().getResources().getDimensionPixelSize(R.dimen.adapter_common_margin);

        final int layoutWidth;

        if (banners != null) {
            if (banners.size() <= 1) {
                //1 pic
                itemView.setPadding(dp15, 0, dp15, 0);
            } else if (banners.size() == 2) {
                //2 pics
                layoutWidth = (screenWidth - 2 * dp15) / 2;

                VirtualLayoutManager.LayoutParams layoutParams = new VirtualLayoutManager.LayoutParams(layoutWidth, DensityUtils.dp2px(parent.getContext(), 80));

                itemView.setLayoutParams(layoutParams);
            } else {
                //3 or more pics
                layoutWidth = (int) (screenWidth - dp15 * 1.5) / 2;
                VirtualLayoutManager.LayoutParams layoutParams = new VirtualLayoutManager.LayoutParams(layoutWidth, DensityUtils.dp2px(parent.getContext(), 80));

                itemView.setLayoutParams(layoutParams);
            }
        }
        // For two or more banners these are the params set above; for a single banner they come
        // from the inflater, and the bottom margin is applied only if they are vlayout params.
        ViewGroup.LayoutParams params = itemView.getLayoutParams();
        if (params instanceof VirtualLayoutManager.LayoutParams) {
            ((VirtualLayoutManager.LayoutParams) params).setMargins(0, 0, 0, bottomMargin);
        }
        return new BannerAdapter.BannerHolder(itemView);
    }

    public class BannerHolder extends RecyclerView.ViewHolder {

        ImageView bannerImage;
        ImageView placeholderImage;

        public BannerHolder(View itemView) {
            super(itemView);
            bannerImage = (ImageView) itemView.findViewById(R.id.adapter_single_banner_image);
            placeholderImage = (ImageView) itemView.findViewById(R.id.adapter_single_banner_placeholder);
        }
    }

    public void bindItemViewHolder(BannerAdapter.BannerHolder holder, final int position) {
        if (banners != null) {
            final FNBanner.BannerItem item = banners.get(position);

            // With several banners the first gets 4dp on its right, the last 4dp on its left and
            // each middle one 5dp on both sides; a lone banner keeps the padding set at creation.
            if (banners.size() > 1) {
                if (position == 0) {
                    //first
                    holder.itemView.setPadding(0, 0, DensityUtils.dp2px(holder.itemView.getContext(), 4), 0);
                } else if (position == banners.size() - 1) {
                    //last
                    holder.itemView.setPadding(DensityUtils.dp2px(holder.itemView.getContext(), 4), 0, 0, 0);
                } else {
                    holder.itemView.setPadding(DensityUtils.dp2px(holder.itemView.getContext(), 5), 0, DensityUtils.dp2px(holder.itemView.getContext(), 5), 0);
                }
            }

            // The placeholder follows the same one-versus-many rule as the sizing in createHolder.
            int placeholderRes = banners.size() <= 1 ?
                    R.drawable.banner_default :
                    R.drawable.adapter_banner_multi_default;
            holder.placeholderImage.setImageResource(placeholderRes);
            // A null or empty URL skips the image load; the placeholder above is still set.
            if (!TextUtils.isEmpty(item.getImageUrl())) {
                GlideRequestsFactory.with(holder.itemView.getContext()
                        .getApplicationContext())
                        .load(item.getImageUrl())
                        .into(holder.bannerImage);
            }
            // The lambda captures this bind's position and item, so the click reports the values
            // from the latest bind.
            holder.bannerImage.setOnClickListener(v -> onBannerClick(position, item, v));
        }

    }

    /**
     * One spm id is sent both with the tracking event and to the browser; when spmFlag is null,
     * the tag, action and browser key fall back to empty strings.
     */
    private void onBannerClick(final int position, final FNBanner.BannerItem item, final View itemView) {
        String spm = StatUtil.createId(spmFlag, position);
        StatTracker.track(itemView.getContext(), new StatEvent.Builder()
                .setSpm(spm)
                .setUrl(item.getLinkUrl())
                .setTag(spmFlag != null ? spmFlag.key : "")
                .setAction(spmFlag != null ? spmFlag.key : "")
                .build());
        WebBrowser.start(itemView.getContext(), item.getLinkUrl(), spm, spmFlag != null ? spmFlag.key : "");
    }

}
