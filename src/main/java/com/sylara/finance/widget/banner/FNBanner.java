/*
 * Shows a looping, auto-advancing image banner. setData copies BannerItems, and setImageViewNum
 * builds or reuses one ImageView per item. setViews then re-adds a BannerViewPager with a bottom
 * IndicatorBar and installs an adapter whose huge page count makes swiping feel endless. Adapter
 * positions map back to an item by modulo the view count, or, with exactly two items, by the
 * parity of their distance from centerPosition. A Handler advances one page every intervalMillis
 * while autoPlaying; touches pause it, and the page listener keeps the indicator and callbacks in
 * step.
 */
package com.sylara.finance.widget.banner;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.sylara.finance.pandora.glide.GlideRequestsFactory;

import com.baidu.finance.R;
import home.cards.CollectionUtils;
import home.cards.DensityUtils;

import java.util.ArrayList;
import java.util.List;

public class FNBanner extends RelativeLayout {

    /**
     * Number of items, not views: with two items imageViews holds three views while this stays 2.
     */
    private int imageCount = 0;
    /**
     * Starting page, chosen as views × 1000 so that it maps to item 0 and leaves room to swipe
     * backwards.
     */
    private int centerPosition = 0;
    private OnBannerClickListener bannerClickListener;
    private OnPageSelectedListener pageSelectedListener;
    private List<ImageView> imageViews;
    private boolean autoPlaying = false;                // 是否自动播放

    private IndicatorBar indicatorBar;

    private BannerViewPager viewPager;
    private List<BannerItem> items = new ArrayList<BannerItem>();
    private int intervalMillis = 5000;                  // 默认播放间隔
    /**
     * Value passed to OnPageSelectedListener. It is false for a selection caused by setupViewPager
     * or the auto-play handler, and it is reset to true after every callback.
     */
    private boolean ignoreSelect = true;                // 直接设置到中间位置，不要进行处理
    private int indicatorBarHeight = 0;
    /**
     * Package-visible. If set, it receives the raw ViewPager callbacks with unmapped adapter
     * positions.
     */
    ViewPager.OnPageChangeListener pageChangeListener;

    public FNBanner(Context context) {
        this(context, null);
    }

    public FNBanner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FNBanner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // One pager instance lives for the whole view; each rebuild removes it and adds it back.
        viewPager = new BannerViewPager(context);
        setMinimumHeight(DensityUtils.dp2px(getContext(), 120));
    }

    public void setBannerImgClickListener(OnBannerClickListener bannerClickListener) {
        this.bannerClickListener = bannerClickListener;
    }

    /**
     * A null list is ignored and the current banner stays. An empty list leads to
     * setImageViewNum(0), which leaves the layout with no children.
     */
    public void setData(List<BannerItem> items) {
        if (items != null) {
            if (this.items != null) {
                this.items.clear();
                this.items.addAll(items);
            }
            if (!CollectionUtils.isEmpty(this.items)) {
                setImageViewNum(this.items.size());
            } else {
                setImageViewNum(0);
            }
        }
    }

    /**
     * 获取指示点
     */
    public IndicatorBar getIndicatorBar() {
        return indicatorBar;
    }

    /**
     * Runs on every non-empty rebuild and creates a new IndicatorBar each time, so a reference
     * from getIndicatorBar must be fetched again after setData; before the first non-empty rebuild
     * it is null.
     */
    private void initViews(Context context) {
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        addView(viewPager, params);

        RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        params1.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

        indicatorBar = new IndicatorBar(context);
        addView(indicatorBar, params1);

    }

    public void setIndicatorBarHeight(int h) {
        this.indicatorBarHeight = h;
    }

    public interface OnBannerClickListener {
        void onBannerClick(String title, String url, int position);
    }

    public interface OnPageSelectedListener {
        /**
         * banner 选中回调
         */
        void onPageSelected(int position, boolean ignore);
    }

    public void setOnPageSelectedListener(OnPageSelectedListener listener) {
        pageSelectedListener = listener;
    }

    private void setViews(List<ImageView> imageView) {
        // Stopped first so that no pending advance fires against the old adapter while views are
        // swapped.
        stopAutoPlay();
        this.imageViews = imageView;
        imageCount = 0;
        removeAllViews();
        if (imageView != null) {
            imageCount = imageView.size();
        }
        if (imageCount == 0) {
            return;
        }

        initViews(getContext());

        // 加个判断，当图片为2张时，再添加1个ImageView，防止数组越界
        if (imageCount == 2) {
            // This mutates the list passed in. The pager keeps the current page and one neighbour
            // on each side, so three distinct views let each live page have its own view.
            imageView.add(createImageView());
        }

        // Set even for a single image; the indicator, the page listener and auto-play are set up
        // only for more than one.
        viewPager.setAdapter(new BannerAdapter());

        if (imageCount > 1) {
            if (imageView != null && imageView.size() < 3) {
                throw new IllegalArgumentException("至少要3个view");
            }
            viewPager.setOnPageChangeListener(new PageChangeListener());
            setupIndicator();
            setupViewPager();
        }

    }

    private void setupIndicator() {
        indicatorBar.setData(imageCount);
        indicatorBar.setSelectedPoint(0);
    }

    private void setupViewPager() {
        if (imageCount > 1) {
            // With four items the start is 4000, and 4000 % 4 = 0 selects item 0. With two items
            // there are three views, so it is 3000.
            centerPosition = (imageViews.size() * 1000);
            ignoreSelect = false; // 重置忽略标志
            viewPager.setCurrentItem(centerPosition);
            startAutoPlay();
        } else {
            selectIndicator(0);
        }
    }


    public void setImageViewNum(int per) {
        // Reuse happens only when the view count matches. A list built for two items holds three
        // views, so a later two-item call builds a fresh list.
        if (!CollectionUtils.isEmpty(imageViews) && imageViews.size() == per) {
            for (View view : imageViews) {
                if (view instanceof ImageView) {
                    // 当存在缓存的时，清空数据以免造成数据存在
                    ((ImageView) view).setImageBitmap(null);
                }
            }
            setViews(imageViews);
        } else {
            List<ImageView> imageList = new ArrayList<ImageView>();
            // A negative count gives an empty list, which empties the banner like zero does.
            if (per >= 0) {
                for (int i = 0; i < per; i++) {
                    imageList.add(createImageView());
                }
            }
            setViews(imageList);
        }
    }

    private ImageView createImageView() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Inflated with no parent, so the layout's root element must be an ImageView or the cast
        // fails.
        ImageView imageView = (ImageView) inflater.inflate(
                R.layout.banner_item, null);
        return imageView;
    }

    private final class BannerAdapter extends PagerAdapter {

        @Override
        public int getCount() {

            // A single image gets one fixed page. Otherwise the count is effectively endless, and
            // positions wrap through modulo.
            if (imageCount == 1) {
                return 1;
            }
            // 返回最大的int值
            return Integer.MAX_VALUE;
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        /**
         * Pages that leave the window stay attached to the container; instantiateItem detaches a
         * reused view before adding it again.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {

        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            // The same ImageView serves every position with the same remainder; with three views,
            // pages 3000, 3003 and 3006 share view 0.
            final int indexPositon = (position % imageViews.size());
            ImageView imageView = imageViews.get(indexPositon);
            // addView fails for a child that already has a parent, and a reused view may still sit
            // in the container from an earlier position.
            if (container.equals(imageView.getParent())) {
                container.removeView(imageView);
            }
            // The raw position is captured so the two-item case can recompute its parity on click.
            imageView.setOnClickListener(view -> onItemClick(position, indexPositon, view));
            try {
                String url = "";
                // url地址 这里是处理不一样的情况
                if (imageCount == 2) {
                    // With centerPosition 3000, page 3001 gives item 1, page 3002 gives item 0,
                    // and page 2999 gives item 1, so the two items alternate across three views.
                    int position2 = (Math.abs(position - centerPosition)) % 2;
                    url = items.get(position2).getImageUrl();
                } else {
                    url = items.get(indexPositon).getImageUrl();
                }
                // An empty URL skips loading, and the view keeps whatever drawable it already has.
                if (!TextUtils.isEmpty(url)) {
                    GlideRequestsFactory.with(getContext())
                            .load(url)
                            .placeholder(R.drawable.banner_default)
                            .error(R.drawable.banner_default)
                            .into(imageView);
                }
            } catch (Exception e) {

            }

            container.addView(imageView);
            return imageView;
        }

        /**
         * Reports the item index and that item's title and link, never the adapter position.
         */
        private void onItemClick(int position, int indexPositon, View view) {
            if (imageCount == 2) {
                int position2 = (Math.abs(position - centerPosition)) % 2;
                String url = items.get(position2).getLinkUrl();
                String title = items.get(position2).getTitle();
                if (bannerClickListener != null) {
                    bannerClickListener.onBannerClick(title, url, position2);
                }
            } else {
                String url = items.get(indexPositon).getLinkUrl();
                String title = items.get(indexPositon).getTitle();

                if (bannerClickListener != null) {
                    bannerClickListener.onBannerClick(title, url, indexPositon);
                }
            }
        }
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        // Handled at the layout level so the banner sees every gesture, even one the pager
        // consumes. Auto-play pauses while a finger is down and resumes on lift or cancel.
        if (imageCount > 1) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    stopAutoPlay();
                    break;
                case MotionEvent.ACTION_UP:
                    startAutoPlay();
                    break;
                case MotionEvent.ACTION_CANCEL:
                    startAutoPlay();
                    break;
            }
        }

        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Removes the pending advance message so the handler stops re-posting once the view is
        // gone.
        stopAutoPlay();
    }

    private final class PageChangeListener extends ViewPager.SimpleOnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int state) {
            super.onPageScrollStateChanged(state);
            if (pageChangeListener != null) {
                pageChangeListener.onPageScrollStateChanged(state);
            }
        }

        @Override
        public void onPageSelected(int position) {
            // Two items map by the parity of the distance from centerPosition, the same rule
            // instantiateItem uses for images.
            if (imageCount == 2) {
                if (centerPosition == position) {
                    selectIndicator(0);
                } else {
                    int pos = Math.abs(position - centerPosition) % 2;
                    selectIndicator(pos);
                }
            } else {
                // Guards the modulo against a division by zero when no views exist.
                if (imageViews.size() == 0) {
                    selectIndicator(0);
                } else {
                    int pos = (position) % imageViews.size();
                    selectIndicator(pos);
                }
            }

            if (pageChangeListener != null) {
                pageChangeListener.onPageSelected(position);
            }

            // The listener gets the mapped item index plus ignoreSelect, so it can tell automatic
            // changes from other changes.
            if (pageSelectedListener != null) {
                int pos;
                if (imageCount == 2) {
                    pos = Math.abs(position - centerPosition) % 2;
                } else {
                    pos = (position) % imageViews.size();
                }
                pageSelectedListener.onPageSelected(pos, ignoreSelect);
            }

            // Cleared after each callback, so only selections following an explicit reset report
            // false.
            ignoreSelect = true;
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
            if (pageChangeListener != null) {
                pageChangeListener.onPageScrolled(arg0, arg1, arg2);
            }
        }

    }


    public void startAutoPlay() {
        // The autoPlaying guard keeps repeated calls, for example on every ACTION_UP, from
        // starting a second chain of delayed messages.
        if (!autoPlaying && imageCount > 1) {
            autoPlaying = true;
            autoPlayHandler.sendEmptyMessageDelayed(1000, intervalMillis);
        }
    }

    public void stopAutoPlay() {
        // Both the flag and the queued message are cleared, so a message already being handled
        // will not post another.
        autoPlaying = false;
        autoPlayHandler.removeMessages(1000);
    }

    /**
     * Bound to the looper of the thread that builds the view. Each message advances one page and
     * schedules the next, forming a loop until stopAutoPlay.
     */
    private Handler autoPlayHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (autoPlaying) {
                ignoreSelect = false;
                // Moves forward one page with the pager's fixed-duration scroll. Starting near
                // views × 1000 of an endless count, it does not run out of pages in practice.
                viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
                autoPlayHandler.sendEmptyMessageDelayed(1000, intervalMillis);
            }
        }
    };

    private void selectIndicator(int i) {
        indicatorBar.setSelectedPoint(i);
    }

    /**
     * Plain holder for one slide: image source, click-through link and title, set once in the
     * constructor.
     */
    public static class BannerItem {
        private String imageUrl;
        private String linkUrl;
        private String title;

        public BannerItem(String img, String linkUrl, String title) {
            this.imageUrl = img;
            this.linkUrl = linkUrl;
            this.title = title;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public String getLinkUrl() {
            return linkUrl;
        }

        public String getTitle() {
            return title;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Any height spec is ignored and the height is forced to 22% of the width. A width of 1080
        // gives 237.6, truncated to 237 px.
        int w = MeasureSpec.getSize(widthMeasureSpec);
        int h = (int) (p * w);
        super.onMeasure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
    }

    // 比例
    private final float p = 0.22f;
}
