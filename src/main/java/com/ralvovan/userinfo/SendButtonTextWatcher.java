/*
 * Enables the chat send button only while the input box holds non-whitespace text. It swaps
 * between the btn_send_press and btn_send drawables to match that state. Only onTextChanged does
 * any work; the other two callbacks are empty.
 */
package com.ralvovan.userinfo;

import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;

import com.ralvovan.R;

/**
 * 文本输入变化监听器
 *
 */
class SendButtonTextWatcher implements TextWatcher {
    final NewsSixinChatActivity activity;

    SendButtonTextWatcher(NewsSixinChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
    }

    /**
     * NewApi is suppressed because View.setBackground needs API 16.
     */
    @SuppressLint("NewApi")
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The check reads the edit field rather than the callback's sequence and trims it. Input
        // of only spaces, such as "   ", counts as empty and disables the button; typing "a"
        // enables it.
        if (activity.inputEdit.getText() != null
                && activity.inputEdit.getText().toString().trim().length() > 0) {
            Drawable drawable = activity.getResources().getDrawable(
                    R.drawable.btn_send_press);

            activity.sendButton.setBackground(drawable);
            activity.sendButton.setEnabled(true);

        } else {
            Drawable drawable = activity.getResources().getDrawable(
                    R.drawable.btn_send);

            activity.sendButton.setBackground(drawable);
            activity.sendButton.setEnabled(false);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
