/*
 * Opens a browser page for a tapped slide, passing the slide's own title and link.
 */
package com.ralvovan.ui;

import android.widget.ImageView;

import com.ralvovan.BrowserShareActivity;
import com.ralvovan.storage.RankDataProvider;
import com.ralvovan.view.SlideShowView;

class BannerClickListener implements SlideShowView.OnSlideClickListener {

    final BannerManager manager;

    BannerClickListener(BannerManager manager) {
        this.manager = manager;

    }

    /**
     * 点击事件按照index是否超出排行列表分为两类，分别以不同参数打开浏览页面
     **/
    @Override
    public void onItemClick(ImageView view, int index, SlideShowView.SlideItem slideItem) {
        // Slides at or past the rank list size pass true as the third argument and lower indices
        // pass false; with 3 rank items, index 3 passes true and index 2 passes false.
        if (index >= RankDataProvider.getRankList().size()) {
            BrowserShareActivity.start(slideItem.title, slideItem.link, true);
        } else {
            BrowserShareActivity.start(slideItem.title, slideItem.link, false);
        }
    }

}
