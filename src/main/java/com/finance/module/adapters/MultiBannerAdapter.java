/*
 * Renders a banner carousel as one vlayout item, using an UltraViewPager whose pages come from an
 * inner PagerAdapter. setBannerMultiBannerAdapter stores the list and builds the page adapter,
 * which onBindViewHolder attaches and onViewRecycled detaches. With more than one banner the pager
 * gets auto scrolling, an infinite loop and a dot indicator, while a single banner stays static.
 * Tapping a page reports a click event built from spmFlag and the page position, then opens a chat
 * or a web page depending on the item's link value.
 */
package com.finance.module.adapters;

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

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.sylara.finance.app.component.web.WebBrowser;
import com.sylara.finance.widget.banner.FNBanner;
import com.tmall.ultraviewpager.UltraViewPager;
import com.bumptech.glide.Glide;

import home.cards.DensityUtils;
import home.cards.StatTracker;
import home.cards.ChatLauncher;
import home.cards.StatEvent;
import home.cards.StatUtil;
import home.cards.StatParams;

import java.util.List;

public class MultiBannerAdapter extends DelegateAdapter.Adapter<MultiBannerAdapter.SingleBannerViewHolder> {
    /**
     * Statistics parameters for click reporting. They are captured when
     * setBannerMultiBannerAdapter builds the page adapter, so they must be assigned before that
     * call, or clicks report an empty key.
     */
    public StatParams spmFlag;

    private List<FNBanner.BannerItem> bannerItems;
    private BannerMultiBannerAdapter adapter;
    /**
     * Whether the spacer below the banner is shown; fixed at construction.
     */
    private boolean isAddSpace;

    /**
     * Default constructor: no spacer.
     */
    public MultiBannerAdapter(){
        this(false);
    }

    public MultiBannerAdapter(boolean isAddSpace){
        this.isAddSpace = isAddSpace;
    }

    /**
     * Replaces the list and creates a new page adapter but does not notify, so a holder that is
     * already bound keeps the old page adapter until it is bound again.
     */
    public void setBannerMultiBannerAdapter(List<FNBanner.BannerItem> bannerItems) {
        this.bannerItems = bannerItems;
        adapter = new BannerMultiBannerAdapter(bannerItems,spmFlag);
    }

    @Override
    public int getItemViewType(int position) {
        // Two view types keep multi-banner holders apart from single-banner ones in the recycler
        // pool. Auto scroll and the indicator are configured only once, in onCreateViewHolder, so
        // a reused holder must match the banner count it was built for.
        if (bannerItems != null && bannerItems.size() > 1) {
            return 25;
        } else {
            return 30;
        }
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new LinearLayoutHelper();
    }

    @Override
    public SingleBannerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_multi_banner_layout, parent, false);
        SingleBannerViewHolder holder = new SingleBannerViewHolder(view);
        final UltraViewPager bannerViewPager = holder.bannerViewPager;
        bannerViewPager.setScrollMode(UltraViewPager.ScrollMode.HORIZONTAL);
        // Horizontal gap between pages, taken from the common margin dimension.
        bannerViewPager.setHGap(parent.getContext().getResources().getDimensionPixelSize(R.dimen.adapter_common_margin));
        bannerViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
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
        // Same condition as getItemViewType: only holders of the multi-banner type get a 5000 ms
        // auto scroll, looping and the indicator.
        if (bannerItems != null && bannerItems.size() > 1) {
            bannerViewPager.setAutoScroll(5000);
            bannerViewPager.setInfiniteLoop(true);

            // If the pager already has an indicator, the holder is returned without building a
            // second one.
            if (bannerViewPager.getIndicator() != null) {
                return holder;
            }
            bannerViewPager.initIndicator();
            bannerViewPager.getIndicator().setOrientation(UltraViewPager.Orientation.HORIZONTAL);
            bannerViewPager.getIndicator()
                    .setFocusResId(R.drawable.adapter_banner_indicator_selected).setNormalResId(R.drawable.adapter_banner_indicator_normal);
            bannerViewPager.getIndicator().setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
            // The indicator sits bottom-centre, lifted 6 dp from the bottom edge.
            bannerViewPager.getIndicator().setMargin(0, 0, 0, DensityUtils.dp2px(parent.getContext(), 6f));
            bannerViewPager.getIndicator().build();
        }
        return holder;
    }

    /**
     * Detaching the page adapter on recycle lets the pager drop its pages. Any exception from the
     * pager is swallowed so recycling still proceeds.
     */
    @Override
    public void onViewRecycled(SingleBannerViewHolder holder) {
        try {
            holder.bannerViewPager.setAdapter(null);
        }catch (Exception e){
            //ignore
        }
    }

    @Override
    public void onBindViewHolder(SingleBannerViewHolder holder, int position) {
        // With a null list no adapter is attached; getItemCount already returns 0 in that case.
        if (bannerItems != null) {
            holder.bannerViewPager.setAdapter(adapter);
        }
        if(isAddSpace) {
            holder.space.setVisibility(View.VISIBLE);
        }else{
            holder.space.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        // Zero items for a null or empty list; otherwise a single item holds the whole carousel.
        return bannerItems != null && bannerItems.size() != 0 ? 1 : 0;
    }

    public class SingleBannerViewHolder extends RecyclerView.ViewHolder {
        UltraViewPager bannerViewPager;
        Space space;
        public SingleBannerViewHolder(View itemView) {
            super(itemView);
            bannerViewPager = itemView.findViewById(R.id.adapter_multi_banner_rv);
            space = itemView.findViewById(R.id.adapter_multi_banner_space);
        }
    }

    /**
     * Builds one page per banner item. Pages are added to the container on instantiate and removed
     * on destroy, and the page view itself is the key object that isViewFromObject compares by
     * identity.
     */
    private static class BannerMultiBannerAdapter extends PagerAdapter {

        private List<FNBanner.BannerItem> bannerItems;
        private StatParams spmFlag;

        public BannerMultiBannerAdapter(List<FNBanner.BannerItem> items, StatParams spmFlag) {
            this.bannerItems = items;
            this.spmFlag = spmFlag;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            final RelativeLayout imageLayout = (RelativeLayout) LayoutInflater.from(container.getContext())
                    .inflate(R.layout.adapter_single_banner_layout, null);
            int padding = DensityUtils.dp2px(container.getContext(),10);
            imageLayout.setPadding(padding, 0, padding, 0);
            ImageView image = imageLayout.findViewById(R.id.adapter_single_banner_image);
            ImageView placeholder = imageLayout.findViewById(R.id.adapter_single_banner_placeholder);
            // PagerAdapter expects instantiateItem to attach its view to the container;
            // destroyItem later removes this same view.
            container.addView(imageLayout);

            // The placeholder image is set for every page, whether or not an image URL is present.
            placeholder.setImageResource(R.drawable.banner_default);
            final FNBanner.BannerItem selectItem = bannerItems.get(position);
            // The link URL value is used as a type flag. "1" routes the title through ChatLauncher,
            // and anything else opens the title in WebBrowser.
            String type = selectItem.getLinkUrl();
            // Glide loads only when an image URL exists. Exceptions thrown while starting the load
            // are ignored, leaving the placeholder in view.
            if(!TextUtils.isEmpty(selectItem.getImageUrl())) {
                try {
                    Glide.with(container.getContext().getApplicationContext()).load(selectItem.getImageUrl())
                            .into(image);
                }catch (Exception e){
                    // ignored;
                }
            }

            imageLayout.setOnClickListener(v -> {
                // The statistics id combines the flag with the page position, so each banner slot
                // reports separately. The same id is passed on to WebBrowser.
                String spm = StatUtil.createId(spmFlag, position);
                StatTracker.track(v.getContext(), new StatEvent.Builder()
                        .setSpm(spm)
                        .setUrl(selectItem.getTitle())
                        .setAction(spmFlag != null ? spmFlag.key : "")
                        .setTag(spmFlag != null ? spmFlag.key : "")
                        .build());
                // A null or empty link value falls through to the web branch.
                if(!TextUtils.isEmpty(type)&&type.equals("1")){
                    ChatLauncher.launch(v.getContext(),selectItem.getTitle());
                }else {
                    WebBrowser.start(v.getContext(), selectItem.getTitle(),spm, spmFlag != null ? spmFlag.key : "");
                }
            });
            return imageLayout;
        }

        @Override
        public int getCount() {
            // A null list gives zero pages.
            return bannerItems == null ? 0 : bannerItems.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((RelativeLayout) object);
        }
    }
}
