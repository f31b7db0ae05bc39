/*
 * Tracks a ScrollView's vertical scrolling and reports it to one listener as a state, plus every
 * raw scroll change and a bottom-reached signal. The states are 1 while a finger drags, 2 while
 * the view moves untouched, and 0 once it has settled. onTouchEvent and onScrollChanged record the
 * last scrollY and post a delayed message 0 to ScrollHandler. The handler compares that record
 * with the current scrollY, and only when they match does it report state 0 and test for the
 * bottom.
 */
package com.ralvovan.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

import java.lang.ref.WeakReference;

/**
 * 用于监听ScrollView的滑动. 理论上说，这个类可以监听所有ScrollView的滑动.
 * <br/><br/>
 * 在监控到滚动停止的时候，可以进行进一步的滚动监控得到当前滚动所占的比例
 * <br/><br/>
 * 另一个功能就是监听到滚动到达底部了没有，也就是比较一下scrollView的getHeight + scrollY和场景的高度就可以了
 */
public class ATListenedScrollView extends ScrollView {

    /**
     * 滚动停止和状态改变监听器。
     */
    public interface OnScrollListener {
        /**
         * 滚动状态发生了变化
         *
         * @param view
         * @param scrollState 当前改变到的状态:<br/>
         *                    0:没有触摸且滚动已停止<br/>
         *                    1:正在触摸滚动<br/>
         *                    2:没有触摸但滚动还没有结束<br/>
         */
        public void onScrollStateChanged(ATListenedScrollView view, int scrollState);

        /**
         * 滚动事件
         *
         * @param scrollX    当前滚动到的x值
         * @param scrollY    当前滚动到的y值
         * @param oldScrollX 上一次滚动到的x值
         * @param oldScrollY 上一次滚动到的y值
         */
        public void onScrolled(int scrollX, int scrollY, int oldScrollX, int oldScrollY);

        /**
         * 滚动触底了
         */
        public void onReachBottom();
    }

    /** 当前是否是触摸状态 */
    private boolean touching;
    /** 最后一次滚动到的位置y坐标 */
    private int lastScrollY;

    /**
     * There is a single listener; while it is null, no callbacks run, though touch tracking and
     * the posted checks still happen.
     */
    private OnScrollListener scrollListener;

    private ScrollHandler scrollHandler;

    /**
     * 使用WeakReference持有View，避免Handler导致内存泄露。
     */
    static class ScrollHandler extends Handler {
        /**
         * The view is held weakly so it can be collected while a delayed message is still queued;
         * get() then returns null and the message does nothing.
         */
        WeakReference viewRef;

        ScrollHandler(ATListenedScrollView scrollView) {
            viewRef = new WeakReference(scrollView);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            ATListenedScrollView scrollView = (ATListenedScrollView) viewRef.get();

            if (scrollView != null) {
                // An unchanged scrollY 50 ms after the recorded position means motion has ended;
                // if it still differs, nothing happens here, because the next onScrollChanged
                // posts a fresh check.
                if ((scrollView.lastScrollY == scrollView.getScrollY())
                        && (scrollView.scrollListener != null)) {
                    scrollView.scrollListener.onScrollStateChanged(scrollView, 0);

                    // 滚动到底部时通知
                    if ((scrollView.getScrollY() + scrollView.getHeight())
                            >= scrollView.computeVerticalScrollRange()) {
                        // With a scroll range of 2000, a height of 800 and a scrollY of 1200, 1200
                        // + 800 reaches 2000, so the bottom is reported; it is tested only after
                        // the scroll has settled.
                        scrollView.scrollListener.onReachBottom();
                    }

                }
            }
        }

    }


    public ATListenedScrollView(Context context) {
        super(context);
        lastScrollY = 0;
        scrollHandler = new ScrollHandler(this);
    }

    public ATListenedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        lastScrollY = 0;
        scrollHandler = new ScrollHandler(this);
    }

    public ATListenedScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        lastScrollY = 0;
        scrollHandler = new ScrollHandler(this);
    }

    /**
     * 记录触摸状态，抬起后检查滚动是否停止
     *
     * @param ev
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {

        // getAction() is not masked, so multi-touch pointer actions match no case and leave
        // touching unchanged.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                touching = true;
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touching = false;
                // On release the position is recorded: if a fling follows, onScrollChanged takes
                // over the stop check; if not, the handler finds the same scrollY and reports
                // state 0.
                lastScrollY = ATListenedScrollView.this.getScrollY();
                // Clearing any pending check first keeps a single stop check queued, measured from
                // the latest position.
                scrollHandler.removeMessages(0);
                scrollHandler.sendEmptyMessageDelayed(0, 50);
                break;
        }


        return super.onTouchEvent(ev);
    }

    /**
     * 滚动改变回调
     *
     * @param scrollX    当前滚动到的x值
     * @param scrollY    当前滚动到的y值
     * @param oldScrollX 上一次滚动到的x值
     * @param oldScrollY 上一次滚动到的y值
     */
    @Override
    protected void onScrollChanged(int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        super.onScrollChanged(scrollX, scrollY, oldScrollX, oldScrollY);

        if (scrollListener != null) {
            if (touching) {
                // Only vertical changes produce a state callback; a purely horizontal change still
                // reaches onScrolled.
                if (scrollY != oldScrollY) {
                    scrollListener.onScrollStateChanged(ATListenedScrollView.this, 1);
                }
            } else {
                if (scrollY != oldScrollY) {
                    scrollListener.onScrollStateChanged(ATListenedScrollView.this, 2);
                    // Each untouched step moves the reference point and restarts the 50 ms timer,
                    // so state 0 comes only after 50 ms with no further change.
                    lastScrollY = scrollY;
                    scrollHandler.removeMessages(0);
                    scrollHandler.sendEmptyMessageDelayed(0, 50);
                }
            }

            scrollListener.onScrolled(scrollX, scrollY, oldScrollX, oldScrollY);
        }
    }

    /**
     * 设置当前的滚动监听器
     *
     * @param listener 监听器
     */
    public void setOnScrollListener(OnScrollListener listener) {
        scrollListener = listener;
    }


    /**
     * 计算当前得滚动比例
     *
     * @param backgroundViewHeight 背景图的高度
     * @param scrollY              当前纵向滚动到的位置
     */
    public static float calculateScrollRatio(int backgroundViewHeight, int scrollY) {
        float current = Math.abs(scrollY);
        // This is the fraction of the height still ahead of the scroll position: a height of 1000
        // and a scrollY of 250 give (1000 - 250) / 1000 = 0.75. Because of abs, -250 gives the
        // same result, and values beyond the height give a negative ratio.
        float ratio = 1.0f * (backgroundViewHeight - current) / backgroundViewHeight;
        return ratio;
    }
}
