/*
 * Extends a text entity with a picture, count, extra text and flag. Topics are built from a map
 * either by key positions the caller supplies or by fixed topic_ keys. Parceling writes the
 * parent's data first and then these four strings, so a reader must restore them in that order.
 * Blank counts read as "0", and a flag of "1" marks the topic as flagged.
 */
package com.ralvovan.dal;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.ralvovan.entity.TextEntity;
import com.ralvovan.util.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class TopicInfo extends TextEntity {

    private String pic = null;

    private String count = null;

    private String extra = null;

    private String flag = null;

    public TopicInfo(String value,String id) {
        super(value, id);
    }
    
    public TopicInfo() {
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getPic() {
        return pic;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getCount() {
        if (TextUtils.isEmpty(count))
            return "0";
        return count;
    }

    /**
     * Positions 0 to 4 of mapping give the keys for id, text, count, pic and extra, and shorter
     * arrays fill only the leading fields. A null mapping returns null rather than an empty
     * object, and flag is never set here.
     */
    public static TopicInfo fromMapArray(HashMap map, String[] mapping) {
        TopicInfo info = null;
        if (mapping == null) {
            return null;
        }
        info = new TopicInfo();
        if (mapping.length > 0) {
            info.setId(CommonUtils.getString(map, mapping[0]));
        }
        if (mapping.length > 1) {
            info.setText(CommonUtils.getString(map, mapping[1]));
        }
        if (mapping.length > 2) {
            info.setCount(CommonUtils.getString(map, mapping[2]));
        }
        if (mapping.length > 3) {
            info.setPic(CommonUtils.getString(map, mapping[3]));
        }
        if (mapping.length > 4) {
            info.setExtra(CommonUtils.getString(map, mapping[4]));
        }
        return info;
    }

    /**
     * Reads four fixed keys; extra and flag stay null.
     */
    public static TopicInfo fromMap(HashMap map) {
        TopicInfo info = new TopicInfo();
        info.setId(CommonUtils.getString(map, "topic_id"));
        info.setText(CommonUtils.getString(map, "topic_title"));
        info.setCount(CommonUtils.getString(map, "topic_count"));
        info.setPic(CommonUtils.getString(map, "topic_pic"));
        return info;
    }

    /**
     * Unlike ChatInfo.fromMapList, there is no null check: a null ml throws NullPointerException
     * when the loop starts.
     */
    public static ArrayList fromMapList(ArrayList ml) {
        ArrayList lst = new ArrayList();
        for (HashMap map : (ArrayList<HashMap>) ml) {
            lst.add(TopicInfo.fromMap(map));
        }
        return lst;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public boolean isFlagged() {
        return "1".equals(flag);
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(pic);
        dest.writeString(count);
        dest.writeString(extra);
        dest.writeString(flag);
    }
    
    /**
     * Appends the items of lst2 to lst1 in order; a null lst2 leaves lst1 unchanged.
     */
    public static void addAll(ArrayList lst1,ArrayList lst2) {
        if (lst2 != null) {
            if (lst1 == null) {
                lst1 = new ArrayList();
            }
            Iterator<TopicInfo> itr = lst2.iterator();
            while (itr.hasNext()) {
                lst1.add(itr.next());
            }
        }
    }

    public static final Parcelable.Creator CREATOR = (Parcelable.Creator) new TopicInfoCreator();
}
