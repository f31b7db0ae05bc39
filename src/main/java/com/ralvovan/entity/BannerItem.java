/*
 * Holds one banner entry (title, image, link) and builds instances from loosely typed response
 * maps: fromMapList walks a raw list of maps in order and calls fromMap on each one, which copies
 * three keys through CommonUtils.getString.
 */
package com.ralvovan.entity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import com.ralvovan.util.CommonUtils;

/**
 * Banner数据
 */
public class BannerItem extends BaseEntity {

    private String title;
    private String image;
    private String link;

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

    public void setLink(String link) {
        this.link = link;
    }

    public String getLink() {
        return link;
    }

    /**
     * The image field is filled from the "banner" key, not an "image" key, so the map must use the
     * server's field names as read here.
     */
    public static BannerItem fromMap(HashMap map) {
        BannerItem item = new BannerItem();
        item.setTitle(CommonUtils.getString(map, "title"));
        item.setImage(CommonUtils.getString(map, "banner"));
        item.setLink(CommonUtils.getString(map, "link"));
        return item;
    }

    public static ArrayList fromMapList(ArrayList list) {
        ArrayList<BannerItem> itemList = new ArrayList<BannerItem>();

        // A null or empty input returns a new empty list rather than null, so callers can iterate
        // without a check.
        if (list == null || list.size() <= 0)
            return itemList;

        BannerItem i;
        HashMap map;
        Iterator iterator = list.iterator();
        while (iterator.hasNext()) {
            // Each element must be a HashMap; any other element type throws ClassCastException and
            // stops the whole conversion.
            map = (HashMap) iterator.next();
            i = BannerItem.fromMap(map);
            itemList.add(i);
        }

        return itemList;
    }

}
