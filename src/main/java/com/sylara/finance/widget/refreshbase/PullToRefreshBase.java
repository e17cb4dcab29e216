/*
 * Stacks a header LoadingLayout above a FrameLayout holding the subclass's refreshable view in a
 * vertical LinearLayout, and hides the header with a negative top padding equal to its measured
 * height. onInterceptTouchEvent takes over a vertical drag once the child reports it is at its
 * top. onTouchEvent then scrolls this whole layout by a damped share of each finger move through
 * pullBy, which moves the header through PULL_TO_REFRESH and RELEASE_TO_REFRESH. Releasing in
 * RELEASE_TO_REFRESH enters REFRESHING, holds the header open and calls the listener after the
 * smooth scroll duration, and refreshComplete scrolls back to RESET. A separate footer state
 * tracks load-more through loadMore and loadMoreComplete.
 */
package com.sylara.finance.widget.refreshbase;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Scroller;

import com.baidu.finance.R;
import home.cards.DensityUtils;
import home.cards.ScreenUtils;

/**
 * Widget that handle pull to refresh.
 *
 * @param <T> The Type of View which handle the pull refresh.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout
        implements IPullToRefresh<T> {
    /**
     * Scroller
     */
    private Scroller scroller;

    /**
     * Refreshable View
     */
    protected T refreshableView;

    Rect rect = new Rect();
    /**
     * 上一次触摸的 y 轴坐标
     */
    private float lastTouchY = -1;
    /**
     * TouchSlop
     */
    private int touchSlop;

    /**
     * can pull refresh
     */
    private boolean pullRefreshEnabled = true;
    /**
     * can scroll load
     */
    private boolean scrollLoadEnabled = false;
    /**
     * can intercept touchEvent
     */
    private boolean interceptTouchEventEnabled = true;
    /**
     * is pull
     */
    private boolean pulling = false;

    /**
     * Header ContentContainer
     */
    private FrameLayout contentContainer;
    /**
     * LoadingLayout
     */
    private LoadingLayout headerLayout;
    /**
     * OnPullEventListener
     */
    private OnPullEventListener<T> refreshListener;
    /**
     * Header State
     */
    private State headerState = State.NONE;
    /**
     * Header Height
     */
    private int headerHeight;

    private Drawable topRefreshBackground;
    /**
     * Footer State
     */
    private State footerState = State.NONE;
    /**
     * scroll listener
     */
    private OnPullScrollListener pullStatusListener;
    /**
     * is top refresh need background
     */
    private boolean topBackgroundEnabled;

    public PullToRefreshBase(final Context context) {
        super(context);
        init(context, null);
    }

    public PullToRefreshBase(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    /**
     * Init
     *
     * @param context
     * @param attrs
     */
    private void init(Context context, AttributeSet attrs) {
        // Vertical orientation stacks the children in the order they are added below, so the
        // header sits first.
        setOrientation(LinearLayout.VERTICAL);

        scroller = new Scroller(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

        // Both factory methods run here, inside the base constructor and before any subclass field
        // initializers have run, so subclass implementations must not rely on initialized fields.
        headerLayout = createHeaderLayout(context, attrs);
        refreshableView = createRefreshableView(context, attrs);

        if (refreshableView == null) {
            throw new NullPointerException("Refreshable view can not be null.");
        }

        refreshableView.setId(R.id.pull_to_refresh_base_temp_id);

        // The header must be added before the content so it is the first child, which the negative
        // top padding hides.
        addHeaderLayout(context);

        addRefreshableView(context, refreshableView);

        // While headerHeight is still 0, each global layout pass recomputes the padding. The first
        // pass that finds it set unregisters the listener, so the listener stays registered for as
        // long as headerHeight remains 0.
        getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
                    @Override
                    public void onGlobalLayout() {
                        if (headerHeight == 0) {
                            updateHeaderPadding();
                        } else {
                            // removeOnGlobalLayoutListener exists only from API 16; older versions
                            // need removeGlobalOnLayoutListener.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                getViewTreeObserver().removeOnGlobalLayoutListener(
                                        this);
                            } else {
                                getViewTreeObserver()
                                        .removeGlobalOnLayoutListener(this);
                            }
                        }
                    }
                });
    }

    /**
     * Create HeaderLayout
     *
     * @param context
     * @param attrs
     * @return LoadingLayout
     */
    protected abstract LoadingLayout createHeaderLayout(Context context,
                                                        AttributeSet attrs);

    /**
     * Create FooterLayout
     *
     * @param context
     * @param attrs
     * @return LoadingLayout
     */
    protected abstract LoadingLayout createFooterLayout(Context context,
                                                        AttributeSet attrs);

    /**
     * headerHeight, the header's content size clamped to at least 0, is the pull threshold and the
     * resting offset while refreshing, while the padding uses the whole measured header height.
     * With a measured 200 px header whose content is 120 px, the top padding becomes -200 and a
     * refresh rests at scrollY -120.
     */
    private void updateHeaderPadding() {
        int headerHeight = headerLayout != null ? headerLayout.getContentSize() : 0;
        if (headerHeight < 0) headerHeight = 0;

        int headerHeightHolder = headerLayout != null ? headerLayout.getMeasuredHeight() : 0;
        this.headerHeight = headerHeight;

        int pL = getPaddingLeft();
        int pT = getPaddingTop();
        int pR = getPaddingRight();
        int pB = getPaddingBottom();
        // 用负的顶部 padding 隐藏 Header
        setPadding(pL, -headerHeightHolder, pR, pB);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right,
                            int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    /**
     * 宽高改变时更新Header padding和内容高度
     *
     * @param w    当前宽度
     * @param h    当前高度
     * @param oldw 旧宽度
     * @param oldh 旧高度
     */
    @Override
    protected final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The container is set to this view's real height, replacing the screen-based estimate
        // from addRefreshableView.
        updateHeaderPadding();
        setContainerHeight(w, h);
        requestLayout();
    }

    /**
     * 拦截：判断是否需要下拉刷新内容
     *
     * @param ev
     * @return
     */
    @Override
    public boolean onInterceptTouchEvent(final MotionEvent ev) {
        // refreshComplete switches interception off while the header scrolls back;
        // resetAfterRefresh or loadMoreComplete switches it on again.
        if (!isInterceptTouchEventEnabled()) {
            return false;
        }

        if (!isPullRefreshAvailable()) {
            return false;
        }

        final int action = ev.getAction();

        // An up or cancel that reaches this method clears pulling and lets the child keep the
        // event.
        if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
            pulling = false;
            return false;
        }

        // Once a pull is under way, every later move is claimed without checking the slop again.
        if (action != MotionEvent.ACTION_DOWN && pulling) {
            return true;
        }
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                lastTouchY = ev.getY();
                pulling = false;
                break;

            case MotionEvent.ACTION_MOVE:
                final float currentY = ev.getY();
                final float yDistance = currentY - lastTouchY;
                // lastTouchY advances only after a move passes touchSlop, so small moves add up.
                // From 100 to 110 to 120 with a slop of 16, the second move measures 20 and
                // counts. While refreshing or loading more, any move counts.
                if (Math.abs(yDistance) > touchSlop || isRefreshing() || isLoadingMore()) {
                    lastTouchY = currentY;
                    if (isPullRefreshAvailable() && isReadyForPullDown()) {
                        // A downward move of more than half a pixel starts a pull, and so does any
                        // move while the layout is already scrolled away from rest.
                        pulling = Math.abs(getScrollYValue()) > 0 || yDistance > 0.5f;
                        if (pulling) {
                            // The move that starts the pull is also handed to the child directly.
                            refreshableView.onTouchEvent(ev);
                        }
                    } else if (isReadyForPullUp()) {
                        // This only sets the flag; onTouchEvent scrolls only for pull-down and
                        // drops the pull otherwise.
                        pulling = (Math.abs(getScrollYValue()) > 0) || yDistance < -0.5f;
                    }
                }
                break;
        }
        return pulling;
    }


    /**
     * 触摸响应
     *
     * @param event MotionEvent.ACTION_MOVE 用于移动刷新栏
     */
    @Override
    public final boolean onTouchEvent(final MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchY = event.getY();
                pulling = false;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (pulling) {
                    pulling = false;
                    if (isReadyForPullDown()) {
                        boolean releaseRefresh = false;
                        // A refresh starts only if the last pullBy left the header in
                        // RELEASE_TO_REFRESH. The return value tells the caller whether this
                        // release started one.
                        if (pullRefreshEnabled && headerState == State.RELEASE_TO_REFRESH) {
                            onReleaseRefresh();
                            releaseRefresh = true;
                        }

                        // This also covers a release during a refresh that was already running, so
                        // the header keeps animating at full opacity.
                        if (isRefreshing()) {
                            headerLayout.setAlpha(1.f);
                            headerLayout.onRefreshing();
                        }
                        // resetHeader then rests the layout with the header open while refreshing,
                        // or returns it to 0.
                        resetHeader();
                        return releaseRefresh;
                    } else {
                        isReadyForPullUp();
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                final float y = event.getY();
                final float yDistance = y - lastTouchY;
                lastTouchY = y;
                if (isPullRefreshAvailable() && isReadyForPullDown()) {
                    // Dividing by 1.7 damps the pull: a 34 px finger move scrolls the layout 20
                    // px.
                    pullBy(yDistance / 1.7f);
                    return true;
                } else {
                    // Once the child can scroll again the pull is dropped and the move is not
                    // consumed.
                    pulling = false;
                }
                break;
        }
        return false;
    }

    public boolean isPullRefreshAvailable() {
        return pullRefreshEnabled && headerLayout != null;
    }

    @Override
    public void setPullRefreshEnabled(boolean pullRefreshEnabled) {
        this.pullRefreshEnabled = pullRefreshEnabled;
    }

    @Override
    public boolean isScrollLoadEnabled() {
        return scrollLoadEnabled;
    }

    @Override
    public void setScrollLoadEnabled(boolean scrollLoadEnabled) {
        this.scrollLoadEnabled = scrollLoadEnabled;
    }

    public void setOnRefreshListener(OnPullEventListener<T> refreshListener) {
        this.refreshListener = refreshListener;
    }

    public void refreshComplete() {
        // Only acts while REFRESHING. headerState becomes RESET before resetHeader runs, so the
        // layout scrolls to 0. Interception stays off, and the header layout keeps its own state
        // until resetAfterRefresh runs one smooth scroll duration later, the same time given to
        // the return scroll.
        if (isRefreshing()) {
            headerState = State.RESET;
            onStateChanged(State.RESET, true);
            postDelayed(() -> resetAfterRefresh(), getSmoothScrollDuration());
            resetHeader();
            setInterceptTouchEventEnabled(false);
        }
    }

    private void resetAfterRefresh() {
        setInterceptTouchEventEnabled(true);
        headerLayout.setState(State.RESET);
    }

    public void loadMoreComplete() {
        // Only acts while loading more: it clears the footer state, runs the onLoadMoreFinished
        // hook and turns interception back on.
        if (isLoadingMore()) {
            footerState = State.RESET;
            onStateChanged(State.RESET, false);
            onLoadMoreFinished();
            setInterceptTouchEventEnabled(true);
        }
    }

    @Override
    public T getRefreshableView() {
        return refreshableView;
    }

    @Override
    public LoadingLayout getHeaderLoadingLayout() {
        return headerLayout;
    }

    @Override
    public void setLastUpdatedLabel(CharSequence label) {
        if (null != headerLayout) {
            headerLayout.setLastUpdatedLabel(label);
        }
    }

    @Override
    public void setTopLabel(CharSequence label) {
        if (null != headerLayout) {
            headerLayout.setTopLabel(label);
        }
    }

    /**
     * 更新内容容器高度
     *
     * @param newWidth  宽度
     * @param newHeight 高度
     */
    protected void setContainerHeight(int newWidth, int newHeight) {
        if (contentContainer != null) {
            LayoutParams lp = (LayoutParams) contentContainer.getLayoutParams();
            // Layout is requested only when the height actually changes.
            if (lp.height != newHeight) {
                lp.height = newHeight;
                contentContainer.requestLayout();
            }
        }
    }

    /**
     * 添加Header
     *
     * @param context
     */
    protected void addHeaderLayout(Context context) {
        LayoutParams params = new LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        final LoadingLayout header = headerLayout;
        if (null != header) {
            // A view that already has a parent cannot be added again, so the header is first
            // detached if it is already a child of this layout.
            if (this == headerLayout.getParent()) {
                removeView(header);
            }
            addView(header, params);
        }

    }

    /**
     * 添加可刷新内容
     *
     * @param context
     * @param view    添加Content
     */
    protected void addRefreshableView(Context context, T view) {
        contentContainer = new FrameLayout(context);
        contentContainer.addView(view, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        // 高度 = 屏幕高度 - 48dp - 40dp
        int height = ScreenUtils.getScreenHeight(context) - DensityUtils.dp2px(context, 48) - DensityUtils.dp2px(context, 40);
        // This height holds only until the first onSizeChanged sets the container to this view's
        // real height.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, height);
        this.addView(contentContainer, params);
    }

    /**
     * Actions a Pull Event
     *
     * @param offsetY 拉动距离
     */
    protected void pullBy(float offsetY) {

        // A positive offsetY means the finger moved down, and scrollY is negative while the header
        // is revealed.
        int scrollY = getScrollYValue();

        // For example, scrollY -10 pushed up by 15 gives -10 + 15 = 5, so the layout snaps to 0
        // instead of scrolling past its rest position.
        if (offsetY < 0 && scrollY - offsetY >= 0) { // 上推超过初始位置时归零
            scrollToPosition(0, 0);
            return;
        }

        scrollByOffset(0, -(int) offsetY);

        // The threshold is 70% of headerHeight. With headerHeight 200 it is 140, and a scroll of
        // 210 reports progress (210 - 140) / 140 = 0.5. Progress stays 0 until the scroll passes
        // the threshold, and it can exceed 1.
        int offset = (int) (headerHeight * 0.7f);
        if (headerLayout != null && offset != 0) {
            scrollY = Math.abs(getScrollYValue());
            float absOffset = Math.max(scrollY - offset, 0);
            float percent = absOffset / offset;

            headerLayout.onPullProgress(percent);
        }

        int newScrollY = getScrollYValue();
        int absScrollY = Math.abs(newScrollY);


        // While refreshing the state is left unchanged, so pulling further cannot trigger a second
        // refresh.
        if (isPullRefreshAvailable() && !isRefreshing()) {
            int visiblePartScrollY = Math.max(absScrollY - offset, 0);
            // RELEASE_TO_REFRESH needs a scroll beyond twice the threshold, 1.4 times
            // headerHeight, which is 280 px when headerHeight is 200.
            if (visiblePartScrollY > offset) {          //可见区域滑出一定距离
                headerState = State.RELEASE_TO_REFRESH;
            } else {
                headerState = State.PULL_TO_REFRESH;
            }
            if (null != headerLayout) {
                headerLayout.setState(headerState);
            }

            onStateChanged(headerState, true);
        }

        invalidate();
    }

    /**
     * reset Header
     */
    protected void resetHeader() {

        // While refreshing and pulled beyond headerHeight, the header stays open at -headerHeight.
        // In every other case the layout returns to 0. With headerHeight 200, a refresh released
        // at 300 rests at -200, while one released at 150 returns to 0.
        int scrollY = (int) Math.abs(getScrollYValue());
        boolean refreshing = isRefreshing();

        if (refreshing && scrollY <= headerHeight) {

            animateScrollTo(0);
        } else {
            if (refreshing) {
                animateScrollTo(-headerHeight);
            } else {
                animateScrollTo(0);
            }
        }
    }

    /**
     * 是否正在刷新
     *
     * @return
     */
    protected boolean isRefreshing() {
        return headerState == State.REFRESHING;
    }

    /**
     * 是否正在加载更多
     *
     * @return
     */
    protected boolean isLoadingMore() {
        return footerState == State.REFRESHING;
    }

    /**
     * Invoked when the refresh view is in the state of RefreshState.RELEASE_TO_REFRESH and finger up.
     */
    protected void onReleaseRefresh() {
        // If already refreshing, the header animation restarts but the listener is not called
        // again.
        if (isRefreshing()) {    //已经刷新则直接开始刷新动画
            headerLayout.onRefreshing();
        } else {
            headerState = State.REFRESHING;
            onStateChanged(State.REFRESHING, true);

            if (null != headerLayout) {
                headerLayout.setState(State.REFRESHING);
            }
            if (refreshListener != null) {
                // The listener runs one smooth scroll duration after release, the same time
                // resetHeader gives the header to settle.
                postDelayed(() ->notifyRefresh(), getSmoothScrollDuration());
            }
        }
    }

    private void notifyRefresh() {
        refreshListener.onPullEnded(this);
    }

    /**
     * 刷新，加载更多
     */
    protected void loadMore() {
        // Repeat calls during a load do nothing, so the listener is called once per load.
        if (isLoadingMore()) {
            return;
        }
        footerState = State.REFRESHING;
        onStateChanged(State.REFRESHING, false);

        if (refreshListener != null) {
            postDelayed(() -> notifyLoadMore(), (long) getSmoothScrollDuration());
        }
    }

    private void notifyLoadMore() {
        refreshListener.onPullStarted(this);
    }

    /**
     * This and scrollByOffset carry every scroll this class performs, so the pull status listener
     * sees each new scrollY, including each animation step from computeScroll.
     */
    private void scrollToPosition(int x, int y) {
        scrollTo(x, y);
        if (pullStatusListener != null) {
            pullStatusListener.onPullScroll(getScrollYValue());
        }
    }

    private void scrollByOffset(int x, int y) {
        scrollBy(x, y);
        if (pullStatusListener != null) {
            pullStatusListener.onPullScroll(getScrollYValue());
        }
    }

    /**
     * 获取Y方向滚动值
     *
     * @return 滚动值
     */
    private int getScrollYValue() {
        return getScrollY();
    }

    private void animateScrollTo(int scrollValue) {
        if (scrollValue == 0) {
            // Returning to rest resets the header progress to 0 at once, not gradually during the
            // scroll.
            headerLayout.onPullProgress(0);
        }
        startScroll(scrollValue, getSmoothScrollDuration(), 0);
    }

    private void startScroll(int newScrollValue, long duration, long delayMillis) {

        // Any running animation is stopped where it is, so the new one starts from the current
        // scroll position.
        scroller.forceFinished(true);

        final int oldScrollValue = getScrollYValue();

        boolean needScroll = oldScrollValue != newScrollValue;

        if (needScroll) {
            if (delayMillis > 0) {
                // 有延迟时直接滚动到目标位置
                scrollToPosition(0, newScrollValue);
            } else {
                scroller.startScroll(0, oldScrollValue, 0, Math.abs(newScrollValue
                        - oldScrollValue), (int) duration);
            }
            // The redraw leads to computeScroll, which applies the scroller's steps.
            postInvalidate();
        }
    }

    /**
     * Scroll
     */
    @Override
    public void computeScroll() {
        // The framework calls this while drawing. Each step applies the scroller's current y and
        // asks for another frame until the animation ends.
        if (scroller.computeScrollOffset()) {
            scrollToPosition(0, scroller.getCurrY());
            postInvalidate();
        }
    }

    /**
     * 获取可刷新控件
     *
     * @param context
     * @param attrs
     * @return
     */
    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /**
     * 状态变化回调
     *
     * @param state     当前状态
     * @param isPullTop 当前刷新方向
     */
    protected void onStateChanged(final State state, boolean isPullTop) {

    }

    /**
     * 是否可下拉
     *
     * @return
     */
    protected abstract boolean isReadyForPullDown();

    /**
     * 是否可上推
     *
     * @return
     */
    protected abstract boolean isReadyForPullUp();

    /**
     * Lasts 600 ms, used for the header scroll animations and as the delay before the refresh and
     * load-more callbacks and resetAfterRefresh. Subclasses may override it.
     */
    protected long getSmoothScrollDuration() {
        return 600L;
    }

    /**
     * 加载更多结束
     */
    protected void onLoadMoreFinished() {
    }


    private boolean isInterceptTouchEventEnabled() {
        return interceptTouchEventEnabled;
    }

    private void setInterceptTouchEventEnabled(boolean interceptTouchEventEnabled) {
        this.interceptTouchEventEnabled = interceptTouchEventEnabled;
    }

    /**
     * Pull status
     *
     * @param pullStatusListener
     */
    public void setOnPullStatusListener(final OnPullScrollListener pullStatusListener) {
        this.pullStatusListener = pullStatusListener;
    }

    /**
     * set top refresh background if need
     *
     * @param topBackgroundEnabled
     * @param topRefreshBackground
     */
    public void setTopRefreshBackground(boolean topBackgroundEnabled, Drawable topRefreshBackground) {
        this.topBackgroundEnabled = topBackgroundEnabled;
        this.topRefreshBackground = topRefreshBackground;
    }

    public void setTopRefreshBackground(boolean topBackgroundEnabled, int topRefreshBackgroundColor) {
        this.topBackgroundEnabled = topBackgroundEnabled;
        this.topRefreshBackground = new ColorDrawable(topRefreshBackgroundColor);
    }
}
