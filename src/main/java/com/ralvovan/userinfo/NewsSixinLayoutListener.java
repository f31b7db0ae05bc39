/*
 * Keeps the chat input area above whatever covers the bottom of the window, such as the soft
 * keyboard. On each global layout it measures the hidden height of the root view and uses it as
 * the input view's bottom margin. On page 1 it also moves the message list to its end.
 */
package com.ralvovan.userinfo;

import android.graphics.Rect;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

class NewsSixinLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final NewsSixinChatActivity activity;

    NewsSixinLayoutListener(NewsSixinChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGlobalLayout() {
        Rect rect = new Rect();

        //获取root在窗体的可视区域
        activity.decorView.getWindowVisibleDisplayFrame(rect);
        //获取root在窗体的不可视区域高度(被其他View遮挡的区域高度)
        int rootInvisibleHeight = activity.decorView.getRootView().getHeight() - rect.bottom;

        // Example: a root view 1920 px tall whose visible frame ends at 1200 gives 720, which
        // becomes the bottom margin; with nothing covering it the value is 0.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) activity.softInputView.getLayoutParams();
        if (params.bottomMargin == rootInvisibleHeight) {
            return; // 键盘高度没变：不再 requestLayout，否则每次布局都引发下一次布局
        }
        params.setMargins(0, 0, 0, rootInvisibleHeight);

        // The list jumps to the end only while on page 1 and only when something covers the
        // bottom, so a shrinking margin never scrolls the list.
        if (activity.page == 1 && rootInvisibleHeight > 0) {
            activity.listView.setSelection(activity.adapter.getMessages().size());
        }
        activity.softInputView.requestLayout();

    }
}
