/*
 * Models a name/value pair built from a map using keys the caller supplies. List helpers convert,
 * append or prepend items, and the two strings are parceled in order.
 */
package com.ralvovan.dal;

import android.os.Parcel;
import android.os.Parcelable;

import com.ralvovan.entity.BaseEntity;
import com.ralvovan.util.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class ChatInfo extends BaseEntity implements Parcelable {

    private String name = null;

    private String value = null;

    public ChatInfo() {
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(value);
    }

    /**
     * mapping[0] is the key for name and mapping[1] the key for value; a null mapping yields an
     * empty ChatInfo, and keys beyond the second are ignored.
     */
    public static ChatInfo fromMap(HashMap map, String[] mapping) {
        ChatInfo ci = new ChatInfo();
        if (mapping != null) {
            if (mapping.length > 0) {
                ci.setName(CommonUtils.getString(map, mapping[0]));
            }

            if (mapping.length > 1) {
                ci.setValue(CommonUtils.getString(map, mapping[1]));
            }
        }

        return ci;
    }

    /**
     * A null ml gives an empty list; otherwise each map becomes one ChatInfo in the same order,
     * and an element that is not a HashMap throws ClassCastException.
     */
    public static ArrayList fromMapList(ArrayList ml, String[] mapping) {
        ArrayList lst = new ArrayList();
        if (ml != null) {
            for (HashMap map : (ArrayList<HashMap>) ml) {
                lst.add(ChatInfo.fromMap(map, mapping));
            }
            return lst;
        }
        return lst;
    }

    /**
     * Each element is cast to ChatInfo, so any other type in lst2 throws ClassCastException.
     */
    public static void addAll(ArrayList lst1, ArrayList lst2) {
        if (lst2 != null) {
            if (lst1 == null) {
                lst1 = new ArrayList();
            }
            Iterator itr = lst2.iterator();
            while (itr.hasNext()) {
                lst1.add((ChatInfo) itr.next());
            }
        }
    }

    /**
     * Each item is inserted at index 0, so lst2 lands at the front in reverse order: lst1 [x] and
     * lst2 [a, b] become [b, a, x].
     */
    public static void prependAll(ArrayList lst1, ArrayList lst2) {
        if (lst2 != null) {
            if (lst1 == null) {
                lst1 = new ArrayList();
            }
            Iterator itr = lst2.iterator();
            while (itr.hasNext()) {
                lst1.add(0, (ChatInfo) itr.next());
            }
        }
    }

    public static final Parcelable.Creator CREATOR = (Parcelable.Creator) new ChatInfoCreator();
}
