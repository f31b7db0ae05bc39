/*
 * Holds a SlideViewPager and, when run, calls its setScrollState(0); posting it delays that call.
 */
package com.ralvovan.view;

/**
 * SlideViewPager 翻页滚动结束后回到空闲状态
 */
class ScrollSettleRunnable implements Runnable {

    private final SlideViewPager pager;

    ScrollSettleRunnable(SlideViewPager pager) {
        this.pager = pager;
    }

    @Override
    public void run() {
        pager.setScrollState(0);
    }
}
