/*
 * Rebuilds a TopicInfo from a Parcel. It reads title and text first, then pic, count, extra and
 * flag, and this order must match the write order exactly.
 */
package com.ralvovan.dal;

import android.os.Parcel;
import android.os.Parcelable;

class TopicInfoCreator implements Parcelable.Creator {

	@Override
	public Object createFromParcel(Parcel in) {
		TopicInfo info = new TopicInfo();
		// 先读父类 TextEntity 写入的标题与文本，再读自身字段
		info.setTitle(in.readString());
		info.setText(in.readString());
		info.setPic(in.readString());
		info.setCount(in.readString());
		info.setExtra(in.readString());
		info.setFlag(in.readString());
		return info;
	}

	@Override
	public Object[] newArray(int size) {
		return new TopicInfo[size];
	}
}
