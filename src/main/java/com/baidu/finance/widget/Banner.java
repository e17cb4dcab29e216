/*
 * Shows a looping image carousel in a ViewPager, with a row of dots or a page number as the
 * indicator and optional titles. setImages builds pageCount+2 image views: a copy of the last
 * image sits at pager index 0 and a copy of the first at pageCount+1. It also builds one dot per
 * real image, and setupViewPager then attaches the adapter at index 1 and starts a Handler-driven
 * autoplay loop. The page-change callbacks jump silently from a copy to its real twin when
 * scrolling settles, pause autoplay while dragging, and move the selected dot, number and title.
 * setIndicatorGravity only takes effect at the next setImages, and setBannerTitle checks the
 * current style, so both depend on call order.
 */
package com.baidu.finance.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.finance.R;
import com.baidu.finance.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 此控件是一个轮播控件，具有无限轮播、指示器位置和和样式可调整、提供几种样例
 */

public class Banner extends FrameLayout implements ViewPager.OnPageChangeListener {
    public String tag="banner";
    /**
     * Pixel sizes of each dot and of the margin on each of its sides; the Banner XML attributes
     * can replace them.
     */
    private int indicatorMargin = 5;
    private int indicatorWidth = 8;
    private int indicatorHeight = 8;
    /**
     * The two drawables are swapped on the dots by createIndicators and onPageSelected.
     */
    private int selectedIndicatorRes = R.drawable.banner_gray_radius;
    private int unselectedIndicatorRes = R.drawable.banner_white_radius;
    private int indicatorAnimatorRes = R.animator.banner_scale_with_alpha;
    private int indicatorStyleRes=0;//指示器样式
    /**
     * Styles 1 and 4 show the dot row and styles 2 and 3 the number; styles 3 and 4 also write
     * titles in onPageSelected.
     */
    private int bannerStyle =1;//banner风格
    private int delayTime = 2000;//轮播时间
    /**
     * -1 keeps the gravity the layout gives the dot row; any other value is applied in
     * setupViewPager.
     */
    private int indicatorGravity = -1;//指示器位置
    private boolean autoPlay =true;//自动轮播
    /**
     * Holds pageCount+2 views: index 0 copies the last image, 1..pageCount are the real ones, and
     * pageCount+1 copies the first.
     */
    private List<ImageView> imageViews;
    private List<ImageView> indicatorViews;
    /**
     * Counts real images only, without the two copies.
     */
    private int pageCount;//总页数
    /**
     * Pager index the autoplay loop moved to last; it is synced from the pager whenever scrolling
     * goes idle.
     */
    private int currentPage;//当前页
    private Context context;
    private ViewPager viewPager;
    private LinearLayout indicatorLayout;
    private String[] titles;
    private OnBannerClickListener bannerClickListener;
    private ImageLoader imageLoader;
    private TextView titleView,numIndicator;
    /**
     * Created on the constructing thread, so the autoplay runnable runs on that thread's looper.
     */
    private Handler handler = new Handler();
    /**
     * Last selected pager index, kept so onPageSelected can clear the dot it lit before; it starts
     * at 1 to match the first real page.
     */
    private int currentPosition=1;//首项position


    public Banner(Context context) {
        this(context,null);
    }

    public Banner(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public Banner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        imageViews = new ArrayList<>();
        indicatorViews=new ArrayList<>();
        // The lists must exist before initView, because the layout listener it registers reads
        // imageViews.
        initView(context, attrs);
    }

    /**
     * 自定义属性的获取
     */
    private void parseAttributes(Context context, AttributeSet attrs) {
        if(attrs!=null) {
            // The indexes 0..6 follow the order of R.styleable.Banner. Each default
            // equals its field initializer, and the dimension defaults are raw pixels, not dp.
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.Banner);
            indicatorWidth = typedArray.getDimensionPixelSize(
                    0,
                    8
            );
            indicatorHeight = typedArray.getDimensionPixelSize(
                    1,
                    8
            );
            indicatorMargin = typedArray.getDimensionPixelSize(
                    2,
                    5
            );
            selectedIndicatorRes = typedArray.getResourceId(
                    3,
                    R.drawable.banner_gray_radius
            );
            unselectedIndicatorRes = typedArray.getResourceId(
                    4,
                    R.drawable.banner_white_radius
            );
            indicatorAnimatorRes = typedArray.getResourceId(
                    5,
                    R.animator.banner_scale_with_alpha
            );
            indicatorStyleRes=typedArray.getResourceId(
                    6,0);
            typedArray.recycle();
        }
    }
    /**
     * 监听图片设置banner的高度
     */
    private void observeImageSize() {
        // Sizes the banner height from an image's aspect ratio once a drawable is present. Index 0
        // holds the copy of the last image, so that image's ratio is the one used. The listener
        // stays registered and rechecks on every layout until a drawable has loaded, then removes
        // itself, so the resize happens once.
        getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        if (imageViews.size() > 0){
                            Drawable drawable =imageViews.get(0).getDrawable();
                            if(drawable!=null) {
                                int width = drawable.getIntrinsicWidth();
                                int height = drawable.getIntrinsicHeight();
                                Banner banner = Banner.this;
                                ViewGroup.LayoutParams linearParams = banner.getLayoutParams();
                                // Example: a 1080-pixel-wide banner with a 750×300 drawable gets a
                                // height of 1080 * 300 / 750 = 432.
                                linearParams.height = banner.getWidth() * height / width;
                                banner.setLayoutParams(linearParams);
                                Banner.this.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                            }
                        }
                    }
                });
    }

    private void initView(Context context, AttributeSet attrs) {
        imageViews.clear();
        // Attaching to this makes the inflated views children of the banner, so the lookups below
        // search inside it.
        View view = LayoutInflater.from(context).inflate(R.layout.banner, this, true);
        viewPager = (ViewPager) view.findViewById(R.id.viewpager);
        indicatorLayout = (LinearLayout) view.findViewById(R.id.indicator);
        titleView = (TextView) view.findViewById(R.id.bannerTitle);
        numIndicator = (TextView) view.findViewById(R.id.numIndicator);
        //解析attrs
        parseAttributes(context, attrs);

        observeImageSize();
    }

    /**
     * Read each time the runnable is posted, so a change applies from the next scheduled step.
     */
    public void setDelayTime(int delayTime) {
        this.delayTime = delayTime;
    }


    /**
     * Maps 5 and 7 to left and right, both vertically centered, and 6 to centered both ways; other
     * values leave the setting unchanged.
     */
    public void setIndicatorGravity( int type) {
        switch (type) {
            case 5:
                this.indicatorGravity = Gravity.LEFT| Gravity.CENTER_VERTICAL;
                break;
            case 6:
                this.indicatorGravity = Gravity.CENTER;
                break;
            case 7:
                this.indicatorGravity = Gravity.RIGHT| Gravity.CENTER_VERTICAL;
                break;
        }
    }

    /**
     * @param titles 标题
     */
    public void setBannerTitle(String[] titles) {
        // Titles are stored for onPageSelected even when the current style shows none.
        this.titles=titles;
        // Only styles 3 and 4 react here, and the check uses the style at call time, so
        // setBannerStyle has to come first for the title view to appear.
        if (bannerStyle == 4 || bannerStyle == 3) {
            if (titles != null && titles.length>0) {
                titleView.setVisibility(VISIBLE);
                indicatorLayout.setGravity(Gravity.LEFT| Gravity.CENTER_VERTICAL);
            }else {
                numIndicator.setBackgroundResource(R.drawable.banner_black_background);
            }
        }
    }

    /**
     * 样式
     * @param bannerStyle
     */
    public void setBannerStyle(int bannerStyle) {
        // Views are only made visible here; a later style change does not hide what an earlier
        // style showed.
        this.bannerStyle = bannerStyle;
        switch (bannerStyle){
            case 1:
                indicatorLayout.setVisibility(View.VISIBLE);
                break;
            case 2:
                numIndicator.setVisibility(View.VISIBLE);
                numIndicator.setBackgroundResource(R.drawable.banner_black_background);
                // Style 2 gives the number new layout params aligned to the parent's right with
                // 10-pixel right and bottom margins, plus 5 pixels of side padding and 6 of top
                // and bottom padding.
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                params.setMargins(0,0,10,10);
                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                numIndicator.setLayoutParams(params);
                numIndicator.setPadding(5,6,5,6);
                break;
            case 3:
                numIndicator.setVisibility(View.VISIBLE);
                break;
            case 4:
                indicatorLayout.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * @param imageUrls 显示资源
     */
    public void setImages(Object[] imageUrls) {
        // No loader is passed, so the one set by setOnBannerImageListener is used. A null or empty
        // input leaves the pager as it was.
        if (!populateFromArray(imageUrls, imageLoader))
            setupViewPager();
    }

    /**
     * 带有加载器写法
     * @param imageUrls 资源url
     * @param imageLoader 接口，加载器
     */
    public void setImages(Object[] imageUrls, ImageLoader imageLoader) {
        if (!populateFromArray(imageUrls, imageLoader))
            setupViewPager();
    }

    /**
     * The List forms scale images with CENTER_CROP, while the array forms use CENTER_INSIDE.
     */
    public void setImages(List<?> imageUrls) {
        if (!populateFromList(imageUrls, imageLoader))
            setupViewPager();
    }

    public void setImages(List<?> imageUrls, ImageLoader imageLoader) {
        if (!populateFromList(imageUrls, imageLoader))
            setupViewPager();
    }

    /**
     * Returns false when it filled the views and true when the input was null or empty, so callers
     * run setupViewPager only on success. With three urls a, b and c, the views load c, a, b, c,
     * a.
     */
    private boolean populateFromArray(Object[] imageUrls, ImageLoader imageLoader) {
        if (imageUrls != null && imageUrls.length>0) {
            pageCount=imageUrls.length;
            // The dots depend only on pageCount, so they are rebuilt before the image list is
            // cleared.
            createIndicators();
            imageViews.clear();
            // The loop bound is inclusive, giving pageCount+2 views.
            for (int i = 0; i <= pageCount + 1; i++) {
                ImageView imageView = new ImageView(context);
                imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                Object url = null;
                if (i == 0)
                    url = imageUrls[pageCount - 1];
                else if (i == pageCount + 1)
                    url = imageUrls[0];
                else
                    url = imageUrls[i - 1];
                imageViews.add(imageView);
                // Without a loader the views are still added, but nothing is drawn into them.
                if (imageLoader != null)
                    imageLoader.loadImage(imageView, url);
            }
            return false;
        }
        return true;
    }

    /**
     * Same layout of copies as populateFromArray; with a single url a, the three views all load a
     * and one dot is made.
     */
    private boolean populateFromList(List<?> imageUrls, ImageLoader imageLoader) {
        if (imageUrls != null && imageUrls.size()>0) {
            pageCount=imageUrls.size();
            createIndicators();
            imageViews.clear();
            for (int i = 0; i <= pageCount + 1; i++) {
                ImageView imageView = new ImageView(context);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                Object url = null;
                if (i == 0)
                    url = imageUrls.get(pageCount - 1);
                else if (i == pageCount + 1)
                    url = imageUrls.get(0);
                else
                    url = imageUrls.get(i - 1);
                imageViews.add(imageView);
                if (imageLoader != null)
                    imageLoader.loadImage(imageView, url);
            }
            return false;
        }
        return true;
    }

    /**
     * Rebuilds one dot per real image and marks the first, matching setupViewPager starting at
     * index 1. Size and margins are read at this point, so the dots only pick up new values on the
     * next setImages.
     */
    private void createIndicators() {
        indicatorViews.clear();
        indicatorLayout.removeAllViews();
        for (int i = 0; i < pageCount; i++) {
            ImageView imageView = new ImageView(context);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    indicatorWidth,
                    indicatorHeight
            );
            params.leftMargin = indicatorMargin;
            params.rightMargin = indicatorMargin;
            if (i == 0) {
                imageView.setImageResource(selectedIndicatorRes);
            } else {
                imageView.setImageResource(unselectedIndicatorRes);
            }
            indicatorLayout.addView(imageView, params);
            indicatorViews.add(imageView);
        }
    }

    /**
     * A new adapter replaces all old pages, and resetting currentPage to 1 makes autoplay start
     * from the first real image.
     */
    private void setupViewPager() {
        viewPager.setAdapter(new ImagePagerAdapter());
        viewPager.setFocusable(true);
        viewPager.setOnPageChangeListener(this);
        viewPager.setCurrentItem(1);
        currentPage=1;
        if (indicatorGravity != -1)
            indicatorLayout.setGravity(indicatorGravity);
        // autoPlay is false only during a drag, so this normally starts the loop.
        if (autoPlay)
            startAutoPlay();
    }

    /**
     * 自动轮播
     */
    private void startAutoPlay() {
        autoPlay = true;
        // Removing before posting keeps at most one pending copy of the runnable.
        handler.removeCallbacks(autoPlayRunnable);
        handler.postDelayed(autoPlayRunnable, delayTime);
    }

    /**
     * Advances one page per delayTime while autoPlay holds, and keeps reposting at the same
     * interval while a drag pauses it. The index wraps: with pageCount 3, currentPage goes
     * 1→2→3→4, then 4 % 4 + 1 = 1.
     */
    private final Runnable autoPlayRunnable = new Runnable() {
        @Override
        public void run() {
            if (autoPlay) {
                currentPage = (currentPage) % (pageCount+1) + 1 ;
                // Index 1 shows the same image as the copy at pageCount+1, so the jump is made
                // without animation and the next step is posted at once, which animates on to 2.
                if(currentPage==1){
                    viewPager.setCurrentItem(currentPage,false);
                    handler.post(autoPlayRunnable);
                }else{
                    viewPager.setCurrentItem(currentPage);
                    handler.postDelayed(autoPlayRunnable, delayTime);
                }

            } else {
                handler.postDelayed(autoPlayRunnable, delayTime);
            }
        }
    };


    class ImagePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // pageCount+2, copies included.
            return imageViews.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page is the ImageView itself, and instantiateItem returns that view as its key.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            container.addView(imageViews.get(position));
            ImageView view = imageViews.get(position);
            // The listener gets the pager index: the copies report 0 and pageCount+1, and the i-th
            // input image (counting from 0) reports i+1.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(bannerClickListener!=null)
                    bannerClickListener.onItemClick(v,position);
                }
            });
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Skips positions missing from the list after setImages rebuilt it with fewer views.
            if (position < 0 || position >= imageViews.size())
                return;
            container.removeView(imageViews.get(position));
        }
    }

    /**
     *  滑动监听回调
     * @param state
     */
    @Override
    public void onPageScrollStateChanged(int state) {
        switch (state) {
            case ViewPager.SCROLL_STATE_IDLE:
                //开始后置
                if(viewPager.getCurrentItem()==0) {
                    viewPager.setCurrentItem(pageCount, false);
                }else if(viewPager.getCurrentItem()==(pageCount+1)){
                    viewPager.setCurrentItem(1, false);
                }
                currentPage = viewPager.getCurrentItem();
                autoPlay = true;
                break;
            case ViewPager.SCROLL_STATE_DRAGGING:
                // Dragging pauses the loop; the runnable keeps polling and resumes moving once
                // settling or idle sets the flag back.
                autoPlay = false;
                break;
            case ViewPager.SCROLL_STATE_SETTLING:
                autoPlay = true;
                break;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    /**
     * 切换指示器选中状态，并更新页码和标题
     */

    @Override
    public void onPageSelected(int position) {
        // Pager index p maps to dot (p-1+pageCount) % pageCount. With pageCount 3, p=0 gives 2
        // (the last dot), p=4 gives 0 and p=2 gives 1. The previously lit dot is cleared before
        // the new one is set.
        indicatorViews.get((currentPosition-1+pageCount) % pageCount).setImageResource(unselectedIndicatorRes);
        indicatorViews.get((position-1+pageCount) % pageCount).setImageResource(selectedIndicatorRes);
        currentPosition=position;
        // For the texts, index 0 is treated as 1 and indices above pageCount as pageCount, keeping
        // the 1-based numbers in range.
        if(position==0){
            position=1;
        }
        switch (bannerStyle){
            case 2:
                if(position>pageCount){
                    position=pageCount;
                }
                numIndicator.setText(position+"/"+pageCount);

                break;
            case 3:

                if(position>pageCount){
                    position=pageCount;
                }
                numIndicator.setText(position+"/"+pageCount);
                if (null != titles && titles.length>0) {
                    // A titles array shorter than pageCount repeats its last title for the
                    // remaining pages.
                    if(position>titles.length){
                        position=titles.length;
                    }
                    titleView.setText(titles[position-1]);
                }
                break;
            case 4:
                if(null != titles && titles.length>0) {
                    if(position>titles.length){
                        position=titles.length;
                    }
                    titleView.setText(titles[position-1]);
                }
                break;
        }
    }

    /**
     *  监听的接口
     */
    public interface OnBannerClickListener {
        /**
         *@param position  当前item
         */
        void onItemClick(View v,int position);
    }
    /**
     * 代理类-图片加载--接口
     */
    public interface ImageLoader {
        /**
         * path is the element passed to setImages, unchanged; the first and last images are each
         * requested twice because of the copies.
         */
        void loadImage(ImageView imageView, Object path);
    }

    /**
     * The field is read at click time, so the listener may be set before or after setImages.
     */
    public void setOnBannerClickListener(OnBannerClickListener listener) {
        this.bannerClickListener = listener;
    }
    /**
     * Used only by the setImages calls without an explicit loader, so it has to be set before
     * them.
     */
    public void setOnBannerImageListener(ImageLoader imageLoader) {
        this.imageLoader=imageLoader;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restarts the loop only when setImages has already attached an adapter.
        if (viewPager.getAdapter() != null) {
            handler.removeCallbacks(autoPlayRunnable);
            handler.postDelayed(autoPlayRunnable, delayTime);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removing the runnable stops the handler from driving a detached pager.
        handler.removeCallbacks(autoPlayRunnable);
        super.onDetachedFromWindow();
    }
}
