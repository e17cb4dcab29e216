/*
 * Shows a horizontally paging image carousel. Each child is one view-width page, and the children
 * sit side by side. During a drag, onInterceptTouchEvent and onTouchEvent move targetScrollX, and
 * computeScroll eases the real scroll toward it. On release, smoothScrollToPage picks a page and
 * starts the Scroller. When the Scroller finishes, computeScroll resolves pendingPage, where -1
 * and childCount wrap to the last and first child, and dispatchDraw draws shifted copies so both
 * ends look joined. Hot images from setHotImage fill up to five cells, reportPageChange feeds the
 * indicator listener, and FocusHandler message 1 is re-armed with a 6 second delay after releases
 * and updates.
 */
package com.baidu.finance.ui.home;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Scroller;

import com.baidu.finance.R;
import com.baidu.finance.cms.CmsHotImageConfig;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import unnamed.OnFocusImageEventListener;
import unnamed.HotItemClickListener;
import unnamed.DefaultClickListener;
import unnamed.FocusIndicatorListener;
import unnamed.OnFocusEventCallback;
import unnamed.ImageCell;
import unnamed.HotItem;
import unnamed.FocusHandler;

public class FocusImageViewGroup extends ViewGroup implements OnFocusImageEventListener {
    
    private static final String logTag = FocusImageViewGroup.class.getSimpleName();
    /**
     * Equals 0.016 divided by ln 0.75, a negative number. In computeScroll, exp(timePassed /
     * factor) is 0.75 when 16 ms have passed since the last move event, and it shrinks toward zero
     * as more time passes.
     */
    private static final float flingDecayFactor = (float) (0.016d / Math.log(0.75d));
    /**
     * Static, so every instance shares this one list; restoreCachedImages reads names from it and
     * getSharedItems hands out the list itself.
     */
    private static ArrayList<ImageCell> sharedItems = new ArrayList<ImageCell>(15);
    
    public static final int TOKEN_IS_EXPIRED = 112;
    
    /**
     * Scroll position the finger is aiming at. While the Scroller runs, computeScroll keeps it
     * equal to the Scroller's current X, so a drag that catches a moving carousel starts from
     * where it is.
     */
    private float targetScrollX;
    private float lastTouchX;
    
    /**
     * -1 means no pointer is tracked; it is set on ACTION_DOWN and cleared on up or cancel.
     */
    private int activePointerId = -1;
    private int maxFlingVelocity;
    private int touchSlop;
    /**
     * -999 means no settle is pending; otherwise it holds the target page, clamped to
     * -1..childCount by smoothScrollToPage.
     */
    private int pendingPage = -999;
    // 0: 空闲, 1: 拖动/滚动中
    private int scrollState = 0;
    
    /**
     * Child index shown when idle; the fast path in dispatchDraw draws only this child.
     */
    private int currentPage;
    private int selectedIndex = 0;
    private int cachedCount = 0;
    private int focusIndex = 0; //小圆点背景
    
    /**
     * One-shot flag, so the first measure scrolls to currentPage * width once the width is known.
     */
    private boolean needsInitialScroll = true;
    private float lastMotionTime;
    private Scroller scroller;
    private VelocityTracker velocityTracker;
    /**
     * Cells in child order, at most five; checkInitViews and updateCells create them lazily and
     * add each one as a child.
     */
    private final FocusImageCellLayout[] cellLayouts = new FocusImageCellLayout[5];
    private FocusIndicatorListener focusImagePosListener;
    private OnFocusEventCallback focusImageEventListener;
    private Context appContext;
    private FocusHandler handler;
    
    /**
     * Hot items in arrival order, with no two sharing an image name (see hasImageName);
     * updateCells shows the first five.
     */
    private List<HotItem> hotItems = new ArrayList<HotItem>();
    private Set<String> imageNameSet = new HashSet<String>();
    private int initializedCount = 0;
    private AttributeSet attributeSet;
    /**
     * Total passed to the indicator: 3 by default, 3..5 after updateCells; getCurrentScreen also
     * clamps to it.
     */
    private int pageCount = 3;
    
    /**
     * initialize runs before attributeSet is stored, so initialize works only from its own
     * parameters.
     */
    public FocusImageViewGroup(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialize(context, attrs);
        this.attributeSet = attrs;
    }
    
    /**
     * Static accessors let code holding a group reference read or write these private fields.
     */
    public static int getCachedCount(FocusImageViewGroup group) {
        return group.cachedCount;
    }
    
    public static int getSelectedIndex(FocusImageViewGroup group) {
        return group.selectedIndex;
    }
    
    public static void setSelectedIndex(FocusImageViewGroup group, int selectedIndex) {
        group.selectedIndex = selectedIndex;
    }
    
    public static OnFocusEventCallback getFocusEventCallback(FocusImageViewGroup group) {
        return group.focusImageEventListener;
    }

    /**
     * Returns the shared static list itself, not a copy.
     */
    public static ArrayList getSharedItems() {
        return sharedItems;
    }
    
    public FocusImageViewGroup(Context context) {
        this(context, null);
    }
    
    public FocusImageViewGroup(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    
    /**
     * Obtains the tracker lazily; both touch callbacks feed every event, and
     * releaseVelocityTracker recycles it on up or cancel.
     */
    private void trackVelocity(MotionEvent ev) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(ev);
    }
    
    @Override
    public void computeScroll() {
        // First priority: while the Scroller animates, follow it and keep targetScrollX in step.
        if (scroller.computeScrollOffset()) {
            targetScrollX = scroller.getCurrX();
            
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            postInvalidate();
        } else if (pendingPage != -999) {
            
            // Settle ended at -1, one page left of child 0, where dispatchDraw showed the last
            // child. With 3 children of width 1080, the scroll sits at -1080 and jumps to 2160,
            // which shows the same image.
            if (pendingPage == -1) {
                currentPage = getChildCount() - 1;
                scrollTo(currentPage * getWidth(), getScrollY());
            } else if (pendingPage == getChildCount()) {
                // Settle ended one page past the last child, where child 0 was drawn shifted
                // right, so jump back to scroll 0.
                currentPage = 0;
                scrollTo(0, getScrollY());
            } else {
                // Normal settle: the Scroller already left the scroll at page * width, so only the
                // index needs clamping.
                currentPage = Math.max(0, Math.min(pendingPage, getChildCount() - 1));
            }
            
            // Clearing the sentinel lets dispatchDraw return to the single-child fast path.
            pendingPage = -999;
        } else if (scrollState == 1) {
            // Drag in progress with no Scroller: seconds since the last move event drive the
            // easing factor.
            float timePassed = System.nanoTime() / 1E09F - lastMotionTime;
            float decay = (float) Math.exp(timePassed / flingDecayFactor);
            float deltaX = (targetScrollX - getScrollX());
            super.scrollTo((int) (decay * deltaX) + getScrollX(), getScrollY());
        }
    }
    
    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The fast path applies only when idle with no settle pending; otherwise the one or two
        // pages under the viewport are drawn.
        final boolean fastDraw = this.scrollState != 1
                && this.pendingPage == -999;
        if (fastDraw) {
            drawChild(canvas, getChildAt(currentPage), getDrawingTime());
        } else {
            // manually render the adjacent pages
            final long drawingTime = getDrawingTime();
            final int width = getWidth();
            // Scroll expressed in pages. For example, scrollX 1620 with width 1080 gives 1.5, so
            // the left page is 1 and the right page is 2.
            final float pageSpace = ((float) getScrollX()) / width;
            final int childCount = getChildCount();
            
            int leftPageIndex, rightPageIndex;
            boolean forward;
            // Negative scroll means the view was pulled left of child 0, so the left slot shows
            // the last child and the right slot shows child 0.
            if (pageSpace < 0.0f) {
                forward = false;
                leftPageIndex = childCount - 1;
                rightPageIndex = 0;
            } else {
                forward = true;
                leftPageIndex = Math.min((int) pageSpace, childCount - 1);
                // The modulo wraps, so at the last child the right neighbour is child 0.
                rightPageIndex = (leftPageIndex + 1) % childCount;
            }
            
            if (isValidPage(leftPageIndex)) {
                
                // The last child is laid out at (count-1)*width but must appear at -width, so the
                // canvas shifts by count*width. With 3 children of 1080, 2160 - 3240 gives -1080.
                boolean translate = !forward && rightPageIndex == 0;
                if (translate) {
                    final int translateDistance = width * childCount;
                    canvas.translate(-translateDistance, 0);
                    drawChild(canvas, getChildAt(leftPageIndex), drawingTime);
                    canvas.translate(translateDistance, 0);
                } else {
                    drawChild(canvas, getChildAt(leftPageIndex), drawingTime);
                }
            }
            
            // The right page is skipped when the scroll sits on the left page to within 1e-7 of a
            // page.
            if (!isNearPage(pageSpace, leftPageIndex) && isValidPage(rightPageIndex)) {
                // Past the last child, child 0 (laid out at 0) is shifted right by count*width so
                // it appears just after the last page.
                boolean translate = forward && rightPageIndex == 0;
                if (translate) {
                    final int translateDistance = width * childCount;
                    canvas.translate(translateDistance, 0);
                    drawChild(canvas, getChildAt(rightPageIndex), drawingTime);
                    canvas.translate(-translateDistance, 0);
                } else {
                    drawChild(canvas, getChildAt(rightPageIndex), drawingTime);
                }
            }
        }
    }
    
    /**
     * Float tolerance, so an exact page position does not also draw a neighbour.
     */
    private boolean isNearPage(float pageSpace, int pageIndex) {
        return Math.abs(pageSpace - pageIndex) < 1e-07f;
    }
    
    private void initialize(Context context, AttributeSet attrs) {
        this.appContext = context.getApplicationContext();
        currentPage = 0;
        final ViewConfiguration configuration = ViewConfiguration.get(getContext());
        touchSlop = configuration.getScaledTouchSlop();
        maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
        new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        scroller = new Scroller(getContext());
        handler = new FocusHandler(this);
        restoreCachedImages();
    }
    
    // 初始化前三个图片组件的显示效果
    public void checkInitViews() {
        // Creates placeholder cells up to index 2 showing the default drawable; it first pushes
        // the fixed values 2 and 3 to the indicator listener.
        if (initializedCount < 3) {
            if (focusImagePosListener != null) {
                focusImagePosListener.updateIndicators(2, 3);
            }
            for (int i = initializedCount; i < 3; i++) {
                // Cells already created, for example by updateCells, are kept as they are.
                if (cellLayouts[i] == null) {
                    cellLayouts[i] = new FocusImageCellLayout(appContext, attributeSet);
                    LayoutParams params = new LayoutParams(
                            LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
                    addView(cellLayouts[i], params);
                    cellLayouts[i].getFocusView().setScaleType(ImageView.ScaleType.FIT_XY);
                    cellLayouts[i].getFocusView().setImageResource(R.drawable.hot_default);
                    // tag_pos is the position reportPageChange sends to the indicator.
                    cellLayouts[i].setTag(R.id.tag_pos, i);
                }
            }
        }
    }
    
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        trackVelocity(ev);
        final int action = ev.getAction();
        boolean ret = false;
        
        // Once dragging or settling, every move is taken over without further checks.
        if (action == MotionEvent.ACTION_MOVE
                && scrollState != 0) {
            return true;
        }
        
        switch (action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_MOVE: {
                
                final int pointerIndex = ev.findPointerIndex(activePointerId);
                if (pointerIndex != -1) {
                    final float x = ev.getX(pointerIndex);
                    final int xDiff = (int) Math.abs(x - lastTouchX);
                    // A drag starts only after horizontal travel exceeds touchSlop. lastTouchX
                    // resets so the first delta starts here, targetScrollX starts at the current
                    // scroll to avoid a jump, and the easing clock starts.
                    if (xDiff > touchSlop) {
                        scrollState = 1;
                        lastTouchX = x;
                        targetScrollX = getScrollX();
                        lastMotionTime = System.nanoTime() / 1E09F;
                    }
                }
                
                break;
            }
            
            case MotionEvent.ACTION_DOWN: {
                
                lastTouchX = ev.getX();
                activePointerId = ev.getPointerId(0);
                // A down while the Scroller is still running counts as a drag, so catching a
                // moving carousel is intercepted at once.
                scrollState = scroller.isFinished() ? 0 : 1;
                // Drops the pending message 1 so it cannot fire while a finger is down.
                if (handler.hasMessages(1)) {
                    handler.removeMessages(1);
                }
                break;
            }
            
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP: {
                
                // Up or cancel resets the drag state; with no drag the event stays with the child,
                // so its click listener can run.
                scrollState = 0;
                activePointerId = -1;
                releaseVelocityTracker();
                break;
            }
            
        }
        
        // 如果滚动状态不为空闲，则拦截事件，否则不拦截
        ret = scrollState != 0;
        return ret;
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        trackVelocity(ev);
        final int action = ev.getAction();
        
        switch (action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN: {
                
                // A down stops any settle animation and leaves the scroll where it is.
                if (!scroller.isFinished()) {
                    scroller.abortAnimation();
                }
                
                lastTouchX = ev.getX();
                activePointerId = ev.getPointerId(0);
                break;
            }
            
            case MotionEvent.ACTION_MOVE: {
                
                // Only drags move content; an event without the tracked pointer is ignored.
                if (scrollState == 1) {
                    final int pointerIndex = ev.findPointerIndex(activePointerId);
                    if (pointerIndex == -1) {
                        break;
                    }
                    
                    final float x = ev.getX(pointerIndex);
                    // Positive when the finger moves left, which moves the content toward later
                    // pages.
                    final float deltaX = lastTouchX - x;
                    lastTouchX = x;
                    
                    if (deltaX < 0) {
                        
                        // Pulling back toward child 0 stops at 0. For example, a target of 300
                        // with a delta of -500 adds -300 and lands on 0.
                        if (targetScrollX > 0) {
                            
                            targetScrollX += Math.max(-targetScrollX, deltaX);
                            
                            lastMotionTime = System.nanoTime() / 1E09F;
                            invalidate();
                            
                        } else if (targetScrollX > -getWidth()) {
                            // At or below 0, the drag may pull into negative scroll, where
                            // dispatchDraw shows the last child. The check comes before the add,
                            // so the last step can pass -width by up to one delta.
                            targetScrollX += deltaX;
                            
                            lastMotionTime = System.nanoTime() / 1E09F;
                            invalidate();
                        }
                        
                    } else if (deltaX > 0) {
                        
                        // Forward drag is capped at the right edge of the last child. With 3
                        // children of 1080 that edge is 3240, so a target of 3000 with a delta of
                        // 500 becomes 3240.
                        final float availableToScroll = getChildAt(getChildCount() - 1).getRight()
                                - targetScrollX;
                        if (availableToScroll > 0) {
                            targetScrollX += Math.min(availableToScroll, deltaX);
                            
                            lastMotionTime = System.nanoTime() / 1E09F;
                            invalidate();
                        }
                    }
                    
                }
                
                break;
            }
            
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                if (scrollState == 1) {
                    final VelocityTracker velocityTracker = this.velocityTracker;
                    // Velocity in pixels per second, capped at maxFlingVelocity; a positive X
                    // velocity is a finger moving right, toward earlier pages.
                    velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                    final int velocityX = (int) velocityTracker.getXVelocity(activePointerId);
                    
                    final int width = getWidth();
                    // Nearest page by centre, using int division before floor. For example,
                    // scrollX 1700 with width 1080 gives (1700+540)/1080 = 2.
                    final int visPage = (int) Math.floor((getScrollX() + (width >> 1)) / width);
                    final float scrolledWidth = (float) getScrollX() / width;
                    
                    // A rightward fling picks the lower page. With currentPage 1 and scrollX 800:
                    // visPage = 1340/1080 = 1, scrolledWidth 0.74 < 1 gives finalPage 0, and
                    // min(1, 0) = 0.
                    if (velocityX > 200 && currentPage > -1) {
                        // left index back to child
                        final int finalPage = scrolledWidth < visPage ? currentPage - 1
                                : currentPage;
                        smoothScrollToPage(Math.min(visPage, finalPage), velocityX, true);
                        
                    } else if (velocityX < -200 && currentPage < getChildCount()) {
                        // right index back to child
                        final int finalPage = scrolledWidth > visPage ? currentPage + 1
                                : currentPage;
                        // Mirror case for a leftward fling. With currentPage 1 and scrollX 1300:
                        // visPage = 1, scrolledWidth 1.2 > 1 gives finalPage 2, and max(1, 2) = 2.
                        smoothScrollToPage(Math.max(visPage, finalPage), velocityX, true);
                        
                    } else {
                        // A release slower than 200 px/s snaps to the nearest page with the
                        // velocity-free duration.
                        smoothScrollToPage(visPage, 0, true);
                    }
                    
                }
                
                scrollState = 0;
                activePointerId = -1;
                releaseVelocityTracker();
                // 如果没有需要维持的状态，则启动定时显示主图
                if (!handler.hasMessages(1)) {
                    // Re-arms the 6 second message 1 after each release unless one is already
                    // queued.
                    handler.sendMessageDelayed(
                            handler.obtainMessage(1), 6000L);
                }
                break;
            }
            
        }
        
        // Always consumes the event, so the gesture keeps arriving here after the down.
        return true;
    }
    
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Lays out visible children left to right at their measured widths. The index * width math
        // elsewhere matches these positions only while no child is GONE.
        int childLeft = 0;
        for (int i = 0; i < getChildCount(); i++) {
            final View child = getChildAt(i);
            if (child.getVisibility() != View.GONE) {
                final int childWidth = child.getMeasuredWidth();
                child.layout(childLeft, 0, childLeft + childWidth, child.getMeasuredHeight());
                childLeft += childWidth;
            }
        }
    }
    
    @Override
    protected void onMeasure(int widthMeausreSpec, int heightMeasureSpec) {
        // This view always takes the full size from both specs, whatever their mode.
        super.onMeasure(widthMeausreSpec, heightMeasureSpec);
        final int width = MeasureSpec.getSize(widthMeausreSpec);
        final int height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
        
        final int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = getChildAt(i);
            final LayoutParams lp = child.getLayoutParams();
            int childW = 0;
            int childH = 0;
            
            // A fixed size is used exactly; MATCH_PARENT gets the full size and WRAP_CONTENT gets
            // it as an upper bound.
            if (lp.width > 0) {
                childW = MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY);
            } else if (lp.width == LayoutParams.FILL_PARENT) {
                childW = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
            } else if (lp.width == LayoutParams.WRAP_CONTENT) {
                childW = MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST);
            }
            
            if (lp.height > 0) {
                childH = MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY);
            } else if (lp.height == LayoutParams.FILL_PARENT) {
                childH = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
            } else if (lp.height == LayoutParams.WRAP_CONTENT) {
                childH = MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST);
            }
            
            child.measure(childW, childH);
        }
        
        // Runs once, so later size changes do not re-align the scroll to a page.
        if (needsInitialScroll) {
            scrollTo(currentPage * width, 0);
            needsInitialScroll = false;
        }
    }
    
    private void releaseVelocityTracker() {
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }
    
    private boolean isValidPage(int pageIndex) {
        return (pageIndex >= 0) && (pageIndex < getChildCount());
    }
    
    /** 设置当前索引标识(小圆点背景) */
    public void setCurrFocusImagePos(FocusIndicatorListener focusImagePosListener) {
        this.focusImagePosListener = focusImagePosListener;
        if (this.focusImagePosListener != null) {
            focusImagePosListener.updateIndicators(1, 3);
        }
    }
    
    /** 设置当前焦点触发事件 */
    public void setFocusImageEvent(OnFocusEventCallback focusImageEventListener) {
        this.focusImageEventListener = focusImageEventListener;
    }
    
    /**
     * Does nothing before layout, when width is 0. The target is max(nearest page, currentPage +
     * 1), so from the last of 3 children it targets page 3, which computeScroll later wraps to 0.
     */
    private void snapToNextPage() {
        int width = getWidth();
        if (width == 0) {
            return;
        }
        smoothScrollToPage(Math.max(
                (int) Math.floor((getScrollX() + (width >> 1)) / width), currentPage + 1),
                100, true);
    }
    
    /**
     * 在指定的时间内使视图滚动到指定的页码
     * 
     * @param page 指定的页码
     * @param velocity 指定的速度
     */
    private void smoothScrollToPage(int page, int velocity, boolean settle) {
        // Allows one extra page on each side, -1 and childCount, for the wraparound settle.
        page = Math.max(-1, Math.min(page, getChildCount()));
        pendingPage = page;
        
        final View focusedChild = getFocusedChild();
        // Clears focus from the outgoing child when leaving it.
        if (focusedChild != null && page != currentPage
                && focusedChild == getChildAt(currentPage)) {
            focusedChild.clearFocus();
        }
        
        final int width = getWidth();
        final int pageDelta = Math.max(1, Math.abs(page - currentPage));
        final int curX = getScrollX();
        final int nextX = page * width;
        final int dx = nextX - curX;
        // Base duration is 60 ms per page plus 60 ms, so one page takes 120 ms.
        final int duration = (pageDelta + 1) * 60;
        
        if (!scroller.isFinished()) {
            scroller.abortAnimation();
        }
        
        final int absVelocity = Math.abs(velocity);
        // With velocity: duration / (v / 2500) * 0.23 + duration. With v=100 over one page:
        // 120/0.04*0.23 + 120 = 810 ms. With v=2500: 147 ms. With no velocity: 220 ms.
        final int realDuration = absVelocity > 0 ? (int) ((duration / (absVelocity / 2500.0f))
                * 0.23f + duration) : duration + 100;
        scroller.startScroll(getScrollX(), 0, dx, 0, realDuration);
        invalidate();
        // The indicator updates as the settle starts, not when it ends.
        reportPageChange(pageCount);
    }
    
    /**
     * Maps pendingPage to a child index with the same wrap rule as computeScroll, then sends that
     * child's tag_pos with the page count. A child without tag_pos sends nothing.
     */
    void reportPageChange(int pageCount) {
        if (pendingPage == -1) {
            focusIndex = getChildCount() - 1;
        } else if (pendingPage == getChildCount()) {
            focusIndex = 0;
        } else {
            focusIndex = Math.max(0, Math.min(pendingPage, getChildCount() - 1));
        }
        if (focusImagePosListener != null && this.getChildAt(focusIndex) != null) {
            if (this.getChildAt(focusIndex).getTag(R.id.tag_pos) != null) {
                focusImagePosListener.updateIndicators((Integer) this.getChildAt(focusIndex)
                        .getTag(R.id.tag_pos), pageCount);
            }
        }
    }
    
    /**
     * 获取当前的Screen值
     * 
     * @return The current screen.
     */
    public int getCurrentScreen() {
        // Clamps the stored page to 0..pageCount - 1 and writes it back, not just the returned
        // value.
        if (currentPage < 0) {
            currentPage = 0;
        } else if (currentPage >= pageCount) {
            currentPage = pageCount - 1;
        }
        return currentPage;
    }
    
    /**
     * Move to the next Screen to the right.
     */
    public void moveToNext() {
        // Ignored while the Scroller is running, so repeated calls don't stack scrolls.
        if (scroller.isFinished()) {
            snapToNextPage();
            this.invalidate();
        }
    }
    
    /**
     * 更新热点焦点图片组
     */
    public void updateHeadImages() {
        // Removing any queued message 2 first collapses rapid calls into one.
        handler.removeMessages(2);
        handler.sendMessage(handler.obtainMessage(2));
    }
    
    /** 消息处理 */
    public void updateFocusImageView() {
        // A negative page is clamped to 0 before indexing both the array and the children.
        if (currentPage < 0) {
            currentPage = 0;
        }
        cellLayouts[currentPage] = (FocusImageCellLayout) getChildAt(currentPage);
        String imageName = (String) cellLayouts[currentPage].getTag();
        cellLayouts[currentPage].getFocusView();
        // Re-arms the 6 second timer if none is queued.
        if (!handler.hasMessages(1)) {
            handler.sendMessageDelayed(handler.obtainMessage(1), 6000L);
        }
    }
    
    private void restoreCachedImages() {
        // With nothing cached there are no names to apply.
        if (sharedItems.size() == 0) {
            return;
        }
        for (int i = 0; i < cachedCount; i++) {
            ImageCell imageCell = sharedItems.get(i);
            String name = imageCell.getImageName();
            cellLayouts[i].setTag(name);
        }
    }
    
    /** 设置热点图片 */
    public void setHotImage(CmsHotImageConfig.Item imageItem, Bitmap bitmap) {
        // The ImageView only carries the bitmap; updateCells copies its drawable into a cell.
        ImageView imageView = new ImageView(appContext);
        imageView.setImageBitmap(bitmap);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // An image name already present is ignored, and its bitmap is not shown.
        if (!hasImageName(imageItem.img_name)) {
            HotItem item = new HotItem(this, null);
            item.imageName = imageItem.img_name;
            item.view = imageView;
            item.itemId = imageItem.item_id;
            item.itemName = imageItem.item_name;
            item.actionType = imageItem.action_type;
            item.actionData = imageItem.action_data;
            hotItems.add(item);
            // Each new item refreshes every cell, not just the new one.
            updateCells(hotItems);
        }
    }
    
    private void updateCells(List<HotItem> hotItemList) {
        // Up to 3 items keep pageCount at 3; more give the item count capped at 5, so 4 items give
        // 4 and 7 give 5.
        if (hotItemList.size() > 3) {
            pageCount = Math.min(hotItemList.size(), 5);
            reportPageChange(pageCount);
        }else{
            pageCount = 3;
            reportPageChange(pageCount);
        }
        // The first five items fill cells in order, creating missing cells; each click listener
        // carries that item's action and id data.
        for (int i = 0; i < Math.min(hotItemList.size(), 5); i++) {
            if (cellLayouts[i] == null) {
                cellLayouts[i] = new FocusImageCellLayout(appContext, attributeSet);
                LayoutParams params = new LayoutParams(
                        LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
                addView(cellLayouts[i], params);
                invalidate();
            }
            cellLayouts[i].getFocusView().setScaleType(ImageView.ScaleType.FIT_XY);
            cellLayouts[i].getFocusView().setImageDrawable(hotItemList.get(i).view.getDrawable());
            cellLayouts[i].setTag(R.id.tag_pos, i);
            String itemId = hotItemList.get(i).itemId;
            String itemName = hotItemList.get(i).itemName;
            String actionType = hotItemList.get(i).actionType;
            String actionData = hotItemList.get(i).actionData;
            cellLayouts[i].setOnClickListener(new HotItemClickListener(this, actionType, actionData, itemId, itemName));
        }
        // With fewer than three items, cells past the item count get the default listener; with 1
        // item that is cells 1 and 2, when they exist.
        for(int i = Math.min(hotItemList.size(), 3);i < 3;i++){
            if(cellLayouts[i]!=null){
                cellLayouts[i].setOnClickListener(new DefaultClickListener(this));
            }
        }
        if (!handler.hasMessages(1)) {
            handler.sendMessageDelayed(handler.obtainMessage(1), 6000L);
        }
        
    }
    
    /**
     * Linear scan comparing the given name with each stored item's name.
     */
    private boolean hasImageName(String imageName) {
        for (HotItem item : hotItems) {
            if (imageName.equals(item.imageName)) {
                return true;
            }
        }
        return false;
    }

    public void submitPage(int pageCount) {
        
    }
    
}
