/*
 * Simulates a tap on the input by dispatching ACTION_DOWN and then ACTION_UP at the same point, 5
 * pixels right of and below the view's left and top. It must run on the UI thread, which
 * ShowKeyboardTask arranges.
 */
package com.ralvovan.interaction;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * 触摸事件
 */
class TouchEventTask implements Runnable {
    final ShowKeyboardTask timerTask;
    private final EditText input;

    TouchEventTask(ShowKeyboardTask showKeyboardTask, EditText input) {
        this.timerTask = showKeyboardTask;
        this.input = input;
    }

    @Override
    public void run() {
        MotionEvent event = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, input.getLeft()+5,
                input.getTop()+5, 0);
        input.dispatchTouchEvent(event);
        // The second event reuses the variable; both events take the current uptime as their down
        // and event time.
        event = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, input.getLeft()+5,
                input.getTop()+5, 0);
        input.dispatchTouchEvent(event);
    }
}
