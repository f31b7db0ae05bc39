/*
 * Touch listener that dismisses the owning toggle button's popup window on any touch it receives.
 * It returns false, so the touch is not consumed and still reaches other handlers.
 */
package com.ralvovan.view;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

/**
 * 点击POPUPWINDOW外层dismiss的监听器.
 */
class DismissOnTouchListener implements View.OnTouchListener {

    private final ShunSelectToggleButton owner;

    DismissOnTouchListener(ShunSelectToggleButton shunSelectToggleButton) {
        this.owner = shunSelectToggleButton;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        this.owner.popupWindow.dismiss();
        return false;
    }
}
