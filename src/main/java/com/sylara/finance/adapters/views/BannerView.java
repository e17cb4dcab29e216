/*
 * Shows a looping, auto-advancing image banner built from a ViewPager with a BannerIndicator
 * pinned to its bottom. setData inflates one view per image URL and, for more than one image,
 * starts the pager near the middle of an Integer.MAX_VALUE-long page range, so the user can swipe
 * either way; the adapter folds each position back onto the real views with modulo. A Handler
 * runnable advances one page every 5 seconds; touching the pager stops it, lifting or cancelling
 * restarts it, and attaching to or detaching from the window does the same. onPageSelected keeps
 * currentPosition in step, so the next automatic step continues from the page the user left.
 */
package com.sylara.finance.adapters.views;

import android.content.Context;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.baidu.finance.R;
import com.sylara.finance.pandora.glide.GlideRequestsFactory;
import com.sylara.finance.pandora.glide.GlideUtils;

import home.cards.AppLog;
import home.cards.DensityUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;

public class BannerView extends RelativeLayout implements ViewPager.OnPageChangeListener, View.OnTouchListener {

    private ViewPager viewPager;
    private BannerIndicator indicator;
    private BannerPagerAdapter adapter;
    private OnBannerClickListener clickListener;

    private int currentPosition = 0;
    /**
     * Number of images from the last setData; auto-scroll is scheduled only when it is above 1.
     */
    private int count;

    /**
     * True between ACTION_DOWN and ACTION_UP or ACTION_CANCEL on the pager; while it is true the
     * runnable neither moves the page nor reposts itself.
     */
    private boolean userTouching = false;

    private Handler handler = new Handler();
    /**
     * Each run moves to the next page and reposts itself 5 seconds later; every path removes the
     * callback before posting, so at most one run is pending.
     */
    private Runnable autoScrollRunnable = new Runnable() {
        @Override
        public void run() {
            if (!userTouching) {
                currentPosition++;
                viewPager.setCurrentItem(currentPosition);
                handler.removeCallbacks(this);
                handler.postDelayed(this, 5000);
            }
        }
    };

    public BannerView(Context context) {
        super(context);
        initView(context);
    }

    public BannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public BannerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(@NonNull Context context) {
        viewPager = new ViewPager(context);
        viewPager.setId(R.id.bannerview_viewpager);
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, DensityUtils.dp2px(context, 88));
        addView(viewPager, lp);

        adapter = new BannerPagerAdapter();
        viewPager.setAdapter(adapter);
        viewPager.setOffscreenPageLimit(1);

        // Removing first keeps a repeated registration from delivering each page change twice.
        viewPager.removeOnPageChangeListener(this);
        viewPager.addOnPageChangeListener(this);
        viewPager.setOnTouchListener(this);

        // Swaps in an eased, slower scroller; it needs the pager created above.
        replaceScroller();

        indicator = new BannerIndicator(context);
        indicator.setId(R.id.bannerview_indicator);
        lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // Aligning the indicator to the pager's bottom relies on the pager id set above.
        lp.addRule(ALIGN_BOTTOM, R.id.bannerview_viewpager);
        lp.bottomMargin = DensityUtils.dp2px(context, 8);
        addView(indicator, lp);
    }

    public void setData(String[] images) {
        // images must be non-null; an empty array leaves the adapter with no pages and schedules
        // no auto-scroll.
        count = images.length;

        ArrayList<View> views = new ArrayList<>(count);
        for (int i = 0; i < count; i++) {
            // Inflated without a parent so the adapter can add the same view to the pager
            // container and move it later.
            View view = LayoutInflater.from(getContext()).inflate(
                    R.layout.adapter_banner_item, null);
            views.add(view);

            // The real index is captured so clicks report 0 to count-1, whatever pager position
            // the view is shown at.
            final int position = i;
            final ImageView imageView = (ImageView) view.findViewById(R.id.banner_image);
            Context context = getContext();
            // No image load is started once the context is no longer valid.
            if (GlideUtils.isContextValid(context)) {
                GlideRequestsFactory.with(context)
                        .load(images[i])
                        .placeholder(R.drawable.banner_default)
                        .error(R.drawable.banner_default)
                        .into(imageView);
            }
            imageView.setOnClickListener(view1 -> dispatchClick(position, view1));
        }
        adapter.setItems(views);

        if (count > 1) {
            indicator.setUpWithViewPager(viewPager, count);

            // Starts at the largest multiple of count not above MAX_VALUE/2, so the first image is
            // shown with room to swipe both ways. Example: MAX_VALUE/2 is 1073741823; with count 3
            // the remainder is 0, the start is 1073741823, and 1073741823 % 3 = 0 selects image 0.
            currentPosition = Integer.MAX_VALUE / 2 - (Integer.MAX_VALUE / 2) % count;
            viewPager.setCurrentItem(currentPosition, false);

            handler.removeCallbacks(autoScrollRunnable);
            handler.postDelayed(autoScrollRunnable, 5000);
        }
    }

    private void dispatchClick(int position, View view) {
        if (clickListener != null) {
            clickListener.click(view, position);
        }
    }

    public void setBannerClickListener(OnBannerClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Reattaching restarts the 5-second wait from zero.
        handler.removeCallbacks(autoScrollRunnable);
        if (count > 1) {
            handler.postDelayed(autoScrollRunnable, 5000);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops scheduling while detached, so the runnable does not keep advancing a pager that is
        // off screen.
        handler.removeCallbacks(autoScrollRunnable);
        super.onDetachedFromWindow();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Lets the auto-scroll continue from a page the user swiped to.
        currentPosition = position;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returns false so the pager still receives the events for swiping and the item views
        // still get their clicks.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                userTouching = true;
                handler.removeCallbacks(autoScrollRunnable);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                userTouching = false;
                handler.removeCallbacks(autoScrollRunnable);
                if (count > 1) {
                    handler.postDelayed(autoScrollRunnable, 5000);
                }
                break;
            default:
                break;
        }
        return false;
    }

    public interface OnBannerClickListener {
        void click(View view, int index);
    }

    /**
     * Reports Integer.MAX_VALUE pages for two or more items to fake endless looping, 1 page for a
     * single item and 0 when there are no items.
     */
    private static class BannerPagerAdapter extends PagerAdapter {
        private ArrayList<View> items;

        BannerPagerAdapter() {
        }

        void setItems(ArrayList<View> items) {
            this.items = items;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            if (items != null && items.size() > 0) {
                if (items.size() > 1) {
                    return Integer.MAX_VALUE;
                } else {
                    return 1;
                }
            }
            return 0;
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @Override
        @NonNull
        public Object instantiateItem(@NonNull final ViewGroup container,
                                      final int position) {
            // The same real view serves every position with the same remainder, so it is detached
            // from the container if already attached and then added again.
            int realPosition = toRealPosition(position);
            View view = items.get(realPosition);
            ViewParent parent = view.getParent();

            if (container.equals(parent)) {
                container.removeView(view);
            }

            container.addView(view);
            return view;
        }

        private int toRealPosition(int position) {
            return position % items.size();
        }

        /**
         * Views are not removed here; instantiateItem detaches and re-adds them when another
         * position needs them.
         */
        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {

        }
    }

    /**
     * Replaces ViewPager's private mScroller field by reflection with an EasingScroller that runs
     * page changes over 500 ms along easeOutQuint; if the field cannot be set, the exception is
     * logged and the pager keeps its own scroller.
     */
    private void replaceScroller() {
        try {
            Field field = ViewPager.class.getDeclaredField("mScroller");
            field.setAccessible(true);
            EasingScroller easingScroller = new EasingScroller(viewPager.getContext(),
                    BannerView::easeOutQuint);
            easingScroller.setScrollDuration(500);
            field.set(viewPager, easingScroller);
        } catch (Exception e) {
            AppLog.logException(e);
        }
    }

    //缓动插值：1 + (t - 1)^5
    private static float easeOutQuint(float input) {
        // Example: an input of 0.5 gives t = -0.5, t^5 = -0.03125 and a result of 0.96875, so most
        // of the motion happens early.
        float t = (input - 1);
        return t * t * t * t * t + 1;
    }
}
