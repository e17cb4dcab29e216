/*
 * Draws a centered row of small dot images for a banner and highlights the dot matching the
 * current page. setUpWithViewPager and setUpWithRecyclerView rebuild the dots for a page count and
 * attach a listener. A ViewPager page selection, or a RecyclerView scroll that comes to rest,
 * calls updateDots, which folds the position onto the dots with modulo so adapters reporting huge
 * looping counts still map onto the real pages.
 */
package com.sylara.finance.adapters.views;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.baidu.finance.R;

import home.cards.DensityUtils;

public class BannerIndicator extends LinearLayout {
    /**
     * Filled by createDots when there is more than one page; updateDots does nothing while it is
     * null.
     */
    private ImageView dots[];

    private ViewPager.SimpleOnPageChangeListener pageChangeListener;
    private RecyclerView.OnScrollListener scrollListener;

    public BannerIndicator(Context context) {
        super(context);
        initView();
    }

    public BannerIndicator(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public BannerIndicator(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Both listeners are created once so the setUp methods can remove and re-add the same
     * instance, which keeps repeated setup from stacking duplicate listeners.
     */
    private void initView() {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_HORIZONTAL);

        pageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateDots(position);
            }
        };

        scrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                // Updates only when scrolling stops and the layout manager is a
                // LinearLayoutManager, using the first fully visible item; that position is -1
                // when no item is fully visible, and updateDots ignores it.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
                        updateDots(((LinearLayoutManager) recyclerView.getLayoutManager())
                                .findFirstCompletelyVisibleItemPosition());
                    }
                }
            }
        };
    }

    public void setUpWithViewPager(ViewPager viewPager, int totalCount) {
        // Without an adapter or with a non-positive count, the existing dots and listeners are
        // left as they are.
        if (viewPager != null && viewPager.getAdapter() != null && totalCount > 0) {
            createDots(totalCount);
            viewPager.removeOnPageChangeListener(pageChangeListener);
            viewPager.addOnPageChangeListener(pageChangeListener);
        }
    }

    public void setUpWithRecyclerView(RecyclerView recyclerView, int totalCount) {
        if (recyclerView != null && totalCount > 0) {
            createDots(totalCount);
            recyclerView.removeOnScrollListener(scrollListener);
            recyclerView.addOnScrollListener(scrollListener);
        }
    }

    private void createDots(final int totalCount) {
        removeAllViews();
        // A single page gets no dots, since removeAllViews has already emptied the row.
        if (totalCount > 1) {
            // Each dot is 10dp wide and 2dp high with a 5dp gap; the last dot gets no right margin
            // so the row stays centered.
            int dotLen = DensityUtils.dp2px(getContext(), 10);
            int dotHeight = DensityUtils.dp2px(getContext(), 2);
            int dotSpace = DensityUtils.dp2px(getContext(), 5);

            dots = new ImageView[totalCount];

            for (int i = 0; i < totalCount; i++) {
                dots[i] = new ImageView(getContext());
                if (i == 0) {
                    dots[i].setImageResource(R.drawable.banner_dot_selected);
                } else {
                    dots[i].setImageResource(R.drawable.banner_dot_default);
                }
                LinearLayout.LayoutParams layoutParams = new LayoutParams(dotLen, dotHeight);
                if (i != totalCount - 1) {
                    layoutParams.rightMargin = dotSpace;
                }
                dots[i].setLayoutParams(layoutParams);
                addView(dots[i]);
            }
        }
    }

    private void updateDots(final int position) {
        // Example: with 3 dots and a ViewPager position of 7, 7 % 3 = 1 selects the second dot.
        if (dots != null && position > -1) {
            for (int i = 0; i < dots.length; i++) {
                if (i == position % dots.length) {
                    dots[i].setImageResource(R.drawable.banner_dot_selected);
                } else {
                    dots[i].setImageResource(R.drawable.banner_dot_default);
                }
            }
        }
    }
}
