/*
 * A horizontal pager that lays its children side by side and scales them between minScale and full
 * size as they scroll past. onInterceptTouchEvent claims mostly horizontal moves, onTouchEvent
 * scrolls the content through dragBy, and finishDrag picks the previous page, the next page or no
 * change from the release velocity. setCurrentPage starts the scroller, and computeScroll advances
 * it each frame while transformPages rescales the two pages involved. The Context passed in must
 * be a BaseActivity, because setCurrentPage casts it to call back into the activity.
 */
package com.ralvovan.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.view.MotionEventCompat;
import android.support.v4.view.VelocityTrackerCompat;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ScrollerCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.Interpolator;

import com.ralvovan.R;
import com.ralvovan.base.BaseActivity;

/**
 * 自定义缩放ViewPager
 */
public class SlideViewPager extends ViewGroup {

    /**
     * Static, so it is shared by every instance; each onMeasure overwrites it through
     * updateMinScale.
     */
    private static float minScale = 0.8f;
    /**
     * Direction codes stored in transitionMode; dragBy picks dirLeft when the finger moves right
     * (negative deltaX) and dirRight otherwise.
     */
    private static int dirLeft = 17;
    private static int dirRight = 34;
    private static int modeDefault = 51;
    /**
     * Compared in finishDrag against a velocity in pixels per second, since the tracker is
     * computed over 1000 ms.
     */
    public static int flingVelocityThreshold = 600;

    protected static final String TAG = SlideViewPager.class.getSimpleName();

    private static final Interpolator scrollInterpolator = new ScrollInterpolator();
    protected float lastX = 0;
    protected float lastY = 0;
    /**
     * Pointer id taken from the last touch event.
     */
    private int activePointerId = INVALID_POINTER;
    /**
     * Sentinel value for no current active pointer. Used by {@link #activePointerId}.
     */
    private static final int INVALID_POINTER = -1;
    /**
     * Changes only in setCurrentPage; dragging alone never updates it, so transformPages measures
     * the drag from the page that was current when the drag started.
     */
    private int currentPage = 0;
    private int transitionMode = modeDefault;
    private float pageMargin = 0;
    private float pageSpacing = 0;

    protected boolean dragging = false;
    protected boolean settling = false;
    protected int touchSlop = 0;
    protected int minFlingDistance;
    private ScrollerCompat scroller;
    private VelocityTracker velocityTracker;
    private int minFlingVelocity;
    private int maximumFlingVelocity;
    /**
     * Width of one page (container width minus both margins), set in onMeasure and used as the
     * divisor in transformPages.
     */
    private int pageWidth = 0;
    /**
     * Holds 2 after finishDrag, which keeps scheduleSettle posting; dragBy reports state 1 to the
     * listener without storing it here.
     */
    private int scrollState = 0;
    private OnPageChangeListener pageChangeListener = null;
    private Context context;

    public SlideViewPager(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Attributes are read by index: 0 is the page margin kept as a float dimension, 1 the
        // spacing rounded to whole pixels.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ScaleViewPager, 0, 0);
        pageMargin = typedArray.getDimension(0, 0);
        pageSpacing = typedArray.getDimensionPixelSize(1, 0);
        this.context=context;
        typedArray.recycle();
        init(context);
    }

    public SlideViewPager(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        this.context=context;
    }

    public SlideViewPager(Context context) {
        this(context, null);
        this.context=context;
    }

    private void init(Context paramContext) {
        this.setWillNotDraw(false);
        this.scroller = ScrollerCompat.create(paramContext, scrollInterpolator);

        final ViewConfiguration configuration = ViewConfiguration.get(paramContext);
        this.touchSlop = configuration.getScaledTouchSlop();

        final float density = paramContext.getResources().getDisplayMetrics().density;
        // Scaled by screen density, e.g. at density 2.0 this gives 800 px/s and a fling distance
        // of 50 px.
        this.minFlingVelocity = (int) (400 * density);
        this.maximumFlingVelocity = configuration.getScaledMaximumFlingVelocity();
        this.minFlingDistance = (int) (25 * density);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getRawX();
                lastY = event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Raw screen coordinates are used so the distance is not skewed by this view's own
                // scrolling. With slop 16, dx 20 and dy 5 the gesture is claimed; dx 20 and dy 30
                // leaves it to the children. lastX is not reset here, so the first move in
                // onTouchEvent also scrolls by the distance covered before interception.
                float dx = Math.abs(event.getRawX() - lastX);
                float dy = Math.abs(event.getRawY() - lastY);
                if (dx > touchSlop && dx > dy) {
                    return true;
                }
                break;
        }
        return super.onInterceptTouchEvent(event);
    }

    /**
     * 更新滚动状态
     */
    final void setScrollState(int newState) {
        scrollState = newState;
        if (pageChangeListener != null) {
            pageChangeListener.onScrollStateChanged(newState);
        }
    }

    public void recycleVelocityTracker() {
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }


    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Returns true unconditionally so this view receives the rest of the gesture once it gets
        // the down or intercepted move.
        MotionEventCompat.getActionIndex(ev);

        activePointerId = MotionEventCompat.getPointerId(ev, 0);

        // Created lazily and released on up or cancel, so every gesture gets a fresh tracker.
        if (this.velocityTracker == null) {
            this.velocityTracker = VelocityTracker.obtain();
        }
        this.velocityTracker.addMovement(ev);

        final int action = ev.getAction();
        switch (action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN: {
                lastX = ev.getRawX();

                // Stops a running settle animation so the finger takes over the page where it
                // currently is.
                if (this.scroller != null && !this.scroller.isFinished()) {
                    this.scroller.abortAnimation();
                }
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                // Positive when the finger moves left, which scrolls the content right toward
                // later pages.
                float deltaX = lastX - ev.getRawX();
                lastX = ev.getRawX();
                dragBy((int) deltaX);
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                finishDrag();
                recycleVelocityTracker();
                break;
            }
        }

        return true;
    }

    private void dragBy(int deltaX) {
        if (pageChangeListener != null) {
            pageChangeListener.onScrollStateChanged(1);
        }
        scrollBy(deltaX, 0);
        if (deltaX < 0) {
            transformPages(currentPage, dirLeft);
        } else {
            transformPages(currentPage, dirRight);
        }
    }

    /**
     * 结束点击事件
     */
    private void finishDrag() {
        // Velocity is capped at the system maximum. A positive vx (finger moving right) goes back
        // one page and a negative vx forward one, but only if such a page exists; e.g. vx 800 on
        // page 2 moves to page 1, while vx 300 keeps the page and reports a release. Scroll state
        // becomes 2 in every case.
        final VelocityTracker velocityTracker = this.velocityTracker;
        velocityTracker.computeCurrentVelocity(1000, maximumFlingVelocity);
        VelocityTrackerCompat.getXVelocity(velocityTracker, activePointerId);

        float vx = this.velocityTracker.getXVelocity();
        if (vx > flingVelocityThreshold && currentPage > 0) {
            setCurrentPage(currentPage - 1, true);
        }else if(vx<-flingVelocityThreshold && currentPage<getChildCount()-1){
            setCurrentPage(currentPage + 1, true);
        }else if (pageChangeListener != null) {
            pageChangeListener.onPageReleased(currentPage);
        }
        setScrollState(2);
    }

    private void setCurrentPage(int currentPagePosition, boolean smoothScroll) {
        // An index at or past the child count is clamped to the count itself and the activity's
        // initListeners is called instead of onPageSelected; the scroll target is then the last
        // page. The listener is told only for smooth scrolls.
        currentPage = currentPagePosition;

        if (currentPage >= getChildCount()) {
            currentPage = getChildCount();
            ((BaseActivity) context).initListeners();
            currentPagePosition--;
        } else {
            ((BaseActivity) context).onPageSelected(currentPage);
        }
        if (pageChangeListener != null && smoothScroll) {
            pageChangeListener.onPageSelected(currentPagePosition);
        }
        // Stride is width minus both margins; pageMargin is truncated before doubling. With width
        // 1080 and margin 60 the stride is 960, so moving to page 2 from scrollX 1000 scrolls 920
        // px, and the duration min(1840, 600) is 600 ms.
        int scrollTo = (getMeasuredWidth() - (int) pageMargin * 2) * currentPagePosition - getScrollX();
        this.scroller.startScroll(getScrollX(), 0, scrollTo, 0, Math.min(Math.abs(scrollTo) * 2, 600));
        invalidate();
    }

    @Override
    public void computeScroll() {
        // Each frame while the scroller runs, the pages are rescaled with the last direction
        // stored by transformPages before the scroll position is applied.
        if (!this.scroller.isFinished() && this.scroller.computeScrollOffset()) {
            transformPages(currentPage, transitionMode);
            scrollTo(this.scroller.getCurrX(), 0);
        }
        // Runs even after the scroller has finished, so the settle runnable keeps being posted
        // while scrollState is 2.
        scheduleSettle(true);
    }


    private final Runnable settleRunnable = new ScrollSettleRunnable(this);

    private void scheduleSettle(boolean b) {
        boolean stillSettling = (scrollState == 2);
        if (stillSettling) {
            // True defers the runnable to the next animation frame; false runs it at once on the
            // calling thread.
            if (b) {
                postOnAnimation(settleRunnable);
            } else {
                settleRunnable.run();
            }
        }
    }

    private void transformPages(int pos, int transitionMode) {
        View leftPage = null;
        View rightPage = null;
        float leftPageScale = 0f;
        float rightPageScale = 0f;
        // Offset from the left edge of page pos; fraction is that offset as a share of pageWidth.
        // With minScale 0.8 and fraction 0.25 the shrinking page gets 0.95 and the growing one
        // 0.85; at 0.5 both are 0.9.
        int xDiff = getScrollX() - pageWidth * pos;
        this.transitionMode = transitionMode;
        if (xDiff > 0) {// scrolled past the current page
            float fraction = (float) (getScrollX() - pageWidth * pos) / (pageWidth);
            if (transitionMode == dirLeft) {
                if (pos >= 0) {
                    leftPage = getChildAt(pos);
                    rightPage = getChildAt(pos + 1);
                    leftPageScale = 1 - (1 - minScale) * fraction;
                    rightPageScale = minScale + (1 - minScale) * fraction;
                }
            } else if (transitionMode == dirRight) {
                if (pos < getChildCount() - 1) {
                    leftPage = getChildAt(pos + 1);
                    rightPage = getChildAt(pos);
                    leftPageScale = minScale + (1 - minScale) * fraction;
                    rightPageScale = 1 - (1 - minScale) * fraction;
                }
            }
        } else if (xDiff < 0) {// scrolled before the current page
            float fraction = (float) (pageWidth * pos - getScrollX()) / (pageWidth);
            if (transitionMode == dirLeft) {
                // Out-of-range indexes such as pos - 1 on page 0 return null from getChildAt, and
                // the null checks below skip them.
                leftPage = getChildAt(pos - 1);
                rightPage = getChildAt(pos);
                leftPageScale = minScale + (1 - minScale) * fraction;
                rightPageScale = 1 - (1 - minScale) * fraction;
            } else if (transitionMode == dirRight) {
                leftPage = getChildAt(pos);
                rightPage = getChildAt(pos - 1);
                leftPageScale = 1 - (1 - minScale) * fraction;
                rightPageScale = minScale + (1 - minScale) * fraction;
            }
        }

        if (leftPage != null) {
            leftPage.setScaleX(leftPageScale);
            leftPage.setScaleY(leftPageScale);
            leftPage.invalidate();
        }
        if (rightPage != null) {
            rightPage.setScaleX(rightPageScale);
            rightPage.setScaleY(rightPageScale);
            rightPage.invalidate();
        }
    }

    public void setOnPageChangListener(OnPageChangeListener listener) {
        this.pageChangeListener = listener;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        final int childCount = getChildCount();
        final int pageMargin = (int) this.pageMargin;
        // Children sit in one row starting at pageMargin, each one page wide, matching the stride
        // setCurrentPage scrolls by. Every layout pass resets children after the first to
        // minScale, whatever page is current, and the tag records the scale applied.
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            child.layout(pageMargin + i * child.getMeasuredWidth(), 0,
                    pageMargin + (i + 1) * child.getMeasuredWidth(), child.getMeasuredHeight());
            if (i != 0) {
                child.setScaleX(minScale);
                child.setScaleY(minScale);
                child.setTag(minScale);
            } else {
                child.setTag(1f);
            }

        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 统计容器大小
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec),
                getDefaultSize(0, heightMeasureSpec));
        // 记录容器宽高值
        int measuredWidth = getMeasuredWidth();
        int measuredHeight = getMeasuredHeight();
        // 统计孩子个数
        int childCount = getChildCount();
        // 规范所有孩子的宽高值
        measuredWidth = measuredWidth - (int) (2 * pageMargin);
        // Each child is forced to exactly one page width and the full height; e.g. width 1080 with
        // margin 60 gives 960.
        int childWidthMeasureSpec = View.MeasureSpec.makeMeasureSpec(measuredWidth,
                View.MeasureSpec.EXACTLY);
        int childHeightMeasureSpec = View.MeasureSpec.makeMeasureSpec(measuredHeight,
                View.MeasureSpec.EXACTLY);

        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            child.measure(childWidthMeasureSpec, childHeightMeasureSpec);
        }

        pageWidth = measuredWidth;
        updateMinScale(measuredWidth, pageSpacing);
    }

    private void updateMinScale(int measuredWidth, float pagePadding) {
        // Scale that shrinks a page by the spacing on each side: width 960 with spacing 48 gives
        // 864 / 960 = 0.9.
        minScale = (measuredWidth - 2 * pagePadding) / measuredWidth;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    /**
     * <p>A PageChangeListener is invoked whenever the current page changes.</p>
     */
    public static interface OnPageChangeListener {

        /**
         * This method will be invoked when a new page becomes selected. Animation is not necessarily complete.
         *
         * @param position Position index of the new selected page.
         */
        void onPageSelected(int position);

        /**
         * Indicates that the scroll state has changed: 1 while dragging, 2 while settling.
         *
         * @param state The new scroll state.
         */
        void onScrollStateChanged(int state);

        /**
         * The finger has been lifted from the screen without a fling to another page, so the current page stays.
         *
         * @param currentPageIndex Index of page being settled.
         */
        void onPageReleased(int currentPageIndex);
    }
}
