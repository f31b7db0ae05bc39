/*
 * Rebuilds an Answer from a Parcel by reading six strings and then a nested UserInfo, and supplies
 * typed Answer arrays.
 */
package com.ralvovan.dal;

import android.os.Parcel;
import android.os.Parcelable;

class AnswerCreator implements Parcelable.Creator {

	@Override
	public Object createFromParcel(Parcel in) {
		Answer answer = new Answer();
		// 读出顺序与 writeToParcel 的写入顺序一致
		answer.setId(in.readString());
		answer.setCount(in.readString());
		answer.setContent(in.readString());
		answer.setType(in.readString());
		answer.setStatus(in.readString());
		answer.setCreateTime(in.readString());
		// UserInfo's class loader lets the Parcel instantiate the nested user object.
		answer.setUser(in.readParcelable(UserInfo.class.getClassLoader()));
		return answer;
	}

	@Override
	public Object[] newArray(int size) {
		return new Answer[size];
	}
}
