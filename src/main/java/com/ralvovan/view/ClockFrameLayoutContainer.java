/*
 * FrameLayout whose onAttachedToWindow has an empty body, so the superclass attach logic never
 * runs when it joins a window. Layout is passed straight to FrameLayout.
 */
package com.ralvovan.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class ClockFrameLayoutContainer extends FrameLayout {

    public ClockFrameLayoutContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 不调用父类的onAttachedToWindow()
     */
    @Override
    protected void onAttachedToWindow() {
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right,
                            int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

}
