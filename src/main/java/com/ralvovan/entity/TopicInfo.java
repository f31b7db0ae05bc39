/*
 * Extends TextEntity with a topic's picture, count, description, featured flag and follow data,
 * and builds topics from maps, either by fixed key names or by a key array the caller passes.
 * writeToParcel writes TextEntity's data first and then this class's fields in a fixed order, so
 * reading must follow that order. The featured flag and follow state are true only for the exact
 * string "1".
 */
package com.ralvovan.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.ralvovan.util.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class TopicInfo extends TextEntity
{
    public static final Parcelable.Creator CREATOR = new TopicInfoCreator();
    private String picUrl;
    private String count;
    private String description = null;
    private String featured = null;
    private String focusCount = null;
    private String focusStatus = null;

    public TopicInfo()
    {
    }

    /**
     * Passes title for both arguments of the TextEntity constructor, then sets the id.
     */
    public TopicInfo(String topicId, String title)
    {
        super(title, title);
        setId(topicId);
    }

    public void setPicUrl(String p)
    {
        this.picUrl = p;
    }

    public String getPicUrl()
    {
        return this.picUrl;
    }

    public void setCount(String c)
    {
        this.count = c;
    }

    /**
     * Null or "" gives "0", so the count is never null.
     */
    public String getCount()
    {
        return TextUtils.isEmpty(this.count) ? "0" : this.count;
    }

    /**
     * Key positions 0 to 4 supply id, title, count, picture URL and description; fewer keys leave
     * the later fields unset, and null keys return null instead of an empty topic.
     */
    public static TopicInfo fromArray(HashMap map, String[] keys)
    {
        TopicInfo info;
        if (keys == null)
        {
            info = null;
        }
        else
        {
            info = new TopicInfo();
            if (keys.length > 0)
            {
                info.setId(CommonUtils.getString(map, keys[0]));
            }
            if (keys.length > 1)
            {
                info.setTitle(CommonUtils.getString(map, keys[1]));
            }
            if (keys.length > 2)
            {
                info.setCount(CommonUtils.getString(map, keys[2]));
            }
            if (keys.length > 3)
            {
                info.setPicUrl(CommonUtils.getString(map, keys[3]));
            }
            if (keys.length > 4)
            {
                info.setDescription(CommonUtils.getString(map, keys[4]));
            }
        }
        return info;
    }

    /**
     * Reads only the four fixed keys, so description, featured and follow fields stay null.
     */
    public static TopicInfo fromMap(HashMap map)
    {
        TopicInfo info = new TopicInfo();
        info.setId(CommonUtils.getString(map, "topic_id"));
        info.setTitle(CommonUtils.getString(map, "topic_title"));
        info.setCount(CommonUtils.getString(map, "topic_count"));
        info.setPicUrl(CommonUtils.getString(map, "topic_pic"));
        return info;
    }

    /**
     * A null or empty mapList gives a new empty list; every element must be a HashMap or the cast
     * fails.
     */
    public static ArrayList fromMapList(ArrayList mapList)
    {
        ArrayList list = new ArrayList();
        if (mapList != null && !mapList.isEmpty())
        {
            for (HashMap item : (ArrayList<HashMap>) mapList)
            {
                list.add(fromMap(item));
            }
        }
        return list;
    }

    public void setDescription(String d)
    {
        this.description = d;
    }

    public boolean isFeatured()
    {
        return "1".equals(featured);
    }

    public void setFeatured(String f)
    {
        this.featured = f;
    }

    /**
     * After the parent's data it writes the six own strings with getId() placed between featured
     * and focusCount, so a reader must follow exactly this order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        super.writeToParcel(dest, flags);
        dest.writeString(this.picUrl);
        dest.writeString(this.count);
        dest.writeString(this.description);
        dest.writeString(this.featured);
        dest.writeString(getId());
        dest.writeString(this.focusCount);
        dest.writeString(this.focusStatus);
    }

    // 关注数 focus_count
    public void setFocusCount(String focusCount)
    {
        this.focusCount = focusCount;
    }

    // 当前用户是否关注该话题: 0未关注 1已关注
    public boolean isFocused()
    {
        return "1".equals(focusStatus);
    }

    public void setFocusStatus(String focusStatus)
    {
        this.focusStatus = focusStatus;
    }
}
