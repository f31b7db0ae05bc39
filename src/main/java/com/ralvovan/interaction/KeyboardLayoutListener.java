/*
 * On each global layout pass of the observed view tree, reads the window's visible display frame
 * from displayView and asks layoutView to lay itself out again.
 */
package com.ralvovan.interaction;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * 键盘显示布局监听
 */
class KeyboardLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    private final View displayView;
    private final View layoutView;

    KeyboardLayoutListener(View displayView, View layoutView) {
        this.displayView = displayView;
        this.layoutView = layoutView;
    }

    @Override
    public void onGlobalLayout() {
        Rect displayFrame = new Rect();
        displayView.getWindowVisibleDisplayFrame(displayFrame);
        layoutView.requestLayout();
    }
}
