/*
 * Builds the home banner slider and feeds it data. getBannerView inflates the view once, shows the
 * static rank list, starts playback and calls loadBanners. loadBanners replays any cached banner
 * list on a background thread and always posts a fresh request. Results come back through
 * BannerHandler to onBannersLoaded, which turns maps into slides. One instance is kept in a static
 * field and rebuilt for each new activity.
 */
package com.ralvovan.ui;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.view.View;

import com.ralvovan.R;
import com.ralvovan.base.BaseActivity;
import com.ralvovan.interaction.ApiClient;
import com.ralvovan.interaction.ApiRequest;
import com.ralvovan.storage.RankDataProvider;
import com.ralvovan.storage.UserSession;
import com.ralvovan.util.CommonUtils;
import com.ralvovan.view.SlideShowView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class BannerManager {

    /**
     * Package-private so BannerHandler can reach the activity to show toasts.
     */
    BaseActivity activity = null;
    private View bannerView = null;
    private SlideShowView slideShowView = null;
    private Handler handler = null;
    /**
     * Single shared instance, replaced whenever a different activity asks for it.
     */
    private static BannerManager instance = null;

    private BannerManager(BaseActivity activity) {
        this.activity = activity;
        initHandler();
    }

    private BaseActivity getActivity() {
        return activity;
    }

    /**
     * 获取页面滑块控件
     *
     * @return 滑块控件
     */
    @SuppressLint("InflateParams")
    public View getBannerView() {
        // The view is built on the first call only, so later calls reuse the same slider and start
        // no further load.
        if (this.bannerView == null) {
            this.bannerView = activity.getLayoutInflater()
                    .inflate(R.layout.banner_item, null);
            this.slideShowView = (SlideShowView) this.bannerView
                    .findViewById(R.id.slide_show_view);
            this.slideShowView.setOnViewClickListener(new BannerClickListener(this));
            this.slideShowView.setStaticData(RankDataProvider.getRankList());
            this.slideShowView.startAutoPlay();
            this.slideShowView.startPlay();

            // Runs after slideShowView is assigned, because onBannersLoaded writes to it when a
            // response arrives.
            loadBanners(true);
        }

        return this.bannerView;
    }

    public static BannerManager getInstance(BaseActivity activity) {
        // The comparison uses equals on the activity, so the same activity keeps its existing view
        // and handler, while a new one gets a fresh manager.
        if (instance == null || !activity.equals(instance.getActivity())) {
            instance = new BannerManager(activity);
        }
        return instance;
    }

    @SuppressLint("HandlerLeak")
    private void initHandler() {
        handler = new BannerHandler(this);
    }

    /**
     * 从服务器加载banner数据
     */
    private void loadBanners(boolean withCache) {
        ApiRequest apiRequest = new ApiRequest(handler);
        // 263 ties the response to the branch in BannerHandler that calls onBannersLoaded.
        apiRequest.setRequestCode(263);
        apiRequest.setCacheKey("banner_list_cache");
        apiRequest.setAccountType("account");

        HashMap parameters = new HashMap();
        parameters.put("page", "1");
        parameters.put("limit", "10");
        parameters.put("alias", "index-carousel");
        // 读缓存
        if (withCache) {
            String value = UserSession.getString("banner_list_cache");
            // The cache thread starts only if something is stored; the network request below is
            // sent either way, so cached slides can be shown first and then replaced.
            if (value != null) {
                Thread thread = new BannerLoadThread(this, apiRequest);
                thread.start();
            }
        }

        // 更新数据
        ApiClient.postAsync(activity.getApplicationContext(), "https://api.service.example/home/api/get_ads/", parameters, apiRequest);
    }

    /**
     * banner请求的响应处理
     *
     * @param data 服务器返回的数据
     */
    void onBannersLoaded(Object data) {
        // A null or empty payload still reaches setData with an empty slide list, leaving only the
        // rank items.
        ArrayList rawData = CommonUtils.toArrayList(data);
        ArrayList list = new ArrayList();
        if (rawData != null && rawData.size() > 0) {
            HashMap map;
            SlideShowView.SlideItem item;
            Iterator iterator = rawData.iterator();
            while (iterator.hasNext()) {
                map = (HashMap) iterator.next();

                item = new SlideShowView.SlideItem();
                // The slide image comes from the "banner" key, the same key BannerItem.fromMap
                // reads.
                item.image = CommonUtils.getString(map, "banner");
                item.link = CommonUtils.getString(map, "link");
                item.title = CommonUtils.getString(map, "title");

                list.add(item);
            }
        }

        this.slideShowView.setData(RankDataProvider.getRankList(), list);
    }

}
