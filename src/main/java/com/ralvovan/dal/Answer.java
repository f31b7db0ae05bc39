/*
 * Holds one answer as strings plus its author, and turns the seconds timestamp into a yyyy-MM-dd
 * date. Getters return defaults for blank values, so count reads as "0", and a status of "1" marks
 * the answer as adopted. The answer moves through Android parcels by writing its fields in a fixed
 * order for CREATOR to read back. The static addAll copies answers from one list onto another.
 */
package com.ralvovan.dal;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.ralvovan.entity.BaseEntity;
import com.ralvovan.util.LogUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;

public class Answer extends BaseEntity implements Parcelable {

    private String id = null;

    private String count = null;

    private String content = null;

    private String type = null;

    private String status = null;

    private String createTime = null;

    private UserInfo user = null;

    /**
     * Parses createTime as epoch seconds; a null or non-numeric value is logged and replaced by
     * the current time, so a date string is still returned. Example: "86400" becomes 86400000 ms,
     * which formats as 1970-01-02 in a UTC time zone; the formatter uses the device's default
     * zone.
     */
    public String formatCreateDate() {
        long lTime = 0;
        try {
            // the timestamp is in seconds; append three zeros for milliseconds
            lTime = Long.parseLong(createTime + "000");
        } catch (Exception e) {
            LogUtils.log("Answer", "parseLong exception mCreateDate : ",createTime);
            lTime = System.currentTimeMillis();
        }
        Date date = new Date(lTime);
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd",
                Locale.CHINA);
        return formatter.format(date);
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * A null or empty count reads as "0", so callers can show or parse it without a blank check.
     */
    public String getCount() {
        if (TextUtils.isEmpty(count))
            return "0";
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public UserInfo getUser() {
        return user;
    }

    public void setUser(UserInfo user) {
        this.user = user;
    }

    /**
     * Casts directly, so a Parcelable that is not a UserInfo throws ClassCastException.
     */
    public void setUser(Parcelable parcelable) {
        user = (UserInfo) parcelable;
    }

    public boolean isAdopted() {
        return "1".equals(status);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes seven values in a fixed order, with user last; anything reading the parcel must
     * consume them in the same order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(count);
        dest.writeString(content);
        dest.writeString(type);
        dest.writeString(status);
        dest.writeString(createTime);
        dest.writeParcelable(user, flags);
    }

    /**
     * Appends each element of lst2 to lst1 in iteration order, and does nothing when lst2 is null.
     */
    public static void addAll(ArrayList lst1, ArrayList lst2) {
        if (lst2 != null) {
            if (lst1 == null) {
                lst1 = new ArrayList();
            }
            Iterator<Answer> itr = lst2.iterator();
            while (itr.hasNext()) {
                lst1.add(itr.next());
            }
        }
    }

    public boolean isContentEmpty() {
        return TextUtils.isEmpty(content);
    }

    public static final Parcelable.Creator CREATOR = (Parcelable.Creator) new AnswerCreator();
}
