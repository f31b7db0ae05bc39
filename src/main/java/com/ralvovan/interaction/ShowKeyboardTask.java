/*
 * Timer task that fires on the timer's thread and posts a TouchEventTask for the input to the top
 * activity's UI thread, where view events must be dispatched.
 */
package com.ralvovan.interaction;

import android.annotation.SuppressLint;
import android.widget.EditText;

import com.ralvovan.base.App;

import java.util.TimerTask;

/**
 * 延时模拟点击输入框的定时任务
 */
class ShowKeyboardTask extends TimerTask {
    private final EditText input;

    ShowKeyboardTask(EditText input) {
        this.input = input;
    }

    @SuppressLint("Recycle")
    @Override
    public void run() {
        App.getInstance().getTopActivity().runOnUiThread(new TouchEventTask(this, input));
    }
}
