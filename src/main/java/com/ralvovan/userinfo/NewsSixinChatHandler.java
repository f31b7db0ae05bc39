/*
 * Handler for NewsSixinChatActivity that turns result codes into chat updates. Codes 195 and 196
 * show the error and go to login, while 200 to 202 only show the error. Code 237 hides loading and
 * hands the loaded messages to onMessagesLoaded. Code 238 resets paging, reloads the chat and
 * reports the sent message.
 */
package com.ralvovan.userinfo;

import android.os.Handler;
import android.os.Message;

class NewsSixinChatHandler extends Handler {

    final NewsSixinChatActivity activity;

    NewsSixinChatHandler(NewsSixinChatActivity activity) {
        this.activity = activity;
    }


    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 195:
            case 196:
                activity.hideLoading();
                String text = msg.getData().getString("errorMessage");
                activity.showToast(text);
                activity.gotoLogin();
                break;
            case 200:
            case 201:
            case 202:
                activity.hideLoading();
                String error = msg.getData().getString("errorMessage");
                activity.showToast(error);
                break;
            case 237:
                activity.hideLoading();
                activity.onMessagesLoaded(msg.obj);
                break;
            case 238://查看私信最新消息列表
                // The page is set back to 1 before loadChat(false) runs, so the reload starts from
                // page 1; onMessageSent is called only after the reload has been started.
                activity.page = 1;
                activity.loadChat(false);
                activity.onMessageSent(msg.obj);
                break;
            default:
                break;
        }

    }
}
