/*
 * Drives a collapsing title bar in FragmentItem4 from scroll events. The title view's top margin
 * moves between minus titleBarHeight (hidden) and 0 (shown), and its alpha fades to match.
 * onScrollStateChanged stores the flinging and scrollIdle flags on the fragment, and onScrolled
 * and onReachBottom read them, so a state change only affects scroll events that follow it. Every
 * branch changes the shared titleLayoutParams and sets it back on the view.
 */
package com.ralvovan.fragment;

import com.ralvovan.view.ATListenedScrollView;

class FragmentItem4ScrollListener implements ATListenedScrollView.OnScrollListener {
    final FragmentItem4 fragment;

    FragmentItem4ScrollListener(FragmentItem4 fragmentItem4) {
        this.fragment = fragmentItem4;
    }

    @Override
    public void onReachBottom() {
        // At the bottom while idle, the title is shown fully opaque at margin 0.
        if (this.fragment.scrollIdle) {
            this.fragment.titleLayoutParams.topMargin = 0;
            this.fragment.titleView.setLayoutParams(this.fragment.titleLayoutParams);
            this.fragment.titleView.setAlpha(1.0F);
        }
    }

    @Override
    public void onScrollStateChanged(ATListenedScrollView parentScrollView, int scrollingState) {
        this.fragment.flinging = scrollingState == 2;
        this.fragment.scrollIdle = scrollingState == 0;
    }

    @Override
    public void onScrolled(int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        // Back at scrollY 0 while idle, the title is pushed fully out and made transparent.
        if (this.fragment.scrollIdle && scrollY == 0) {
            this.fragment.titleLayoutParams.topMargin = -this.fragment.titleBarHeight;
            this.fragment.titleView.setLayoutParams(this.fragment.titleLayoutParams);
            this.fragment.titleView.setAlpha(0.0F);
        } else if (this.fragment.flinging && this.fragment.titleLayoutParams.topMargin == 0) {
            this.fragment.titleView.setAlpha(1.0F);
        } else if (this.fragment.flinging && this.fragment.titleLayoutParams.topMargin < 0) {
            this.fragment.titleLayoutParams.topMargin = -this.fragment.titleBarHeight;
            this.fragment.titleView.setAlpha(0.0F);
            this.fragment.titleView.setLayoutParams(this.fragment.titleLayoutParams);
        } else {
            // scrollHeight is oldScrollY minus scrollY, so it is positive when scrollY falls. For
            // example, going from 120 to 100 gives 20, which moves a margin of -10 to -30.
            int scrollHeight = oldScrollY - scrollY;
            // Alpha is taken from the margin as it stood before this event changes it.
            this.fragment.titleView.setAlpha(ATListenedScrollView.calculateScrollRatio(this.fragment.titleBarHeight, this.fragment.titleLayoutParams.topMargin));
            if (this.fragment.titleLayoutParams.topMargin > 0) {
                this.fragment.titleLayoutParams.topMargin = 0;
                this.fragment.titleView.setLayoutParams(this.fragment.titleLayoutParams);
            } else if ((scrollHeight >= 0 || this.fragment.titleLayoutParams.topMargin != 0) && (scrollHeight <= 0 || this.fragment.titleLayoutParams.topMargin != (-this.fragment.titleBarHeight))) {
                // A margin already outside the range is clamped back to the nearer end instead of
                // being moved, so an overshoot from an earlier step is corrected on the next
                // event.
                if (this.fragment.titleLayoutParams.topMargin < (-this.fragment.titleBarHeight) || this.fragment.titleLayoutParams.topMargin > 0) {
                    if (this.fragment.titleLayoutParams.topMargin > 0) {
                        this.fragment.titleLayoutParams.topMargin = 0;
                    } else if (this.fragment.titleLayoutParams.topMargin < (-this.fragment.titleBarHeight)) {
                        this.fragment.titleLayoutParams.topMargin = 0 - this.fragment.titleBarHeight;
                    }
                } else {
                    this.fragment.titleLayoutParams.topMargin = this.fragment.titleLayoutParams.topMargin - scrollHeight;
                }
                this.fragment.titleView.setLayoutParams(this.fragment.titleLayoutParams);
            }
        }
    }
}
