/*
 * Maps news entries from decoded HashMaps onto a NewsInfo bean, and parseNewsList does this for
 * each map in a list. Most getters return the stored strings. The exceptions: getViews substitutes
 * "0" for a missing view count, and parseNews substitutes addtime when uptime is empty.
 */
package com.ralvovan.entity;

import android.text.TextUtils;

import com.ralvovan.util.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class NewsInfo extends BaseEntity {
    private String title;
    private String image;
    private String views;
    private String link;
    private String topic;
    private String uptime;

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getImage() {
        return image;
    }

    public void setViews(String views) {
        this.views = views;
    }

    public String getViews() {
        // A null or empty views value reads as "0", so a display never shows a blank count.
        return TextUtils.isEmpty(views) ? "0" : views;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getLink() {
        return link;
    }

    public String getTopic() {
        return topic;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    public String getUptime() {
        return uptime;
    }

    public void setUptime(String uptime) {
        this.uptime = uptime;
    }

    public static NewsInfo parseNews(HashMap info) {
        NewsInfo news = new NewsInfo();
        news.setTitle(CommonUtils.getString(info, "title"));
        news.setImage(CommonUtils.getString(info, "image"));
        news.setViews(CommonUtils.getString(info, "views"));
        news.setLink(CommonUtils.getString(info, "link"));
        news.setTopic(CommonUtils.getString(info, "topic"));
        news.setUptime(CommonUtils.getString(info, "uptime"));
        // uptime is preferred, and addtime is read only when uptime comes back null or empty.
        if (TextUtils.isEmpty(news.getUptime())) {
            news.setUptime(CommonUtils.getString(info, "addtime"));
        }
        return news;
    }

    /**
     * Always returns a list, which is empty for null or empty input. Every element must be a
     * HashMap or the cast throws a ClassCastException.
     */
    public static ArrayList parseNewsList(ArrayList list) {
        ArrayList newsList = new ArrayList();
        if (list != null && !list.isEmpty()) {
            final Iterator iterator = list.iterator();
            while (iterator.hasNext()) {
                HashMap map = (HashMap) iterator.next();
                newsList.add(parseNews(map));
            }
        }
        return newsList;
    }

}
