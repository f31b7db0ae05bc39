/*
 * Rebuilds a Question from a Parcel by reading seven strings into its setters and then a nested
 * UserInfo, and supplies Question arrays.
 */
package com.ralvovan.dal;

import android.os.Parcel;
import android.os.Parcelable;

class QuestionCreator implements Parcelable.Creator {

	@Override
	public Object createFromParcel(Parcel in) {
		Question question = new Question();
		// 读出顺序与 writeToParcel 的写入顺序一致
		question.setQuestionId(in.readString());
		question.setTitle(in.readString());
		question.setAudioUrl(in.readString());
		question.setCount(in.readString());
		question.setSolved(in.readString());
		question.setScore(in.readString());
		question.setDurationSeconds(in.readString());
		question.setUser(in.readParcelable(UserInfo.class.getClassLoader()));
		return question;
	}

	@Override
	public Object[] newArray(int size) {
		// The array is a Question[] rather than an Object[], so callers can cast it to its real
		// type.
		return new Question[size];
	}
}
