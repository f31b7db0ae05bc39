/*
 * (t−1)^5 + 1 eases out: 0.5 maps to 0.96875, so motion starts fast and ends slowly.
 */
package com.ralvovan.view;

import android.view.animation.Interpolator;

/**
 * SlideViewPager 翻页滚动的减速插值
 */
class ScrollInterpolator implements Interpolator {

    @Override
    public float getInterpolation(float t) {
        t -= 1.0f;
        return t * t * t * t * t + 1.0f;
    }
}
