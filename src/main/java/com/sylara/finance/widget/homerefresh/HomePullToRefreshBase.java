/*
 * Hosts a scrollable child view under a header that is revealed by scrolling this layout to a
 * negative Y, turning vertical drags at the top of the child into a pull gesture. Touch moves feed
 * onPullMove, which scrolls the layout and picks the pull state from the distance. On release that
 * state either starts a refresh, holding the header open, or starts an ad show, scrolling the
 * content far down. The matching RefreshCallback method runs after the 600 ms settle duration, and
 * refresh() later ends either mode by animating back to 0. Header state and footer state are kept
 * apart, so a load-more can run beside a pull refresh, while subclasses supply the child, the
 * header and footer layouts and the readiness checks.
 */
package com.sylara.finance.widget.homerefresh;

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

import com.sylara.finance.widget.refreshbase.IPullToRefresh;
import com.sylara.finance.widget.refreshbase.LoadingLayout;

import com.baidu.finance.R;
import home.cards.DensityUtils;
import home.cards.ScreenUtils;

import java.io.File;

public abstract class HomePullToRefreshBase<T extends View> extends RelativeLayout implements IPullToRefresh<T> {

    /**
     * Child view built by the subclass during init; it sits inside contentContainer, so scrolling
     * this layout moves it and the header together.
     */
    protected T refreshableView;
    protected LoadingLayout headerLayout;
    /**
     * Measured header height, refreshed on every layout and used by settleHeader to choose where
     * the header is held while refreshing.
     */
    protected int headerHeight;
    /**
     * Chooses the ad-skin header variant, its top margin and the hide offset. Subclasses read it
     * in createHeaderLayout, which the base constructor calls; its initializer has already run by
     * then because it is a field of this class.
     */
    protected boolean adSkinEnabled = false;
    private FrameLayout contentContainer;
    private Scroller scroller;
    private int touchSlop;
    /**
     * Position Y of last motion.
     */
    private float lastTouchY = -1f;
    /**
     * Skip the next move event after a pointer goes down or up.
     */
    private boolean skipNextMove = false;
    private boolean pullRefreshEnabled = true;
    private boolean pullShowEnabled = false;
    private boolean scrollLoadEnabled = false;
    /**
     * Cleared while a reset animation runs so a new drag is not intercepted mid-animation, and set
     * again when that animation's duration has passed.
     */
    private boolean interceptTouchEventEnabled = true;
    private OnPullScrollListener pullStatusListener;
    /**
     * The pull-down (header) state and the load-more (footer) state are tracked separately:
     * isRefreshing and isShowing read the first, isFooterRefreshing the second.
     */
    private State state = State.NONE;
    private State footerState = State.NONE;
    /**
     * Once dragged past this point we'll switch into 'refreshing' mode.
     */
    private int refreshThreshold = 100;
    /**
     * Once dragged past this point we'll switch into 'showing AD' mode.
     */
    private int showThreshold = 200;
    private RefreshCallback<T> refreshCallback;
    private int maxPullDistance = 300;
    /**
     * Distance collapseHeader scrolls the content down when an ad is shown: screen height plus
     * 24dp, or 470dp with the ad skin.
     */
    private int headerHideOffset;
    /**
     * 1dp in pixels, used as the unit for the extra space settleHeader keeps open while
     * refreshing.
     */
    private int pullStepPx;
    private boolean hasTitleBar = false;

    public HomePullToRefreshBase(Context context) {
        super(context);
        init(context, null);
    }

    public HomePullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // The defaults above are replaced with density-scaled values. onPullMove compares each
        // distance with twice its threshold, so the release states begin past 90dp and 180dp of
        // pull, and moves stop past 400dp.
        refreshThreshold = DensityUtils.dp2px(context, 45.0f);
        showThreshold = DensityUtils.dp2px(context, 90.0f);
        maxPullDistance = DensityUtils.dp2px(context, 200.0f);
        pullStepPx = DensityUtils.dp2px(context, 1.0f);
        headerHideOffset = ScreenUtils.getScreenHeight(context) + DensityUtils.dp2px(context, 24.0f);
        if (attrs != null) {
            TypedArray arr = context.obtainStyledAttributes(attrs, R.styleable.PullToRefreshBase);
            if (arr != null) {
                if (arr.getBoolean(R.styleable.PullToRefreshBase_use_new_year, false)) {
                    adSkinEnabled = false;
                }
                arr.recycle();
            }
        }

        // 禁用系统中组件的过渡滚动效果
        setOverScrollMode(View.OVER_SCROLL_NEVER);

        scroller = new Scroller(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        headerLayout = createHeaderLayout(context, attrs);

        refreshableView = createRefreshableView(context, attrs);
        // 0xffffff has a zero alpha byte, so this background is fully transparent.
        headerLayout.setBackgroundColor(0xffffff);
        // Checked here so a subclass that returns null fails during construction rather than on
        // the first touch.
        if (refreshableView == null) {
            throw new NullPointerException("Refreshable view can not be null.");
        }
        refreshableView.setId(R.id.pull_to_refresh_base_temp_id);

        // The content is added first and the header second, so the header, lifted by its negative
        // top margin, is drawn above the content.
        addContentView(context, refreshableView);
        addHeaderView(context);
    }

    public void setHasTitleBar(boolean status) {
        hasTitleBar = status;
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    protected abstract boolean isReadyToPullDown();

    protected abstract LoadingLayout createHeaderLayout(Context context, AttributeSet attrs);

    protected abstract LoadingLayout createFooterLayout(Context context, AttributeSet attrs);

    protected abstract boolean isReadyToPullUp();

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (headerLayout != null) {
            // The header size is known only after measuring, so it is read here, and the top
            // margin is recomputed because setShowAdSkin can change it.
            headerHeight = headerLayout.getMeasuredHeight();
            applyTopMargin();
            invalidate();
        }
    }

    /**
     * Updates the margin on the header's current layout params in place; the ListView subclass
     * overrides this to do nothing.
     */
    protected void applyTopMargin() {
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) headerLayout.getLayoutParams();
        params.topMargin = getTopMargin();
    }

    protected void onStateChanged(State state, boolean isHeader) {
    }

    public void setBgImg(File imgUrl) {
        if (imgUrl != null && headerLayout != null) {
            headerLayout.setBgImg(imgUrl);
            headerLayout.setBackground();
        }
    }

    /**
     * Unlike setBgImg, passes a null file through to the header.
     */
    public void setBgImgAllowNull(File imgUrl) {
        if (headerLayout != null) {
            headerLayout.setBgImg(imgUrl);
            headerLayout.setBackground();
        }
    }

    /**
     * The header is rebuilt only when the flag changes. The flag is stored first so
     * createHeaderLayout picks the matching variant, and then setHeaderLoadingLayout swaps it in;
     * the hide offset is recomputed on every call.
     */
    public void setShowAdSkin(boolean adSkinEnabled) {
        if (this.adSkinEnabled != adSkinEnabled) {
            this.adSkinEnabled = adSkinEnabled;
            LoadingLayout layout = createHeaderLayout(getContext(), null);
            setHeaderLoadingLayout(layout);
        }
        if (this.adSkinEnabled) {
            headerHideOffset = DensityUtils.dp2px(getContext(), 470.0f);
        } else {
            headerHideOffset = ScreenUtils.getScreenHeight(getContext()) + DensityUtils.dp2px(getContext(), 24.0f);
        }

    }

    public void setShowAdLabels(String[] labels) {
        if (labels == null) {
            return;
        }
        if (headerLayout != null) {
            headerLayout.setPullLabels(labels);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {

        // With pull disabled, no header, or interception paused during a reset, every event goes
        // to the child.
        if (!canPullRefresh() || !interceptTouchEventEnabled) {
            return false;
        }

        // While refreshing or showing the ad, all events are taken, so the child cannot scroll
        // until refresh() resets the state.
        if (isRefreshing()) {
            return true;
        }
        if (isShowing()) {
            return true;
        }

        switch (event.getAction()) {

        case MotionEvent.ACTION_DOWN: {
            lastTouchY = event.getY();
            break;
        }

        case MotionEvent.ACTION_MOVE: {
            // emx is positive when the finger moves down. lastTouchY advances only once a move
            // passes the touch slop or a footer load is running, so small moves add up until they
            // cross it.
            float emx = event.getY() - lastTouchY;
            if (Math.abs(emx) > touchSlop || isFooterRefreshing()) {
                lastTouchY = event.getY();

                if (isReadyToPullDown()) {
                    // At the top of the child, the gesture is taken when the header is already
                    // partly open or the finger moves down; an upward move with the header closed
                    // stays with the child.
                    return Math.abs(getScrollYValue()) > 0 || emx > 0.5f;
                }
            }
            break;
        }

        case MotionEvent.ACTION_CANCEL:
        case MotionEvent.ACTION_UP:
        default:
            break;
        }
        return super.onInterceptTouchEvent(event);
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {

        if (!canPullRefresh()) {
            return false;
        }

        if (isRefreshing()) {
            return true;
        }
        if (isShowing()) {
            return true;
        }

        switch (event.getAction()) {

        case MotionEvent.ACTION_DOWN: {
            lastTouchY = event.getY();
            break;
        }

        case MotionEvent.ACTION_MOVE: {
            float emy = event.getY() - lastTouchY;
            lastTouchY = event.getY();
            // getY() reads pointer index 0, which can belong to a different finger after a pointer
            // goes down or up, so the next delta is dropped instead of being applied as a jump.
            if (!skipNextMove) {
                // Dividing by 1.7 damps the drag: a 17px finger move scrolls the header 10px.
                onPullMove(emy / 1.7f);
            } else {
                skipNextMove = false;
            }
            break;
        }

        case MotionEvent.ACTION_POINTER_UP: {
            skipNextMove = true;
            break;
        }

        case MotionEvent.ACTION_POINTER_DOWN:
            skipNextMove = true;
            break;

        case MotionEvent.ACTION_CANCEL:
        case MotionEvent.ACTION_UP: {
            // A release acts only when the child is at its top. startRefresh must run before
            // settleHeader, which holds the header open only if the state is already REFRESHING;
            // in the other order the header would scroll back to 0.
            if (isReadyToPullDown()) {
                if (state == State.RELEASE_TO_REFRESH) {
                    startRefresh();
                    settleHeader();
                } else if (state == State.RELEASE_TO_SHOW) {
                    // The ad path pushes the content down by the hide offset instead of settling
                    // back.
                    startShowAd();
                    collapseHeader();
                } else {
                    // PULL_TO_REFRESH, or any other state, scrolls back to 0.
                    settleHeader();
                }
            }
            break;
        }

        default:
            break;
        }
        return super.onTouchEvent(event);
    }

    public boolean canPullRefresh() {
        return pullRefreshEnabled && headerLayout != null;
    }

    public void setPullRefreshEnabled(boolean pullRefreshEnabled) {
        this.pullRefreshEnabled = pullRefreshEnabled;
    }

    /**
     * Stored here and forwarded to the current header; with it off, a long pull still reaches only
     * RELEASE_TO_REFRESH.
     */
    public void setPullShowEnabled(boolean pullShowEnabled) {
        this.pullShowEnabled = pullShowEnabled;
        if (headerLayout != null) {
            headerLayout.setPullShowEnabled(pullShowEnabled);
        }
    }

    public boolean getPullShowEnabled() {
        return pullShowEnabled;
    }

    public boolean isScrollLoadEnabled() {
        return scrollLoadEnabled;
    }

    public void setScrollLoadEnabled(boolean scrollLoadEnabled) {
        this.scrollLoadEnabled = scrollLoadEnabled;
    }

    public void setHomeRefreshListener(RefreshCallback<T> callback) {
        refreshCallback = callback;
    }

    /**
     * Ends a pull-down action: a refresh is reset after 500 ms, and an ad show is reset at once by
     * animating back to 0. Interception stays off until the scroll duration has passed, when
     * onResetDone turns it back on; in any other state nothing happens.
     */
    public void refresh() {
        if (isRefreshing()) {
            postDelayed(this::scheduleReset, 500);
        } else if (isShowing()) {
            state = State.RESET;
            onStateChanged(State.RESET, true);
            postDelayed(this::onResetDone, getSmoothScrollDuration());
            smoothScrollToY(0);
            setInterceptTouchEventEnabled(false);
        }
    }

    /**
     * With the state now RESET, settleHeader scrolls to 0. Once the scroll duration has passed,
     * the header is hidden and shown again and interception is turned back on.
     */
    private void scheduleReset() {
        state = State.RESET;
        onStateChanged(State.RESET, true);
        headerLayout.setState(State.RESET);
        postDelayed(this::toggleHeaderVisibility, getSmoothScrollDuration());
        settleHeader();
        setInterceptTouchEventEnabled(false);
    }

    private void toggleHeaderVisibility() {
        headerLayout.setVisibility(View.GONE);
        setInterceptTouchEventEnabled(true);
        headerLayout.setVisibility(View.VISIBLE);
    }

    private void onResetDone() {
        setInterceptTouchEventEnabled(true);
        headerLayout.setState(State.RESET);
    }

    public T getRefreshableView() {
        return refreshableView;
    }

    public LoadingLayout getHeaderLoadingLayout() {
        return headerLayout;
    }

    public void setLastUpdatedLabel(CharSequence label) {
        if (headerLayout != null) {
            headerLayout.setLastUpdatedLabel(label);
        }
    }

    public void setTopLabel(CharSequence label) {
        if (headerLayout != null) {
            headerLayout.setTopLabel(label);
        }
    }

    /**
     * The child is wrapped in a FrameLayout that fills this layout.
     */
    protected void addContentView(Context context, T child) {
        contentContainer = new FrameLayout(context);
        contentContainer.addView(child, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        addView(contentContainer, params);
    }

    protected void addHeaderView(Context context) {
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The header gets the same negative margin as getTopMargin, so it starts hidden above the
        // content.
        params.topMargin = getTopMargin();

        if (headerLayout != null) {
            // 避免多次插入
            if (this == headerLayout.getParent()) {
                removeView(headerLayout);
            }
            addView(headerLayout, params);
        }
    }

    /**
     * 更新Header的View,但并非是刷新。
     */
    protected void setHeaderLoadingLayout(LoadingLayout layout) {
        // A null layout is ignored and the current header stays.
        if (layout == null) {
            return;
        }

        if (headerLayout != null) {
            removeView(headerLayout);
        }

        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.topMargin = getTopMargin();

        if (layout != null) {
            if (this == layout.getParent()) {
                removeView(layout);
            }
            addView(layout, params);
            headerLayout = layout;
        }
    }

    /**
     * The value is negative, so the header sits above the top edge and appears only when the
     * layout scrolls to a negative Y; which dimension is used depends on adSkinEnabled.
     */
    protected int getTopMargin() {
        if (adSkinEnabled) {
            return -getResources().getDimensionPixelSize(R.dimen.home_new_header_newyear_top);
        } else {
            return -getResources().getDimensionPixelSize(R.dimen.pullrefresh_home_anim_height);
        }
    }

    /**
     * emy is the damped finger delta, positive when pulling down; scrollY grows more negative as
     * the header opens.
     */
    protected void onPullMove(float emy) {
        if (emy < 0) {
            // An upward move that would carry scrollY past 0 is clamped to 0 and leaves the state
            // as it was. For example, at scrollY -5 with emy -8, -5 + 8 = 3 ≥ 0, so the view
            // scrolls to 0.
            if (getScrollYValue() - emy >= 0) {
                scrollToXY(0, 0);
                return;
            }
        }

        // Once the pull exceeds twice maxPullDistance, no further move is applied in either
        // direction.
        int diff = Math.max(Math.abs(getScrollYValue()) - maxPullDistance, 0);
        if (diff > maxPullDistance) {
            return;
        }
        scrollByXY(0, -(int) emy);

        // Past twice showThreshold the state is RELEASE_TO_SHOW, or RELEASE_TO_REFRESH when the ad
        // show is off. Past twice refreshThreshold it is RELEASE_TO_REFRESH, and otherwise it is
        // PULL_TO_REFRESH.
        if (Math.max(Math.abs(getScrollYValue()) - showThreshold, 0) > showThreshold) {
            if (pullShowEnabled) {
                state = State.RELEASE_TO_SHOW;
            } else {
                state = State.RELEASE_TO_REFRESH;
            }
        } else if (Math.max(Math.abs(getScrollYValue()) - refreshThreshold, 0) > refreshThreshold) {
            state = State.RELEASE_TO_REFRESH;
        } else {
            state = State.PULL_TO_REFRESH;
        }

        if (headerLayout != null) {
            headerLayout.setState(state);
            // Progress starts at refreshThreshold and reaches 1 at twice that value. With a 45px
            // threshold, a 90px pull gives (90 - 45) / 45 = 1, and any pull below 45px gives 0.
            if (refreshThreshold != 0) {
                float h = Math.max(Math.abs(getScrollYValue()) - refreshThreshold, 0);
                float p = h / refreshThreshold;
                headerLayout.onPullProgress(p);
            }
        }

        onStateChanged(state, true);

    }

    protected void settleHeader() {
        int scrollValue = Math.abs(getScrollYValue());

        boolean refreshing = isRefreshing();
        // A refresh started from a shallow pull, at most refreshThreshold, closes the header.
        if (refreshing && scrollValue <= refreshThreshold) {
            smoothScrollToY(0);
        } else if (refreshing) {
            // Otherwise the header is held at its height plus 30dp, or 20dp without a title bar,
            // capped at twice refreshThreshold. For example, at density 2 with a 60px header,
            // min(60 + 60, 180) = 120, so scrollY animates to -120.
            if (hasTitleBar) {
                smoothScrollToY(-Math.min(headerHeight + pullStepPx * 30, refreshThreshold * 2));
            } else {
                smoothScrollToY(-Math.min(headerHeight + pullStepPx * 20, refreshThreshold * 2));
            }
        } else {
            smoothScrollToY(0);
        }
    }

    /**
     * smoothScrollBy treats its argument as the target scrollY, so this ends at -headerHideOffset
     * whatever the current pull.
     */
    protected void collapseHeader() {
        smoothScrollBy(-headerHideOffset);
    }

    protected boolean isRefreshing() {
        return state == State.REFRESHING;
    }

    protected boolean isShowing() {
        return state == State.SHOWING;
    }

    protected boolean isFooterRefreshing() {
        return footerState == State.REFRESHING;
    }

    /**
     * Returns early if a refresh is already running, so repeated releases start only one. The
     * callback is posted with the settle duration so it runs after the header animation's time.
     */
    protected void startRefresh() {
        if (isRefreshing()) {
            return;
        }
        state = State.REFRESHING;
        onStateChanged(State.REFRESHING, true);

        if (headerLayout != null) {
            headerLayout.setState(State.REFRESHING);
        }
        if (refreshCallback != null) {
            postDelayed(this::invokeRefreshCallback, getSmoothScrollDuration());
        }
    }

    private void invokeRefreshCallback() {
        refreshCallback.onRefresh(this);
    }

    protected void startShowAd() {
        if (isShowing()) {
            return;
        }
        state = State.SHOWING;
        onStateChanged(State.SHOWING, true);

        if (headerLayout != null) {
            headerLayout.setState(State.SHOWING);
        }
        if (refreshCallback != null) {
            postDelayed(this::invokeShowAdCallback, getSmoothScrollDuration());
        }
    }

    private void invokeShowAdCallback() {
        refreshCallback.onShowAd(this);
    }

    /**
     * Uses footerState, so a load-more can start while a pull refresh runs; only one load runs at
     * a time until loadMoreComplete resets the state.
     */
    protected void startLoadMore() {
        if (isFooterRefreshing()) {
            return;
        }
        footerState = State.REFRESHING;
        onStateChanged(State.REFRESHING, false);
        if (refreshCallback != null) {
            postDelayed(this::invokeLoadMoreCallback, getSmoothScrollDuration());
        }
    }

    private void invokeLoadMoreCallback() {
        refreshCallback.onLoadMore(this);
    }

    /**
     * Ends the running load-more, so the next one can start.
     */
    public void loadMoreComplete() {
        if (isFooterRefreshing()) {
            footerState = State.RESET;
            onStateChanged(State.RESET, false);
        }
    }

    private void scrollToXY(int x, int y) {
        scrollTo(x, y);
        if (pullStatusListener != null) {
            pullStatusListener.onPullScroll(getScrollYValue());
        }
    }

    private void scrollByXY(int x, int y) {
        scrollBy(x, y);
        if (pullStatusListener != null) {
            pullStatusListener.onPullScroll(getScrollYValue());
        }
    }

    private int getScrollYValue() {
        return getScrollY();
    }

    /**
     * A scroll back to 0 also resets the header progress.
     */
    private void smoothScrollToY(int scrollY) {
        if (scrollY == 0) {
            headerLayout.onPullProgress(0);
        }
        smoothScrollTo(scrollY, getSmoothScrollDuration(), 0);
    }

    private void smoothScrollBy(int scrollY) {
        if (scrollY == 0) {
            headerLayout.onPullProgress(0);
        }
        smoothScrollByDuration(scrollY, getSmoothScrollDuration(), 0);
    }

    /**
     * Any running animation is stopped first so two never overlap. The distance is passed as an
     * absolute value, so the animation always moves toward larger scrollY; that matches targets at
     * or above the current position, such as closing a negative pull to 0. Callers here pass
     * delayMillis 0, so they always animate.
     */
    private void smoothScrollTo(int newScrollValue, long duration, long delayMillis) {
        scroller.forceFinished(true);
        int oldScrollValue = getScrollYValue();
        boolean changed = oldScrollValue != newScrollValue;
        if (changed) {
            if (delayMillis > 0) {
                scrollToXY(0, newScrollValue);
            } else {
                scroller.startScroll(0, oldScrollValue, 0, Math.abs(newScrollValue - oldScrollValue), (int) duration);
            }
            postInvalidate();
        }
    }

    /**
     * dy is new minus old, so the animation ends at newScrollValue as an absolute scrollY rather
     * than adding it to the current one.
     */
    private void smoothScrollByDuration(int newScrollValue, long duration, long delayMillis) {
        scroller.forceFinished(true);
        int oldScrollValue = getScrollYValue();
        boolean changed = oldScrollValue != newScrollValue;
        if (changed) {
            if (delayMillis > 0) {
                scrollToXY(0, newScrollValue);
            } else {
                scroller.startScroll(0, oldScrollValue, 0, newScrollValue - oldScrollValue, (int) duration);
            }
            postInvalidate();
        }
    }

    /**
     * Called while drawing: each step moves to the scroller's current Y through scrollToXY, which
     * also notifies the pull listener, and keeps invalidating until the animation ends.
     */
    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollToXY(0, scroller.getCurrY());
            invalidate();
        }
    }

    /**
     * Also used as the delay before each callback and before the reset steps run.
     */
    protected long getSmoothScrollDuration() {
        // 惯性的总时长;
        return 600;
    }

    private void setInterceptTouchEventEnabled(boolean interceptTouchEventEnabled) {
        this.interceptTouchEventEnabled = interceptTouchEventEnabled;
    }

    public void setOnPullStatusListener(OnPullScrollListener listener) {
        pullStatusListener = listener;
    }

    /**
     * True only before any pull or after a reset; PULL_TO_REFRESH and the release states count as
     * busy.
     */
    public boolean isIdle() {
        if (state == State.NONE || state == State.RESET) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Receives the three actions. Each call is posted on this view with the settle delay, so it
     * runs on the UI thread.
     */
    public interface RefreshCallback<V extends View> {
        void onRefresh(HomePullToRefreshBase<V> refreshView);

        void onLoadMore(HomePullToRefreshBase<V> refreshView);

        void onShowAd(HomePullToRefreshBase<V> homePullToRefreshBase);
    }
}
