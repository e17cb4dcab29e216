/*
 * Lays out a header loading view above a content container that holds the subclass's view, and
 * hides the header with a negative top padding equal to its measured height. While the subclass
 * reports its content at the top, vertical drags are intercepted and turned, at half finger speed,
 * into a negative scrollY that reveals the header. Crossing a threshold moves the header state
 * from PULL_TO_REFRESH to RELEASE_TO_REFRESH. Releasing in that state sets REFRESHING, settles the
 * scroll with a Scroller driven by computeScroll, and calls the refresh listener after the
 * smooth-scroll delay. Each scroll change is reported to the pull-status listener.
 */
package com.baidu.finance.widget.refreshbase;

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

import com.baidu.finance.ui.UiResources;

import gpt.DensityUtils;
import gpt.ScreenUtil;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout
		implements IPullToRefresh<T>
{

	/**
	 * Subclass check for whether the content is scrolled to its top; it gates interception, header
	 * movement and release handling.
	 */
	protected abstract boolean isReadyForPullRefresh();

	protected abstract boolean isReadyForLoadMore();

	protected abstract LoadingLayout createHeaderLoadingLayout(Context context,
			AttributeSet attrs);

	protected abstract LoadingLayout createFooterLoadingLayout(Context context,
			AttributeSet attrs);

	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	/**
	 * Finger travel is divided by this value, so a 40px drag moves the header 20px.
	 */
	private static final float FRICTION = 2.0f;

	protected T refreshView;

	/**
	 * Reference y used for move deltas; it is -1 until the first down event.
	 */
	private float lastTouchY = -1;
	private int touchSlop;

	private boolean pullRefreshEnabled = true;

	private boolean scrollLoadEnabled = false;

	/**
	 * Taken from the header's getContentSize and 0 until the header has been measured. It is the
	 * basis for the pull thresholds and for the refreshing settle position.
	 */
	private int headerHeight;

	private OnRefreshListener<T> refreshListener;

	/**
	 * Cleared while the header scrolls back in resetHeader, then re-enabled by the delayed
	 * runnable there.
	 */
	private boolean interceptTouchEventEnabled = true;
	private LoadingLayout headerLayout;
	private FrameLayout contentContainer;
	private IPullToRefresh.OnPullStatusListener pullStatusListener;

	/**
	 * True once a drag has been taken over for the header; it decides interception and whether a
	 * release is handled.
	 */
	private boolean pulling = false;
	private State headerState = State.NONE;
	private State footerState = State.NONE;
	private Scroller scroller;
	private boolean topBackgroundEnabled;
	private Drawable topBackground;

	public PullToRefreshBase(Context context) {
		super(context);
		init(context, null);
	}

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	/**
	 * The header is created and added before the refreshable view, so it is the first child, above
	 * the content. A null refreshable view throws.
	 */
	private void init(Context context, AttributeSet attrs) {
		setOrientation(LinearLayout.VERTICAL);
		scroller = new Scroller(context);
		this.touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		headerLayout = createHeaderLoadingLayout(context, attrs);
		refreshView = createRefreshableView(context, attrs);
		if (null == refreshView) {
			throw new NullPointerException(
					"Refreshable view can not be null.");
		}
		refreshView.setId(UiResources.Id.pull_to_refresh_base_temp_id);
		addHeaderLayout(context);
		addRefreshableView(context, refreshView);
		getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {
					@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
					@Override
					public void onGlobalLayout() {
						// Keeps re-measuring while headerHeight is 0 and removes itself once it is
						// non-zero, so later layouts do not reset the padding; onSizeChanged still
						// does.
						if (headerHeight == 0) {
							// init as hidden
							adjustHeaderPadding();
						} else {
							if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
								getViewTreeObserver()
										.removeOnGlobalLayoutListener(this);
							} else {
								getViewTreeObserver()
										.removeGlobalOnLayoutListener(this);
							}
						}
					}
				});

	}

	/**
	 * Thresholds use the content size, clamped to non-negative, while the hiding padding uses the
	 * header's full measured height.
	 */
	private void adjustHeaderPadding() {
		headerHeight = headerLayout != null ? headerLayout.getContentSize() : 0;
		if (headerHeight < 0) {
			headerHeight = 0;
		}
		int header = headerLayout != null ? headerLayout.getMeasuredHeight() : 0;

		setPadding(getPaddingLeft(), -header, getPaddingRight(),
				getPaddingBottom());

	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
	}

	@Override
	protected final void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		adjustHeaderPadding();
		setContentHeight(w, h);
		requestLayout();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		// With interception off or no header, child views get every event.
		if (!isInterceptEnabled() || !canPullToRefresh()) {
			return false;
		}
		int action = event.getAction();
		if (action == MotionEvent.ACTION_CANCEL
				|| action == MotionEvent.ACTION_UP) {
			pulling = false;
			return false;
		}
		// Once pulling, each later non-down event is intercepted without re-checking.
		if (action != MotionEvent.ACTION_DOWN && pulling) {
			return true;
		}
		switch (action) {
			case MotionEvent.ACTION_DOWN: {
				this.lastTouchY = event.getY();
				pulling = false;
				break;
			}

			case MotionEvent.ACTION_MOVE: {
				final float deltaY = event.getY() - lastTouchY;
				// lastTouchY moves only when this is true, so small moves add up against the down
				// point until they pass the touch slop. An active refresh skips the slop.
				boolean shouldIntercept = Math.abs(deltaY) > this.touchSlop ||
						isHeaderRefreshing() || isFooterRefreshing();
				if (shouldIntercept) {
					this.lastTouchY = event.getY();
					if (canPullToRefresh()) {
						if (isReadyForPullRefresh()) {
							// A pull begins when the header is already partly shown or the finger
							// moves down more than half a pixel. That move event is also forwarded
							// to the refreshable view.
							pulling = Math.abs(getScrollYValue()) > 0 ||
									deltaY > 0.5f;
							if (pulling) {
								refreshView.onTouchEvent(event);
							}
						} else if (isReadyForLoadMore()) {
							pulling = Math.abs(getScrollYValue()) > 0 ||
									deltaY < -0.5f;
						}
					}
				}
				break;
			}
		}
		return pulling;

	}

	@Override
	public final boolean onTouchEvent(MotionEvent event) {
		boolean result = false;
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN: {
				this.lastTouchY = event.getY();
				pulling = false;
				break;
			}
			case MotionEvent.ACTION_MOVE: {
				final float deltaY = event.getY() - lastTouchY;
				this.lastTouchY = event.getY();
				// The drag moves the header only while the content is at its top; otherwise the
				// pull is dropped.
				if (canPullToRefresh() && isReadyForPullRefresh()) {
					float scaleDeltaY = deltaY / FRICTION;
					moveHeader(scaleDeltaY);
					result = true;
				} else {
					pulling = false;
				}
				break;
			}
			// UP has an empty body and falls through to the CANCEL handling.
			case MotionEvent.ACTION_UP: {

			}
			case MotionEvent.ACTION_CANCEL: {
				if (pulling) {
					pulling = false;
					boolean consume = false;
					// Releasing in RELEASE_TO_REFRESH starts a refresh and reports the event as
					// consumed; settleScroll then picks the resting position.
					if (isReadyForPullRefresh()) {
						if (pullRefreshEnabled &&
								headerState == State.RELEASE_TO_REFRESH) {
							startHeaderRefresh();
							consume = true;
						}
						if (isHeaderRefreshing()) {
							headerLayout.setAlpha(1);
							headerLayout.onRefreshing();
						}
						settleScroll();
						result = consume;
					} else if (isReadyForLoadMore()) {

					}
				}
				break;
			}

		}

		return result;
	}

	public void setPullRefreshEnabled(boolean pullRefreshEnabled) {
		this.pullRefreshEnabled = pullRefreshEnabled;
	}

	public void setScrollLoadEnabled(boolean scrollLoadEnabled) {
		this.scrollLoadEnabled = scrollLoadEnabled;
	}

	public boolean canPullToRefresh() {
		return pullRefreshEnabled && headerLayout != null;
	}

	public boolean isScrollLoadEnabled() {
		return scrollLoadEnabled;
	}

	public void setOnRefreshListener(IPullToRefresh.OnRefreshListener<T> listener) {
		this.refreshListener = listener;
	}

	/**
	 * The state is set to RESET before settleScroll, so the settle goes to 0. Interception stays
	 * off for the scroll back and returns, together with the header's RESET state, after the same
	 * 600 ms the settle takes. This does nothing unless a refresh is running.
	 */
	public void resetHeader() {
		if (isHeaderRefreshing()) {
			headerState = State.RESET;
			onStateChanged(State.RESET, true);
			postDelayed(new Runnable() {
				@Override
				public void run() {
					setInterceptTouchEventEnabled(true);
					headerLayout.setState(State.RESET);
				}
			}, getSmoothScrollDuration());
			settleScroll();
			setInterceptTouchEventEnabled(false);
		}
	}

	public void resetFooter() {
		if (isFooterRefreshing()) {
			footerState = State.RESET;
			onStateChanged(State.RESET, false);
			onFooterReset();
			setInterceptTouchEventEnabled(true);
		}
	}

	public T getRefreshableView() {
		return refreshView;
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
	 * The same 600 ms is used for settle animations and for the listener delays.
	 */
	protected long getSmoothScrollDuration() {
		return 600;
	}

	/**
	 * The height is applied only when it differs, so the call from onSizeChanged does not request
	 * layout on every pass.
	 */
	protected void setContentHeight(int width, int height) {
		if (contentContainer != null) {
			LinearLayout.LayoutParams layoutParams =
					(LinearLayout.LayoutParams) contentContainer
							.getLayoutParams();
			if (layoutParams.height != height) {
				layoutParams.height = height;
				contentContainer.requestLayout();
			}
		}
	}

	protected void addRefreshableView(Context context, T refreshableView) {
		contentContainer = new FrameLayout(context);
		contentContainer
				.addView(refreshableView, ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.MATCH_PARENT);
		// Initial height is the screen height minus 48dp and 40dp, until onSizeChanged replaces it
		// with this view's height.
		int contentHeight =
				ScreenUtil.getScreenHeight(context) -
						DensityUtils.dpToPx(context, 48) -
						DensityUtils.dpToPx(context, 40);
		addView(contentContainer, new LayoutParams(LayoutParams.MATCH_PARENT,
				contentHeight));
	}

	protected void addHeaderLayout(Context context) {
		LinearLayout.LayoutParams flp = new LayoutParams(
				LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		if (null != headerLayout) {
			// An existing header is removed first, so re-adding leaves a single header at the top.
			if (this == headerLayout.getParent()) {
				removeView(headerLayout);
			}
			addView(headerLayout, flp);
		}

	}

	/**
	 * delta is positive when the finger moves down; scrolling by -delta makes scrollY negative and
	 * reveals the header.
	 */
	protected void moveHeader(float delta) {
		int curScrollY = getScrollYValue();
		// An upward drag that would pass the resting position snaps to 0: scrollY -10 with delta
		// -20 gives 10, which is at least 0, so the view scrolls to 0.
		if (delta < 0 && (curScrollY - delta >= 0)) {
			scrollToY(0, 0);
		} else {
			scrollByDelta(0, -(int) delta);
			// With headerHeight 100, top is 70. At scrollY -150, onPull gets (150-70)/70, about
			// 1.14, and offset 80 exceeds 70, giving RELEASE. At -120, offset 50 gives PULL, so
			// release needs |scrollY| above 140.
			int top = (int) (headerHeight * 0.7f);
			if (headerLayout != null && top != 0) {
				float scale =
						Math.max(Math.abs(getScrollYValue()) - top, 0.0f) / top;
				headerLayout.onPull(scale);
			}

			// The state is re-evaluated only when not refreshing, so dragging during a refresh
			// leaves REFRESHING in place.
			if (canPullToRefresh() && !isHeaderRefreshing()) {
				int offset = Math.max(Math.abs(getScrollYValue()) - top, 0);
				if (offset > top) {
					headerState = State.RELEASE_TO_REFRESH;
				} else {
					headerState = State.PULL_TO_REFRESH;
				}
				headerLayout.setState(headerState);
				onStateChanged(headerState, true);
			}
			invalidate();
		}
	}

	/**
	 * While refreshing, a pull past headerHeight settles at -headerHeight and keeps the header
	 * shown. A smaller pull, or no refresh, settles at 0.
	 */
	protected void settleScroll() {
		int headerScrollY = Math.abs(getScrollYValue());
		boolean loading = isHeaderRefreshing();
		if (loading && headerScrollY <= headerHeight) {
			settleTo(0);
		} else if (loading) {
			settleTo(-headerHeight);
		} else {
			settleTo(0);
		}
	}

	protected void onFooterReset() {
	}

	protected boolean isHeaderRefreshing() {
		return headerState == State.REFRESHING;
	}

	protected boolean isFooterRefreshing() {
		return footerState == State.REFRESHING;
	}

	/**
	 * An existing refresh only replays the header animation and does not call the listener twice.
	 * The listener is posted after the smooth-scroll duration.
	 */
	protected void startHeaderRefresh() {
		if (isHeaderRefreshing()) {
			headerLayout.onRefreshing();
		} else {
			headerState = State.REFRESHING;
			onStateChanged(State.REFRESHING, true);
			if (headerLayout != null) {
				headerLayout.setState(State.REFRESHING);
			}
			if (null != refreshListener) {
				postDelayed(new Runnable() {
					@Override
					public void run() {
						refreshListener.onPullDownToRefresh(PullToRefreshBase.this);
					}
				}, getSmoothScrollDuration());
			}
		}
	}

	/**
	 * Changes only the footer state and the listener call; subclasses update any footer view.
	 */
	protected void startFooterRefresh() {
		if (!isFooterRefreshing()) {
			footerState = State.REFRESHING;
			onStateChanged(State.REFRESHING, false);
			if (null != refreshListener) {
				postDelayed(new Runnable() {
					@Override
					public void run() {
						refreshListener.onPullUpToRefresh(PullToRefreshBase.this);
					}
				}, getSmoothScrollDuration());
			}
		}
	}

	/**
	 * Empty hook; isPullDown is true for header changes and false for footer changes.
	 */
	protected void onStateChanged(State state, boolean isPullDown) {
	}

	/**
	 * Every direct scroll goes through this wrapper or scrollByDelta, so the listener always sees
	 * the new scrollY.
	 */
	private void scrollToY(int x, int y) {
		scrollTo(x, y);
		if (pullStatusListener != null) {
			pullStatusListener.onPullScrollChanged(getScrollYValue());
		}
	}

	private void scrollByDelta(int x, int y) {
		scrollBy(x, y);
		if (pullStatusListener != null) {
			pullStatusListener.onPullScrollChanged(getScrollYValue());
		}
	}

	private int getScrollYValue() {
		return getScrollY();
	}

	/**
	 * Settling to 0 first resets the header's pull scale.
	 */
	private void settleTo(int y) {
		if (y == 0) {
			headerLayout.onPull(0);
		}
		smoothScrollTo(y, getSmoothScrollDuration(), 0);
	}

	/**
	 * Any running scroll is stopped, and nothing happens when already at the target. A positive
	 * delay jumps straight there; otherwise the Scroller starts with the distance as an absolute
	 * value, so moving from -150 to 0 gives dy 150 over 600 ms. postInvalidate leads to
	 * computeScroll.
	 */
	private void smoothScrollTo(int y, long duration, long delay) {
		scroller.forceFinished(true);
		int oldScrollY = getScrollYValue();
		boolean hasDistance = oldScrollY != y;
		if (hasDistance) {
			if (delay > 0) {
				scrollToY(0, y);
			} else {
				scroller.startScroll(0, oldScrollY, 0, Math.abs(y - oldScrollY),
						(int) duration);
			}
			postInvalidate();
		}
	}

	/**
	 * Each frame positions the view and requests another frame until the Scroller finishes.
	 */
	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			scrollToY(0, scroller.getCurrY());
			postInvalidate();
		}
	}

	private void setInterceptTouchEventEnabled(boolean enabled) {
		interceptTouchEventEnabled = enabled;
	}

	private boolean isInterceptEnabled() {
		return interceptTouchEventEnabled;
	}

	public void setOnPullStatusListener(IPullToRefresh.OnPullStatusListener pullStatusListener) {
		this.pullStatusListener = pullStatusListener;
	}

	public void setTopRefreshBackground(boolean enabled, Drawable drawable) {
		topBackgroundEnabled = enabled;
		topBackground = drawable;
	}

	public void setTopRefreshBackground(boolean enabled, int color) {
		topBackgroundEnabled = enabled;
		topBackground = new ColorDrawable(color);
	}

	Rect tempRect = new Rect();

}
