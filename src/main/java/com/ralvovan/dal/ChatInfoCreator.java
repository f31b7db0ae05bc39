/*
 * Rebuilds a ChatInfo from a Parcel by reading the name and then the value, so the writer must
 * write those two strings in that same order.
 */
package com.ralvovan.dal;

import android.os.Parcel;
import android.os.Parcelable;

class ChatInfoCreator implements Parcelable.Creator {

	@Override
	public Object createFromParcel(Parcel in) {
		ChatInfo chatInfo = new ChatInfo();
		chatInfo.setName(in.readString());
		chatInfo.setValue(in.readString());
		return chatInfo;
	}

	@Override
	public Object[] newArray(int size) {
		return new ChatInfo[size];
	}
}
