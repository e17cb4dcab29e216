/*
 * Wraps a RecyclerView of template cards with optional endless looping, gravity-based page
 * snapping and timed auto-scrolling. Every adapter set on it is wrapped in a
 * TemplateRecyclerViewAdapter built with the current template type, so initType must run before
 * setAdapter or swapAdapter. Auto-scroll is a self-reposting Runnable that smooth-scrolls one item
 * past mCurrentPosition, while onScrollStateChanged refreshes mCurrentPosition from the first
 * fully visible item once scrolling settles. Pressing the list pauses the timer and releasing it
 * restarts the timer. Attaching the view restarts the timer and detaching it stops the timer. For
 * template type 25, both the timer and each settled scroll post an EventBus Message carrying a
 * 1-based index and the real item count.
 */
package com.sylara.finance.adapters.templates.view;

import android.content.Context;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;

import com.baidu.wallet.base.iddetect.utils.Utils;
import com.sylara.finance.adapters.templates.core.TemplateHelper;
import com.sylara.finance.adapters.views.DurationScroller;

import home.cards.AppLog;
import home.cards.TextViewUtils;

import java.lang.reflect.Field;

import org.greenrobot.eventbus.EventBus;

/**
 * 批量卡片的管理类
 */
public class TemplateRecyclerView extends RecyclerView {
    // 自动轮播间隔时间
    private static final long AUTO_SCROLL_DURATION = 5000;
    /**
     * The wrapper set by setAdapter or swapAdapter; null until one of them runs, and
     * startAutoScrollDelayed needs it set.
     */
    private TemplateRecyclerViewAdapter<?> mRecyclerViewAdapter;
    /**
     * Value last accepted by setAutoScrollSpeed; zero until then, and when positive it is
     * reapplied after a touch-driven scroll settles.
     */
    private int mAutoScrollSpeed;
    /**
     * Interval between auto-scroll steps; also the only delay used when a touch is released.
     */
    private long mAutoScrollDuration;
    /**
     * Pending auto-scroll task; non-null exactly while auto-scroll is on, which is all that
     * isAutoScroll checks.
     */
    private Runnable mScrollRunnable;
    private GravityPagerSnapHelper mPagerSnapHelper;
    // 是否按 gravity 对齐翻页
    private boolean mIsPagerSnap;
    // 表示位置
    private int mCurrentPosition;
    private int mTempPosition;
    /**
     * Set by initType and passed to every adapter wrapper created afterwards; type 25 also turns
     * on the progress messages.
     */
    private int mTemplateType;
    // AutoScroll开始延迟时间
    private long mAutoScrollStartDelay;
    // 暂停自动滚动
    private boolean mStopAutoScroll;
    // 手指挪动
    private boolean mIsTouched;

    public TemplateRecyclerView(Context context) {
        super(context);
        init();
    }

    public TemplateRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TemplateRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Every constructor ends here, so a view built in code and an inflated one start with nested
     * scrolling and item animations off.
     */
    private void init() {
        setNestedScrollingEnabled(false);
        TextViewUtils.disableItemAnimations(this);
    }

    public void initType(int templateType) {
        mTemplateType = templateType;
        // Only template mode 1002 installs a horizontal layout manager; for any other mode the
        // current layout manager is kept.
        if (TemplateHelper.getTemplateMode(templateType) == 1002) {
            // 创建水平的LayoutManager
            setLayoutManager(new FixLinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        }
    }

    public void setPagerSnap(int gravity) {
        setPagerSnap(gravity, 0);
    }

    public void setPagerSnap(int gravity, int alignMargin) {
        // Only START, CENTER or END enable snapping; any other gravity just detaches the old
        // helper and leaves snapping off.
        mIsPagerSnap = gravity == Gravity.START || gravity == Gravity.CENTER || gravity == Gravity.END;
        if (mPagerSnapHelper != null) {
            // The previous helper is detached before a new one is attached, so two helpers never
            // drive this list at once.
            mPagerSnapHelper.attachToRecyclerView(null);
        }
        if (mIsPagerSnap) {
            mPagerSnapHelper = new GravityPagerSnapHelper(gravity);
            mPagerSnapHelper.setAlignMargin(alignMargin);
            mPagerSnapHelper.attachToRecyclerView(this);
        }
    }

    /**
     * Reattaches whichever helper setPagerSnap last created; does nothing if it never created one.
     */
    public void attchPagerSnapHelper() {
        if (mPagerSnapHelper != null) {
            mPagerSnapHelper.attachToRecyclerView(this);
        }
    }

    /**
     * Goes through the snap helper only; without one the call is ignored rather than falling back
     * to RecyclerView.scrollToPosition.
     */
    public void scrollToPositionFix(int position) {
        if (mPagerSnapHelper != null) {
            mPagerSnapHelper.scrollToPosition(position);
        }
    }

    public boolean isInfinite() {
        return mRecyclerViewAdapter != null && mRecyclerViewAdapter.isInfinite();
    }

    /**
     * 是否开启无线循环
     */
    public void setInfinite(boolean isInfinite) {
        // Without an adapter there is nowhere to store the flag, so the call does nothing.
        if (mRecyclerViewAdapter != null) {
            mRecyclerViewAdapter.setInfinite(isInfinite);
            if (isInfinite && mRecyclerViewAdapter.getRealCount() > 0) {
                // 从头开始
                if (mCurrentPosition > 0) {
                    // Round down to the start of the current cycle so the real index becomes 0.
                    // Example: real count 4, position 10 gives 10 - 2 = 8.
                    mCurrentPosition = mCurrentPosition - mCurrentPosition % mRecyclerViewAdapter.getRealCount();
                } else {
                    // No earlier position: start near the middle of the int range so the user can
                    // scroll both ways. Example: real count 4, 1073741823 % 4 = 3, giving
                    // 1073741820, a multiple of 4 and so real index 0.
                    mCurrentPosition = Integer.MAX_VALUE / 2 - (Integer.MAX_VALUE / 2) % mRecyclerViewAdapter.getRealCount();
                }
            } else {
                // Finite lists and empty infinite ones restart at the first item.
                mCurrentPosition = 0;
            }
            scrollToPosition(mCurrentPosition);
        }
    }

    public void startAutoScroll() {
        startAutoScroll(AUTO_SCROLL_DURATION);
    }

    public void startAutoScroll(long duration) {
        startAutoScrollDelayed(0, duration);
    }

    public void startAutoScrollDelayed(long delayStart) {
        startAutoScrollDelayed(delayStart, AUTO_SCROLL_DURATION);
    }

    /**
     * 开始自动循环
     *
     * @param delayStart     多久之后再开始逐个循环
     * @param autoScrollTime 多久逐个循环
     */
    public void startAutoScrollDelayed(long delayStart, long autoScrollTime) {
        // Any earlier task is cancelled first, so repeated calls never leave two timers running.
        stopAutoScroll();
        // With zero or one item nothing is scheduled and isAutoScroll stays false.
        if (mRecyclerViewAdapter.getItemCount() > 1) {
            // AptoScroll的开始时间
            mAutoScrollStartDelay = delayStart;
            // AutoScroll的间隔时间
            mAutoScrollDuration = autoScrollTime;
            mScrollRunnable = new Runnable() {

                @Override
                public void run() {
                    // Skipped while a finger is down; dispatchTouchEvent reposts the task on
                    // release.
                    if (!mStopAutoScroll) {
                        // 模板类型25时发送当前进度
                        if (mTemplateType == 25) {
                            Message message = Message.obtain();
                            message.what = 1020;
                            message.arg2 = mRecyclerViewAdapter.getRealCount();
                            // 1-based index of the item about to be shown. Example: real count 4,
                            // current position 7 gives (8 % 4) + 1 = 1. arg2 is at least 2 here
                            // because more than one item was needed to schedule the task.
                            message.arg1 = ((mCurrentPosition + 1) % message.arg2) + 1;
                            EventBus.getDefault().post(message);
                        }
                        // In a finite list the modulo wraps back to item 0 after the last one; in
                        // infinite mode the count is Integer.MAX_VALUE, so it just advances.
                        // mCurrentPosition itself only changes when the scroll settles.
                        smoothScrollToPosition((mCurrentPosition + 1) % mRecyclerViewAdapter.getItemCount());
                        mTempPosition = mCurrentPosition;
                        // Removing before reposting keeps at most one pending copy of the task.
                        removeCallbacks(this);
                        postDelayed(this, mAutoScrollDuration);
                    }
                }
            };
            // The first step waits for the start delay plus one interval, e.g.
            // startAutoScrollDelayed(2000) with the default interval fires after 7000 ms and then
            // every 5000 ms.
            postDelayed(mScrollRunnable, mAutoScrollStartDelay + mAutoScrollDuration);
        }
    }

    public void scrollByPositionFixed() {
        scrollBy(Utils.dip2px(getContext(), -15), 0);
    }

    /**
     * 重新开始自动循环
     */
    public void restartAutoScroll() {
        // Reschedules with the full start delay; does nothing once stopAutoScroll has cleared the
        // task.
        if (isAutoScroll()) {
            removeCallbacks(mScrollRunnable);
            postDelayed(mScrollRunnable, mAutoScrollStartDelay + mAutoScrollDuration);
        }
    }

    /**
     * 停止自动循环
     */
    public void stopAutoScroll() {
        removeCallbacks(mScrollRunnable);
        // Clearing the reference turns isAutoScroll false, which stops restartAutoScroll and the
        // touch handlers from rescheduling.
        mScrollRunnable = null;
    }

    /**
     * 是否开启了循环
     */
    public boolean isAutoScroll() {
        return mScrollRunnable != null;
    }

    /**
     * 通过反射修改滑动速度
     *
     * @param autoScrollSpeed 滚动速度
     */
    public void setAutoScrollSpeed(int autoScrollSpeed) {
        if (autoScrollSpeed > 0) {
            mAutoScrollSpeed = autoScrollSpeed;
            try {
                // Private support-library fields are looked up by name; if any lookup fails, the
                // exception is logged and the list keeps its current scroller.
                Field viewFlingerField = RecyclerView.class.getDeclaredField("mViewFlinger");
                viewFlingerField.setAccessible(true);
                Class<?> viewFlingerClass = Class.forName("android.support.v7.widget.RecyclerView$ViewFlinger");
                Field scrollerField = viewFlingerClass.getDeclaredField("mScroller");
                scrollerField.setAccessible(true);
                Field interpolatorField = viewFlingerClass.getDeclaredField("mInterpolator");
                interpolatorField.setAccessible(true);
                Field interpolatorField1 = LinearSmoothScroller.class.getDeclaredField("mDecelerateInterpolator");
                interpolatorField1.setAccessible(true);
                // Only a FixLinearLayoutManager supplies the smooth scroller whose interpolator is
                // copied; with any other layout manager only the value is stored.
                if (getLayoutManager() instanceof FixLinearLayoutManager) {
                    interpolatorField.set(viewFlingerField.get(this),
                            interpolatorField1.get(((FixLinearLayoutManager) getLayoutManager()).getLinearSmoothScroller()));
                    // Quintic ease-out: 0 maps to 0, 1 to 1 and 0.5 to 1 - 0.03125 = 0.96875, so
                    // most of the distance is covered early.
                    DurationScroller mScroller = new DurationScroller(getContext(), t -> {
                        t -= 1.0f;
                        return t * t * t * t * t + 1.0f;
                    });
                    mScroller.setScrollDuration(autoScrollSpeed);
                    scrollerField.set(viewFlingerField.get(this), mScroller);
                }
            } catch (Exception e) {
                AppLog.logException(e);
            }
        }
    }

    public int getCurrentPosition() {
        return mCurrentPosition;
    }

    @Override
    public void swapAdapter(Adapter adapter, boolean removeAndRecycleExistingViews) {
        // Wrapping happens before super sees the adapter, so RecyclerView only ever talks to the
        // wrapper.
        mRecyclerViewAdapter = ensureRecyclerViewPagerAdapter(adapter);
        super.swapAdapter(mRecyclerViewAdapter, removeAndRecycleExistingViews);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        mRecyclerViewAdapter = ensureRecyclerViewPagerAdapter(adapter);
        super.setAdapter(mRecyclerViewAdapter);
    }

    @NonNull
    protected TemplateRecyclerViewAdapter ensureRecyclerViewPagerAdapter(Adapter adapter) {
        // An existing wrapper is reused rather than wrapped twice; anything else is wrapped with
        // the current mTemplateType.
        if (adapter instanceof TemplateRecyclerViewAdapter) {
            return (TemplateRecyclerViewAdapter) adapter;
        }
        return new TemplateRecyclerViewAdapter<>(adapter, mTemplateType);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        switch (e.getAction()) {
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // Release or cancel resumes auto-scroll after one interval, without the initial
                // start delay.
                mStopAutoScroll = false;
                if (isAutoScroll()) {
                    removeCallbacks(mScrollRunnable);
                    postDelayed(mScrollRunnable, mAutoScrollDuration);
                }
                break;
            case MotionEvent.ACTION_DOWN:
                // A press pauses auto-scroll and drops the pending step until the finger lifts.
                mStopAutoScroll = true;
                if (isAutoScroll()) {
                    removeCallbacks(mScrollRunnable);
                }
            default:
                break;
        }
        return super.dispatchTouchEvent(e);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        int action = e.getAction();
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && isAutoScroll()) {
            // Records a release during auto-scroll; onScrollStateChanged consumes the flag once
            // scrolling settles.
            mIsTouched = true;
        }
        return super.onTouchEvent(e);
    }

    @Override
    public void onScrollStateChanged(int state) {
        if (state == SCROLL_STATE_IDLE) {
            // 找到第一个完全可见的位置
            if (getLayoutManager() instanceof LinearLayoutManager) {
                int position = ((LinearLayoutManager) getLayoutManager()).findFirstCompletelyVisibleItemPosition();
                // -1 means no item is fully visible, for example when the list stops between two
                // cards.
                if (position > -1) {
                    mCurrentPosition = position;
                    // 模板类型25时发送当前进度
                    if (mTemplateType == 25) {
                        Message message = Message.obtain();
                        message.what = 1020;
                        message.arg2 = mRecyclerViewAdapter.getRealCount();
                        // 1-based index of the settled item; the real count is at least 1 because
                        // an item is visible.
                        message.arg1 = (mCurrentPosition % message.arg2) + 1;
                        EventBus.getDefault().post(message);
                    }
                } else if (!mIsTouched && isAutoScroll() && mIsPagerSnap) {
                    // During snapped auto-scroll with no fully visible card, jump back to the last
                    // settled position; skipped right after a touch.
                    scrollToPosition(mCurrentPosition);
                }
                if (mIsTouched) {
                    // After a user scroll, the custom scroller and interpolator are installed
                    // again if a value was ever set.
                    if (mAutoScrollSpeed > 0) {
                        setAutoScrollSpeed(mAutoScrollSpeed);
                    }
                    mIsTouched = false;
                }
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Resumes a still-active timer after reattachment, using the full start delay.
        restartAutoScroll();
    }

    @Override
    protected void onDetachedFromWindow() {
        if (isAutoScroll()) {
            // Stopping clears the task, so a later attach does not resume it; startAutoScroll must
            // be called again.
            stopAutoScroll();
            removeCallbacks(mScrollRunnable);
        }
        super.onDetachedFromWindow();
    }
}
