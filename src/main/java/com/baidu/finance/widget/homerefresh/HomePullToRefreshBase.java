/*
 * Stacks a header loading layout above a scrollable child inside a RelativeLayout and turns
 * vertical drags into scrolling of this container, so pulling the child down past its top reveals
 * the header and, far enough, triggers a refresh. onInterceptTouchEvent decides when to take over
 * a gesture, onTouchEvent feeds half of each move to onPullMove, which scrolls and sets the state,
 * and on release resetHeaderPosition animates back through the Scroller and computeScroll. The
 * fields state and loadMoreState track the pull-down refresh and the bottom load-more separately;
 * startRefresh and startLoadMore notify the RefreshListener after getSmoothScrollDuration, and
 * callers end them with onRefreshComplete and onLoadMoreComplete.
 */
package com.baidu.finance.widget.homerefresh;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.Scroller;

import com.baidu.finance.ui.UiResources;
import com.baidu.finance.widget.refreshbase.IPullToRefresh;
import com.baidu.finance.widget.refreshbase.LoadingLayout;

import gpt.DensityUtils;

/**
 * createRefreshableView and createHeaderLoadingLayout run inside this constructor, before any
 * subclass field initialiser, so subclass overrides called from init must not depend on their own
 * initialised fields.
 */
public abstract class HomePullToRefreshBase<T extends View> extends RelativeLayout implements IPullToRefresh<T> {
    /**
     * Both callbacks are posted after the smooth-scroll duration; a refresh is finished with
     * onRefreshComplete and a load-more with onLoadMoreComplete, and a new one of the same kind
     * cannot start until then.
     */
    public interface RefreshListener<V extends View> {
        public void onRefresh(HomePullToRefreshBase<V> refreshView);

        public void onLoadMore(HomePullToRefreshBase<V> refreshView);
    }

    /**
     * Y of the last handled event, moved forward on each processed move so deltas are incremental
     * rather than measured from the gesture start.
     */
    private float initialTouchY = -1;
    /**
     * Measured header height taken in onLayout; it caps how far the header stays open while
     * refreshing.
     */
    protected int headerHeight;
    private boolean pullRefreshEnabled = true;
    private boolean scrollLoadEnabled = false;
    /**
     * Turned off by onRefreshComplete for the length of the return animation, so a new gesture is
     * not intercepted mid-animation.
     */
    private boolean interceptTouchEventEnabled = true;

    private Scroller scroller;
    private int touchSlop;
    private HomePullToRefreshBase.RefreshListener<T> refreshListener;

    // // 年终样式标签，首页不支持龙凤装
    protected boolean newYearStyle = false;

    /**
     * Pull-down state: PULL_TO_REFRESH or RELEASE_TO_REFRESH while dragging, REFRESHING after a
     * qualifying release, RESET once onRefreshComplete runs.
     */
    private State state = State.NONE;
    /**
     * Kept apart from state so a bottom load and a pull-down refresh are tracked independently;
     * only REFRESHING and RESET are set here.
     */
    private State loadMoreState = State.NONE;
    protected LoadingLayout headerLoadingLayout;
    protected T refreshableView; // 实际的可以滑动的控件 listview/scrollview/recyclerview
    private FrameLayout refreshableContainer; // 可以滑动的控件的外层容器
    /**
     * Pull distance unit in pixels, 50dp after init; onPullMove skips progress updates while it is
     * 0.
     */
    private int refreshThreshold = 0;

    private IPullToRefresh.OnPullStatusListener pullStatusListener;

    public HomePullToRefreshBase(Context context) {
        super(context);
        init(context, null);
    }

    public HomePullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        refreshThreshold = DensityUtils.dp2px(context, 50.0F); // 以位移标记作为刷新的标志
        if (null != attrs) {
            TypedArray a = context.obtainStyledAttributes(attrs, UiResources.Styleable.PullToRefreshBase);
            // 首页不支持龙凤装
            if (null != a && a.getBoolean(UiResources.Styleable.PullToRefreshBase_use_new_year, false)) {
                newYearStyle = false;
            }
            if (null != a) {
                a.recycle();
            }
        }

        setOverScrollMode(OVER_SCROLL_NEVER);
        scroller = new Scroller(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // The header is built before the child, and both before any subclass field initialiser has
        // run.
        headerLoadingLayout = createHeaderLoadingLayout(context, attrs);

        // 创建可刷新动画的view
        refreshableView = createRefreshableView(context, attrs);
        headerLoadingLayout.setBackgroundColor(0x00FFFFFF);

        // A subclass must return a child; construction fails here otherwise.
        if (null == refreshableView) {
            throw new NullPointerException("Refreshable view can not be null.");
        }
        refreshableView.setId(UiResources.Id.pull_to_refresh_base_temp_id);
        // The child goes in first so the header, added after it, is drawn on top of it.
        addRefreshableView(context, refreshableView);
        addHeaderLoadingLayout(context);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        if (null != headerLoadingLayout) {
            // // 在布局初始化完成后会调用onlayout, 这里可以获取且求得header的高度。
            headerHeight = headerLoadingLayout.getMeasuredHeight();
            // Recomputed on each layout because in new-year style the margin depends on the
            // measured header height; the params are changed without requestLayout, so the value
            // takes effect on the next layout pass.
            adjustHeaderTopMargin();
            invalidate();
        }
    }

    protected void adjustHeaderTopMargin() {
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) headerLoadingLayout.getLayoutParams();
        params.topMargin = getTopMargin();
    }

    /*
     * 切换新年样式时重新创建头部
     */
    public void setNewYear(boolean newYearStyle) {
        // Only a real style change rebuilds the header; the new one comes from
        // createHeaderLoadingLayout with null attributes.
        if (this.newYearStyle != newYearStyle) {
            this.newYearStyle = newYearStyle;
            setHeaderLoadingLayout(createHeaderLoadingLayout(getContext(), null));
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        boolean handled = false;

        // 首先，判断是否允许刷新
        if (!canPullToRefresh() || !interceptTouchEventEnabled) {
            return handled;
        }

        // 判断是否拦截触摸事件，拦截后由onTouchEvent继续处理
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN: {
            // 当DOWN的时候，记录初始触摸位置坐标
            initialTouchY = event.getY();
            break;
        }
        case MotionEvent.ACTION_MOVE: {
            // 当滑动的时候处理
            float deltaY = event.getY() - initialTouchY;
            // Beyond the touch slop, or whenever a load-more is running, the reference point moves
            // to this event before the pull test.
            if (Math.abs(deltaY) > touchSlop || isLoadingMore()) {
                initialTouchY = event.getY();
                if (isReadyForPullDown()) {
                    // Takes the gesture when the header is already partly out (non-zero scroll) or
                    // the finger moves down, e.g. with slop 8 a deltaY of 12 intercepts, while -12
                    // intercepts only if scrollY is non-zero.
                    return Math.abs(getScrollYValue()) > 0 || (deltaY > 0.5f);
                }
            }
            break;
        }
        default:
            break;
        }
        // DOWN events and moves that were not taken fall through to the default ViewGroup
        // interception, which normally returns false.
        handled = super.onInterceptTouchEvent(event);
        return handled;
    }

    /**
     * onInterceptTouchEvent如果返回的是true，那么后续的事件会直接由PullToRefreshBase自己的onTouchEvent来接管处理，
     * 不会往上传递也不会往下传递
     */
    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN: {
            initialTouchY = event.getY();
            break;
        }
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL: {
            // Release only acts when the child is at its top; otherwise the container's scroll is
            // left as it is.
            if (isReadyForPullDown()) {
                // A release starts a refresh only if the last move left state at
                // RELEASE_TO_REFRESH.
                if (pullRefreshEnabled && state == State.RELEASE_TO_REFRESH) {
                    startRefresh();
                }

                if (isRefreshing()) {
                    headerLoadingLayout.setAlpha(1.0f);
                    headerLoadingLayout.showRefreshing();
                }

                // Animates either back to 0 or to the open refreshing height; see
                // resetHeaderPosition.
                resetHeaderPosition();
            }
            break;
        }

        case MotionEvent.ACTION_MOVE: {
            float deltaY = event.getY() - initialTouchY;
            // The reference point moves every event, so each call gets only the distance since the
            // last move; e.g. a 40px drag over two 20px events gives two 10px pulls after halving.
            initialTouchY = event.getY();
            onPullMove(deltaY / 2.0f); // 手指位移减半
            break;
        }
        default:
            break;
        }
        return super.onTouchEvent(event);
    }

    public void setPullRefreshEnabled(boolean pullRefreshEnabled) {
        this.pullRefreshEnabled = pullRefreshEnabled;
    }

    public void setScrollLoadEnabled(boolean scrollLoadEnabled) {
        this.scrollLoadEnabled = scrollLoadEnabled;
    }

    public boolean canPullToRefresh() {
        return pullRefreshEnabled && headerLoadingLayout != null;
    }

    public boolean isScrollLoadEnabled() {
        return scrollLoadEnabled;
    }

    public void setHomeRefreshListener(HomePullToRefreshBase.RefreshListener<T> listener) {
        this.refreshListener = listener;
    }

    public void onRefreshComplete() {
        // Does nothing unless a refresh is running. Interception is disabled at once and
        // re-enabled, with the header set to RESET, only after the return animation's duration, so
        // the header keeps its refreshing look while it slides back.
        if (isRefreshing()) {
            state = State.RESET;
            onStateChanged(State.RESET, true);
            postDelayed(() -> {
                setInterceptTouchEventEnabled(true);
                headerLoadingLayout.setState(State.RESET);
            }, getSmoothScrollDuration());

            resetHeaderPosition();
            setInterceptTouchEventEnabled(false);
        }
    }

    public T getRefreshableView() {
        return refreshableView;
    }

    public LoadingLayout getHeaderLoadingLayout() {
        return headerLoadingLayout;
    }

    public void setLastUpdatedLabel(CharSequence label) {
        if (headerLoadingLayout != null) {
            headerLoadingLayout.setLastUpdatedLabel(label);
        }
    }

    public void setTopLabel(CharSequence label) {
        if (headerLoadingLayout != null) {
            headerLoadingLayout.setTopLabel(label);
        }
    }

    protected long getSmoothScrollDuration() {
        // 动画时长600ms
        return 600;
    }

    protected void addRefreshableView(Context context, T refreshableView) {
        refreshableContainer = new FrameLayout(context);
        refreshableContainer.addView(refreshableView, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        addView(refreshableContainer, new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * A header already attached here is removed first, so calling this again re-applies the top
     * margin instead of failing because the view already has a parent.
     */
    protected void addHeaderLoadingLayout(Context context) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params.topMargin = getTopMargin();
        if (null != headerLoadingLayout) {
            if (this == headerLoadingLayout.getParent()) {
                removeView(headerLoadingLayout);
            }
            addView(headerLoadingLayout, params);
        }
    }

    /**
     * Null keeps the current header; the old header is detached before the new one is added, and
     * only then does headerLoadingLayout point to the new one.
     */
    protected void setHeaderLoadingLayout(LoadingLayout loadingLayout) {
        if (null == loadingLayout) {
            return;
        }
        if (null != headerLoadingLayout) {
            removeView(headerLoadingLayout);
        }
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params.topMargin = getTopMargin();

        if (null != loadingLayout) {
            if (this == loadingLayout.getParent()) {
                removeView(loadingLayout);
            }
            addView(loadingLayout, params);
            headerLoadingLayout = loadingLayout;
        }
        return;
    }

    protected abstract LoadingLayout createHeaderLoadingLayout(Context context, AttributeSet attrs);

    protected abstract boolean isReadyForPullDown();

    protected abstract LoadingLayout createFooterLoadingLayout(Context context, AttributeSet attrs);

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    protected abstract boolean isReadyForPullUp();

    /**
     * RelativeLayout.LayoutParams.WRAP_CONTENT can not get correct headerHeight，
     * control the distance form titlebar by reset top margin
     */
    protected int getTopMargin() {
        int topMargin = newYearStyle ? -(null == headerLoadingLayout ? 0 : headerLoadingLayout.getMeasuredHeight())
                : -getResources().getDimensionPixelSize(UiResources.Dimen.pullrefresh_titlebar_height) / 2;
        return topMargin;
    }

    /**
     * 下拉时调用，更新header显示
     */
    protected void onPullMove(float deltaY) {
        // Scroll values are negative while the header is pulled out; deltaY is positive when the
        // finger moves down.
        int scrollValue = getScrollYValue();

        // 相应view的移动
        if (deltaY < 0 && (scrollValue - deltaY) >= 0) {
            setScrollPosition(0, 0);
        } else {
            // Otherwise scrolls by the negated delta, e.g. a downward pull of 10 moves scrollY
            // from -30 to -40.
            scrollByOffset(0, -(int) deltaY);
            if (headerLoadingLayout != null && refreshThreshold != 0) {
                float pullDist = Math.abs(getScrollYValue());
                // Progress stays 0 for the first threshold of pull and then grows by 1 per further
                // threshold; with a 150px threshold a 225px pull gives (225-150)/150 = 0.5.
                float scale = Math.max(pullDist - refreshThreshold, 0) / (float)refreshThreshold;
                headerLoadingLayout.setPullProgress(scale); // // 根据下拉距离实时更改动画的状态
            }

            if (canPullToRefresh()) {
                int headerPullDist = Math.max(Math.abs(getScrollYValue()) - refreshThreshold, 0);
                // 当下拉的距离大于刷新的最小距离，那么就可以出发刷新状态了。
                if (headerPullDist > (int) refreshThreshold) {
                    state = State.RELEASE_TO_REFRESH;
                } else {
                    state = State.PULL_TO_REFRESH;
                }

                headerLoadingLayout.setState(state);
                onStateChanged(state, true);
            }
        }
    }

    /**
     * 手指放开时调用，header回弹处理
     */
    protected void resetHeaderPosition() {
        // Refreshing with a pull of at most the threshold closes the header; refreshing with a
        // deeper pull keeps it open at the smaller of header height and twice the threshold, e.g.
        // header 240 and threshold 150 give -240; every other case returns to 0.
        int scrollY = Math.abs(getScrollYValue());
        boolean doScroll = false;
        int newScrollValue = 0;

        // 处理回弹的数值
        if (isRefreshing() && scrollY <= refreshThreshold) {
            doScroll = true;
            newScrollValue = 0;
        } else if (isRefreshing()) {
            doScroll = true;
            newScrollValue = -Math.min(headerHeight, refreshThreshold * 2);
        } else {
            doScroll = true;
            newScrollValue = 0;
        }

        if (doScroll) {
            smoothScrollTo(newScrollValue);
        }
    }

    protected boolean isRefreshing() {
        return state == State.REFRESHING;
    }

    protected boolean isLoadingMore() {
        return loadMoreState == State.REFRESHING;
    }

    /**
     * 刷新数据必须休眠 getSmoothScrollDuration() 时间才能通知listview 刷新数据完成，这样动画才能比较完整
     */
    protected void startRefresh() {
        // A repeated call while refreshing only re-shows the header animation; the listener is not
        // notified again.
        if (isRefreshing()) {
            headerLoadingLayout.showRefreshing();
        } else {
            state = State.REFRESHING;
            onStateChanged(State.REFRESHING, true);
            if (null != headerLoadingLayout) {
                headerLoadingLayout.setState(State.REFRESHING);
            }
            if (refreshListener != null) {
                postDelayed(() -> refreshListener.onRefresh(HomePullToRefreshBase.this), getSmoothScrollDuration());
            }
        }
    }

    protected void startLoadMore() {
        // The loadMoreState guard means repeated scroll or reload triggers start a single load
        // until onLoadMoreComplete resets it; onStateChanged gets false to mark the bottom side.
        if (!isLoadingMore()) {
            loadMoreState = State.REFRESHING;
            onStateChanged(State.REFRESHING, false);
            if (refreshListener != null) {
                postDelayed(() -> refreshListener.onLoadMore(HomePullToRefreshBase.this), getSmoothScrollDuration());
            }
        }
    }

    /**
     * Ends the running load-more, so the next one can start.
     */
    public void onLoadMoreComplete() {
        if (isLoadingMore()) {
            loadMoreState = State.RESET;
            onStateChanged(State.RESET, false);
        }
    }

    /**
     * 状态变化时的回调，默认不做处理
     */
    protected void onStateChanged(State state, boolean isPullDown) {
    }

    /**
     * Programmatic scrolls go through this helper and scrollByOffset, so the pull status listener
     * sees each new scrollY, including every animation frame from computeScroll.
     */
    private void setScrollPosition(int x, int y) {
        scrollTo(x, y);
        if (null != pullStatusListener) {
            pullStatusListener.onPullScrollChanged(getScrollYValue());
        }
    }

    private void scrollByOffset(int x, int y) {
        scrollBy(x, y);
        if (null != pullStatusListener) {
            pullStatusListener.onPullScrollChanged(getScrollYValue());
        }
    }

    private int getScrollYValue() {
        return getScrollY();
    }

    // scroller to something position
    private void smoothScrollTo(int scrollValue) {
        // Going to 0 clears the header's pull progress immediately, before the animation starts.
        if (0 == scrollValue) {
            headerLoadingLayout.setPullProgress(0.0f);
        }
        startSmoothScroll(scrollValue, getSmoothScrollDuration(), 0);
    }

    private void startSmoothScroll(int scrollValue, long duration, long delayMillis) {
        // Stops any running animation first, so the new target replaces the old one.
        scroller.forceFinished(true);
        final int oldScrollValue = getScrollYValue();
        final int newScrollValue = scrollValue;
        if (oldScrollValue != newScrollValue) {
            // A positive delay jumps straight to the target; smoothScrollTo passes 0, so its moves
            // are animated.
            if (delayMillis > 0) {
                setScrollPosition(0, newScrollValue);
            } else {
                // The Scroller only computes positions over the duration; computeScroll applies
                // them frame by frame after postInvalidate triggers a draw.
                scroller.startScroll(0, oldScrollValue, 0, Math.abs(newScrollValue - oldScrollValue), (int) duration);
            }
            postInvalidate();
        }
    }

    @Override
    public void computeScroll() {
        // Runs during drawing; while the Scroller is unfinished it moves to the current frame
        // position and invalidates again, repeating until the animation ends.
        if (scroller.computeScrollOffset()) {
            setScrollPosition(0, scroller.getCurrY());
            invalidate();
        }
    }

    private void setInterceptTouchEventEnabled(boolean interceptTouchEventEnabled) {
        this.interceptTouchEventEnabled = interceptTouchEventEnabled;

    }

    public void setOnPullStatusListener(IPullToRefresh.OnPullStatusListener onPullStatusListener) {
        this.pullStatusListener = onPullStatusListener;
    }
}
