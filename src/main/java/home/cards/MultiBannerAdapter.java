/*
 * Shows a list of banner items as a single vlayout row holding a horizontally paging
 * UltraViewPager and an optional spacer. setBanners stores the list and builds a
 * BannerPagerAdapter; each bind attaches it to the pager and recycling detaches it again. That
 * pager adapter inflates one page per banner and loads its image with Glide. On tap it records a
 * stat event and then opens the link in chat or a web browser. Whether the pager auto-scrolls and
 * shows dot indicators is decided when the holder is created, from the banner count at that
 * moment.
 */
package home.cards;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.annotation.Dimension;
import android.support.annotation.DrawableRes;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Space;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.baidu.finance.R;
import com.sylara.finance.app.component.web.WebBrowser;
import com.sylara.finance.base.MarginDelegateAdapter;
import com.sylara.finance.pandora.glide.GlideRequestsFactory;
import com.sylara.finance.widget.banner.FNBanner;
import com.tmall.ultraviewpager.UltraViewPager;

import java.util.List;

public class MultiBannerAdapter extends MarginDelegateAdapter {
    private List<FNBanner.BannerItem> banners;
    private BannerPagerAdapter pagerAdapter;
    /**
     * Spacer height in dp, converted to pixels on each bind.
     */
    private float heightDp = 20;
    private boolean showSpace = false;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindBannerViewHolder((BannerViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createBannerViewHolder(parent, viewType);
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        // vlayout hands a recycled holder to the adapter now at its old position, which after a
        // rebind may be another adapter's.
        if (holder instanceof BannerViewHolder) {
            releaseViewHolder((BannerViewHolder) holder);
        }
    }

    public MultiBannerAdapter(boolean showSpace) {
        this.showSpace = showSpace;
    }

    public MultiBannerAdapter() {
        this(false);
    }

    /**
     * Replaces the pager adapter on every call, passing spmFlag as its tracking parameters.
     * Holders already bound keep the old adapter until rebound, and nothing here notifies the
     * RecyclerView.
     */
    public void setBanners(List<FNBanner.BannerItem> banners) {
        this.banners = banners;
        pagerAdapter = new BannerPagerAdapter(this.banners, spmFlag);
    }

    /**
     * Takes effect at the next bind of a holder.
     */
    public void setHeight(@Dimension(unit = Dimension.DP) float height) {
        this.heightDp = height;
    }

    @Override
    public int getItemViewType(int position) {
        // Multiple banners and a single banner use separate view types, which keeps holders set up
        // with auto-scroll and indicators in a different recycle pool from single-banner holders.
        if (banners != null && banners.size() > 1) {
            return 25;
        } else {
            return 30;
        }
    }

    @Override
    public LayoutHelper initLayoutHelper() {
        LinearLayoutHelper layoutHelper = new LinearLayoutHelper();
        layoutHelper.setBgColor(0xFFF7F8FA);
        return layoutHelper;
    }

    public BannerViewHolder createBannerViewHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_multi_banner_layout, parent, false);
        final BannerViewHolder holder = new BannerViewHolder(view);
        UltraViewPager pager = holder.pager;
        pager.setScrollMode(UltraViewPager.ScrollMode.HORIZONTAL);
        // Horizontal gap between pages, in pixels taken from the common margin dimension.
        pager.setHGap(parent.getContext().getResources().getDimensionPixelSize(R.dimen.adapter_common_margin));
        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // With, say, 3 banners the pager auto-scrolls every 5000 ms and loops; with one banner
        // neither is set.
        if (banners != null && banners.size() > 1) {
            pager.setAutoScroll(5000);
            pager.setInfiniteLoop(true);
            // The indicator is built only when the pager has none yet.
            if (pager.getIndicator() == null) {
                pager.initIndicator();
                pager.getIndicator().setOrientation(UltraViewPager.Orientation.HORIZONTAL);
                pager.getIndicator()
                        .setFocusIcon(drawableToBitmap(parent.getContext(), R.drawable.banner_dot_selected))
                        .setNormalIcon(drawableToBitmap(parent.getContext(), R.drawable.banner_dot_default));
                pager.getIndicator().setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
                pager.getIndicator().setIndicatorPadding(DensityUtils.dp2px(parent.getContext(), 5));
                pager.getIndicator().setMargin(0, 0, 0, DensityUtils.dp2px(parent.getContext(), 8));
                pager.getIndicator().build();
            }
        }
        return holder;
    }

    /**
     * Draws the drawable at its intrinsic size onto a new ARGB_8888 bitmap for the indicator dots.
     * A drawable without a positive intrinsic size makes createBitmap throw.
     */
    private Bitmap drawableToBitmap(Context context, @DrawableRes int id) {
        Drawable mipmap = context.getResources().getDrawable(id);
        Canvas canvas = new Canvas();
        Bitmap bitmap = Bitmap.createBitmap(mipmap.getIntrinsicWidth(),
                mipmap.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        canvas.setBitmap(bitmap);
        mipmap.setBounds(0, 0, mipmap.getIntrinsicWidth(), mipmap.getIntrinsicHeight());
        mipmap.draw(canvas);
        return bitmap;
    }

    /**
     * Detaches the pager adapter so a recycled pager no longer holds this adapter's pages; any
     * exception is swallowed.
     */
    public void releaseViewHolder(BannerViewHolder holder) {
        try {
            holder.pager.setAdapter(null);
        } catch (Exception e) {
        }
    }

    public void bindBannerViewHolder(BannerViewHolder holder, int position) {
        // With no banners set, the pager keeps whatever adapter it had.
        if (banners != null) {
            holder.pager.setAdapter(pagerAdapter);
        }
        holder.spacer.getLayoutParams().height = DensityUtils.dp2px(holder.spacer.getContext(), heightDp);
        // The spacer's height is set on every bind, but it only takes space when showSpace is
        // true.
        if (showSpace) {
            holder.spacer.setVisibility(View.VISIBLE);
        } else {
            holder.spacer.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        // One row whenever the list has at least one banner, none for a null or empty list.
        return banners != null && banners.size() != 0 ? 1 : 0;
    }

    /**
     * Static, so it holds no reference to the outer adapter; it keeps the list and tracking params
     * given at construction.
     */
    private static class BannerPagerAdapter extends PagerAdapter {
        private List<FNBanner.BannerItem> banners;
        private StatParams trackParams;

        public BannerPagerAdapter(final List<FNBanner.BannerItem> banners, StatParams trackParams) {
            this.banners = banners;
            this.trackParams = trackParams;
        }

        @Override
        public int getCount() {
            return banners == null ? 0 : banners.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as the key object, so an identity
            // comparison is enough.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            final RelativeLayout item = (RelativeLayout) LayoutInflater.from(container.getContext())
                    .inflate(R.layout.adapter_single_banner_layout, null);
            int padding = DensityUtils.dp2px(container.getContext(), 10);
            item.setPadding(padding, 0, padding, 0);
            ImageView imageView = (ImageView) item.findViewById(R.id.adapter_single_banner_image);
            ImageView placeholder = (ImageView) item.findViewById(R.id.adapter_single_banner_placeholder);
            // PagerAdapter expects instantiateItem to add its page to the container itself.
            container.addView(item);
            placeholder.setImageResource(R.drawable.banner_default);
            final FNBanner.BannerItem banner = banners.get(position);
            // The page position doubles as the stat index passed to StatUtil.createId.
            final int type = position;
            // The title is kept only to choose the click target: exactly "1" opens chat.
            String is = banner.getTitle();
            // Without an image URL only the placeholder drawable is set; exceptions from the image
            // load are ignored.
            if (!TextUtils.isEmpty(banner.getImageUrl())) {
                try {
                    GlideRequestsFactory.with(container.getContext().getApplicationContext())
                            .load(banner.getImageUrl())
                            .into(imageView);
                } catch (Exception ex) {
                }
            }

            item.setOnClickListener((v) -> {
                onBannerClick(type, banner, is, v);
            });
            return item;
        }

        /**
         * Tracks the click first, with tag and action both set to the tracking key, or empty when
         * there are no params. It then opens the link URL, and the browser also receives the same
         * spm and key.
         */
        private void onBannerClick(int position, FNBanner.BannerItem it, String is, View v) {
            String spm = StatUtil.createId(trackParams, position);
            StatTracker.track(v.getContext(), new StatEvent.Builder()
                    .setSpm(spm)
                    .setUrl(it.getLinkUrl())
                    .setTag(trackParams != null ? trackParams.key : "")
                    .setAction(trackParams != null ? trackParams.key : "")
                    .build());

            if (!TextUtils.isEmpty(is) && is.equals("1")) {
                ChatLauncher.launch(v.getContext(), it.getLinkUrl());
            } else {
                WebBrowser.start(v.getContext(), it.getLinkUrl(), spm, trackParams != null ? trackParams.key : "");
            }
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the page added in instantiateItem.
            container.removeView((RelativeLayout) object);
        }
    }

    /**
     * Non-static, with its pager and spacer looked up by id once per holder.
     */
    public class BannerViewHolder extends RecyclerView.ViewHolder {
        UltraViewPager pager;
        Space spacer;

        public BannerViewHolder(View view) {
            super(view);
            pager = (UltraViewPager) view.findViewById(R.id.adapter_multi_banner_rv);
            spacer = (Space) view.findViewById(R.id.adapter_multi_banner_space);
        }
    }
}
