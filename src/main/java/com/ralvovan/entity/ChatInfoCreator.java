/*
 * Recreates ChatInfo objects from a Parcel for Android's Parcelable mechanism by reading type,
 * message and time as three strings, and supplies typed arrays for newArray.
 */
package com.ralvovan.entity;

import android.os.Parcel;
import android.os.Parcelable;

class ChatInfoCreator implements Parcelable.Creator {

    @Override
    public Object createFromParcel(Parcel source) {
        return createChatInfo(source);
    }

    public ChatInfo createChatInfo(Parcel source) {
        ChatInfo chatInfo = new ChatInfo();
        // These reads must follow the order in which the strings were written into the parcel;
        // swapping them mixes up the fields.
        chatInfo.setType(source.readString());
        chatInfo.setMessage(source.readString());
        chatInfo.setTime(source.readString());
        return chatInfo;
    }

    @Override
    public Object[] newArray(int size) {
        return createChatInfoArray(size);
    }

    public ChatInfo[] createChatInfoArray(int size) {
        return new ChatInfo[size];
    }

}
