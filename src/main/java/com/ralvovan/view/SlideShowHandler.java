/*
 * Handler that moves the owner's pager to the owner's current item index on any message; the
 * message itself is never read.
 */
package com.ralvovan.view;

import android.os.Handler;
import android.os.Message;

class SlideShowHandler extends Handler {

    private final SlideShowView owner;

    SlideShowHandler(SlideShowView mSlideShowView) {
        this.owner = mSlideShowView;
    }

    @Override
    public void handleMessage(Message msg) {
        this.owner.viewPager.setCurrentItem(this.owner.currentItem);
    }
}
