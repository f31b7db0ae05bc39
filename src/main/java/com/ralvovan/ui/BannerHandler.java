/*
 * Routes the banner request's results, on the handler's thread, back into BannerManager.
 */
package com.ralvovan.ui;

import android.os.Handler;
import android.os.Message;

class BannerHandler extends Handler {

    final BannerManager manager;

    BannerHandler(BannerManager manager) {
        this.manager = manager;
    }

    @Override
    public void handleMessage(Message message) {
        String errorMessage;

        switch (message.what) {
            // 263 is the request code that loadBanners sets, so the banner payload arrives here as
            // message.obj.
            case 263:
                manager.onBannersLoaded(message.obj);
                break;

            case 200:
            case 201:
            case 202:
                // These codes carry their text under "errorMessage" in the message's data bundle;
                // it is shown as a toast and the slides are left unchanged.
                errorMessage = message.getData().getString("errorMessage");

                manager.activity.showToast(errorMessage);
                break;

            default:
                break;
        }
    }

}
