/*
 * An auto-playing image carousel with a dot indicator. setData copies the items and calls
 * setImageViewNum, which makes or reuses one ImageView per item; setViews then rebuilds the
 * children (the pager plus a new IndicatorBar). With more than one item the adapter reports
 * Integer.MAX_VALUE pages and the pager starts at size × 1000, so swipes in either direction wrap
 * through modulo arithmetic; two items get a spare third view. A Handler advances one page every
 * intervalMillis; a touch down stops it, up or cancel restarts it, and detaching stops it.
 */
package com.baidu.finance.widget.banner;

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

import com.baidu.finance.ui.UiResources;
import com.bumptech.glide.Glide;

import gpt.ListUtil;
import gpt.DensityUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 可自动轮播的Banner控件
 */
public class FNBanner extends RelativeLayout {

  private BannerViewPager viewPager;
  private IndicatorBar indicatorBar;
  private List<ImageView> imageViews;
  private int itemCount = 0;
  private int centerPosition = 0;
  private boolean autoPlaying = false;
  /**
   * Receives forwarded scroll-state, selection and scroll events from BannerPageChangeListener
   * when set.
   */
  ViewPager.OnPageChangeListener pageChangeListener;
  private List<BannerItem> bannerItems = new ArrayList<>();
  private BannerClickListener bannerClickListener;
  private int intervalMillis = 5000;
  private PageSelectedListener pageSelectedListener;
  /**
   * Passed to onItemSelected as userSwiped. It is set false just before each programmatic page
   * change (resetPosition and auto-play) and back to true after every onPageSelected, so it reads
   * false only for those changes.
   */
  private boolean skipCallback = true;
  private int indicatorHeight = 0;


  /**
   * 点击某个Banner后的回调
   */
  public interface BannerClickListener {

    void onBannerClick(String url, String title, int index);
  }

  /**
   * 多个页面完整展示后的页面回调
   */
  public interface PageSelectedListener {

    void onItemSelected(int index, boolean userSwiped);

  }

  /**
   * 设置点击事件
   */
  public void setBannerImgClickListener(BannerClickListener bannerClickListener) {
    this.bannerClickListener = bannerClickListener;
  }

  /**
   * 该方法用个给Banner填充数据
   */
  public void setData(List<BannerItem> bannerItems) {
    // A null list leaves the banner unchanged, while an empty list clears it.
    if (bannerItems == null) {
      return;
    }

    if (this.bannerItems != null) {
      // Copies the caller's items into the banner's own list rather than keeping the caller's
      // list.
      this.bannerItems.clear();
      this.bannerItems.addAll(bannerItems);
    }
    if (ListUtil.isEmpty(this.bannerItems)) {
      setImageViewNum(0);
    } else {
      setImageViewNum(this.bannerItems.size());
    }

  }


  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    int width = MeasureSpec.getSize(widthMeasureSpec);
    // The height is always 22% of the width, whatever the height spec says; a width of 1080 gives
    // 237 px.
    int heightAuto = (int) (width * 0.22f);
    super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
            MeasureSpec.makeMeasureSpec(heightAuto, MeasureSpec.EXACTLY));
  }

  public IndicatorBar getIndicatorBar() {
    return indicatorBar;
  }

  public static class BannerItem {

    private String imageUrl;
    private String title;
    private String linkUrl;

    public BannerItem(String imageUrl, String title, String linkUrl) {
      this.imageUrl = imageUrl;
      this.title = title;
      this.linkUrl = linkUrl;
    }

    public String getImageUrl() {
      return imageUrl;
    }

    public String getTitle() {
      return title;
    }

    public String getLinkUrl() {
      return linkUrl;
    }

  }


  public FNBanner(Context context) {
    this(context, null);
  }

  public FNBanner(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public FNBanner(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    // The single pager is reused for the banner's lifetime; initLayout adds it back after each
    // removeAllViews.
    viewPager = new BannerViewPager(context);
    this.setMinimumHeight(DensityUtils.dip2px(getContext(), 120.0F));
  }

  private void initLayout(Context context) {
    addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

    LayoutParams pointLayoutParam = new LayoutParams(LayoutParams.MATCH_PARENT,
            LayoutParams.WRAP_CONTENT);
    pointLayoutParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

    indicatorBar = new IndicatorBar(context);
    addView(indicatorBar, pointLayoutParam);
  }

  public void setIndicatorBarHeight(int height) {
    indicatorHeight = height;
  }

  public void setOnPageSelectedListener(PageSelectedListener listener) {
    this.pageSelectedListener = listener;
  }


  private void setViews(List<ImageView> views) {
    // Stops auto-play first so no pending message advances a pager that is being rebuilt.
    stopAutoPlay();

    imageViews = views;
    itemCount = 0;
    removeAllViews();
    if (views != null) {
      itemCount = views.size();
    }
    if (itemCount == 0) {
      return;
    }

    initLayout(getContext());

    // With two items a third view is appended to the same list. This makes views.size() 3 for the
    // check below, while itemCount stays 2 and drives the indicator and the image choice.
    if (itemCount == 2) {
      imageViews.add(createImageView());
    }

    viewPager.setAdapter(new BannerPagerAdapter());

    if (itemCount > 1) {
      if (views.size() < 3) {
        throw new IllegalArgumentException("至少要3个view");
      }
      viewPager.setOnPageChangeListener(new BannerPageChangeListener());
      initIndicator();
      resetPosition();
    }

  }

  private void initIndicator() {
    indicatorBar.setData(itemCount);
    indicatorBar.selectPoint(0);
  }

  private void resetPosition() {
    if (itemCount > 1) {
      // A multiple of the view count, so position % size is 0 and the first image shows, with
      // thousands of pages available in both directions. Three views give 3000.
      centerPosition = imageViews.size() * 1000;
      skipCallback = false;
      viewPager.setCurrentItem(centerPosition);
      startAutoPlay();
    } else {
      selectIndicator(0);
    }
  }

  public void setImageViewNum(int count) {
    // Views are reused only when the count matches; for two items the list already holds 3 views,
    // so a count of 2 always builds new ones.
    if (!ListUtil.isEmpty(imageViews) && imageViews.size() == count) {
      for (View view : imageViews) {
        if (view instanceof ImageView) {
          ((ImageView) view).setImageBitmap(null);
        }
      }
      setViews(imageViews);
    } else {
      List<ImageView> views = new ArrayList<>();
      for (int i = 0; i < count; i++) {
        if (count >= 0) {
          views.add(createImageView());
        }
      }
      setViews(views);
    }
  }


  private ImageView createImageView() {
    ImageView view = (ImageView) LayoutInflater.from(getContext())
            .inflate(UiResources.LayoutRes.banner_item, null);
    return view;
  }


  private final class BannerPagerAdapter extends PagerAdapter {

    @Override
    public int getCount() {
      // One item gives a single non-wrapping page; otherwise the page count is effectively
      // unbounded for looping.
      return itemCount != 1 ? (Integer.MAX_VALUE) : 1;
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
      return arg0 == arg1;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
      final int positionReal = position % imageViews.size();
      ImageView imageView = imageViews.get(positionReal);
      final int index = positionReal;
      // The same ImageView objects serve many positions and destroyItem removes nothing, so a view
      // may still be in the container from an earlier position and must be detached before
      // addView.
      if (container.equals(imageView.getParent())) {
        container.removeView(imageView);
      }

      imageView.setOnClickListener(new OnClickListener() {
        @Override
        public void onClick(View v) {
          String title, linkUrl;
          if (itemCount == 2) {
            // With two items the item comes from distance to centerPosition, not from the view.
            // Example with centerPosition 3000: position 3001 gives 1, 3002 gives 0, 2999 gives 1,
            // so the images alternate whichever of the three views is shown.
            int index = Math.abs(position - centerPosition) % 2;
            title = bannerItems.get(index).getTitle();
            linkUrl = bannerItems.get(index).getLinkUrl();
            if (bannerClickListener != null) {
              bannerClickListener.onBannerClick(linkUrl, title, index);
            }
          } else {
            title = bannerItems.get(index).getTitle();
            linkUrl = bannerItems.get(index).getLinkUrl();
            if (bannerClickListener != null) {
              bannerClickListener.onBannerClick(linkUrl, title, index);
            }
          }

        }

      });
      // Lookup or load errors are caught so the page is still added to the container, just without
      // a loaded image.
      try {
        String imageUrl;
        if (itemCount == 2) {
          int pairIndex = Math.abs(position - centerPosition) % 2;
          imageUrl = bannerItems.get(pairIndex).getImageUrl();
        } else {
          imageUrl = bannerItems.get(index).getImageUrl();
        }
        if (!TextUtils.isEmpty(imageUrl)) {
          // Glide shows the default banner drawable while loading and on failure; an empty URL
          // skips loading and leaves the view as cleared.
          Glide.with(getContext())
                  .load(imageUrl).placeholder(UiResources.DrawableRes2.banner_default).error(UiResources.DrawableRes2.banner_default).into(imageView);
        }
      } catch (Exception e) {

      }

      container.addView(imageView);
      return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
    }

  }

  private final class BannerPageChangeListener extends ViewPager.SimpleOnPageChangeListener {

    @Override
    public void onPageScrollStateChanged(int state) {
      super.onPageScrollStateChanged(state);
      if (pageChangeListener != null) {
        pageChangeListener.onPageScrollStateChanged(state);
      }
    }

    @Override
    public void onPageSelected(int position) {
      if (itemCount == 2) {
        if (centerPosition == position) {
          selectIndicator(0);
        } else {
          // Uses the same parity rule as instantiateItem, so the indicator matches the image
          // shown.
          int index = Math.abs(position - centerPosition) % 2;
          selectIndicator(index);
        }
      } else {
        if (imageViews.size() != 0) {
          selectIndicator(position % imageViews.size());
        } else {
          selectIndicator(0);
        }
      }
      if (pageChangeListener != null) {
        pageChangeListener.onPageSelected(position);
      }
      if (pageSelectedListener != null) {
        int index;
        if (itemCount == 2) {
          index = Math.abs(position - centerPosition) % 2;
        } else {
          index = position % imageViews.size();
        }
        // The index follows the same mapping as the indicator, and the flag separates auto and
        // reset moves (false) from other selections (true).
        pageSelectedListener.onItemSelected(index, skipCallback);
      }

      skipCallback = true;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset,
                               int positionOffsetPixels) {
      if (pageChangeListener != null) {
        pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
      }
    }

  }

  /**
   * Message code 1000 marks auto-play messages so stopAutoPlay can remove exactly these. Each
   * message advances one page and schedules the next while autoPlaying is true.
   */
  private Handler autoPlayHandler = new Handler() {
    @Override
    public void handleMessage(Message msg) {
      if (autoPlaying) {
        skipCallback = false;
        // This advance animates with BannerViewPager's fixed 800 ms scroller.
        viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
        autoPlayHandler.sendEmptyMessageDelayed(1000, intervalMillis);
      }
    }

  };

  @Override
  public boolean dispatchTouchEvent(MotionEvent ev) {
    switch (ev.getAction()) {
      case MotionEvent.ACTION_DOWN:
        if (itemCount > 1) {
          stopAutoPlay();
        }
        break;

      case MotionEvent.ACTION_UP:
        // ACTION_UP falls through to the ACTION_CANCEL branch, so both restart auto-play.
        ;
      case MotionEvent.ACTION_CANCEL:
        if (itemCount > 1) {
          startAutoPlay();
        }
        break;
    }
    return super.dispatchTouchEvent(ev);
  }


  @Override
  protected void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    stopAutoPlay();
  }

  public void startAutoPlay() {
    // The guard stops a second start from queueing duplicate messages, which would advance pages
    // faster.
    if (!autoPlaying && itemCount > 1) {
      autoPlaying = true;
      autoPlayHandler.sendEmptyMessageDelayed(1000, intervalMillis);
    }
  }


  public void stopAutoPlay() {
    autoPlaying = false;
    autoPlayHandler.removeMessages(1000);
  }


  private void selectIndicator(int position) {
    indicatorBar.selectPoint(position);
  }

}
