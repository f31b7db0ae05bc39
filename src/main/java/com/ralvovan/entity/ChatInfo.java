/*
 * Holds one chat message's type, text and time, and builds lists of messages from server maps
 * using caller-given keys. fromMap reads only type and message; time is set only through setTime.
 * The list helpers add parsed messages to the end or the front of an existing list, keeping the
 * new items in their own order.
 */
package com.ralvovan.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.ralvovan.util.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class ChatInfo extends BaseEntity implements Parcelable
{
    public static final Parcelable.Creator CREATOR = new ChatInfoCreator();
    private String time;
    private String message;
    /** sender：对方发给我的；recipient：我发给对方的 */
    private String type;

    public void setType(String type)
    {
        this.type = type;
    }

    public String getType()
    {
        return this.type;
    }

    public void setMessage(String b)
    {
        this.message = b;
    }

    public String getMessage()
    {
        return this.message;
    }

    public void setTime(String t)
    {
        this.time = t;
    }

    public String getTime()
    {
        return this.time;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    /**
     * Fixed order type, message, time; a reader must take them in the same order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeString(this.type);
        dest.writeString(this.message);
        dest.writeString(this.time);
    }

    /**
     * keys[0] supplies the type and keys[1] the message; further keys are ignored, and null or
     * empty keys give a ChatInfo whose fields stay null.
     */
    public static ChatInfo fromMap(HashMap map, String[] keys)
    {
        ChatInfo info = new ChatInfo();
        if (keys != null)
        {
            if (keys.length > 0)
            {
                info.setType(CommonUtils.getString(map, keys[0]));
            }
            if (keys.length > 1)
            {
                info.setMessage(CommonUtils.getString(map, keys[1]));
            }
        }
        return info;
    }

    /**
     * A null mapList gives an empty list; every element must be a HashMap or the cast fails.
     */
    public static ArrayList fromMapList(ArrayList mapList, String[] keys)
    {
        ArrayList list = new ArrayList();
        if (mapList != null)
        {
            for (HashMap item : (ArrayList<HashMap>) mapList)
            {
                list.add(fromMap(item, keys));
            }
        }
        return list;
    }

    public static void appendChats(ArrayList existingList,
            ArrayList newList)
    {
        if (newList != null)
        {
            if (existingList == null) existingList = new ArrayList();
            for (Object newItem : newList)
            {
                ChatInfo chat = (ChatInfo) newItem;
                existingList.add(chat);
            }
        }
    }

    /**
     * Inserting at a rising index keeps newList's order ahead of the old items: existing [c] with
     * new [a, b] puts a at 0, then b at 1, giving [a, b, c].
     */
    public static void prependChats(ArrayList existingList,
            ArrayList newList)
    {
        if (newList != null)
        {
            if (existingList == null) existingList = new ArrayList();
            int index = 0;
            for (Object newItem : newList)
            {
                ChatInfo chat = (ChatInfo) newItem;
                existingList.add(index++, chat);
            }
        }
    }
}
