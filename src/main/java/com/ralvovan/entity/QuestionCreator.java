/*
 * Recreates Question objects from a Parcel for Android's Parcelable machinery, passing the untyped
 * Creator methods on to typed helpers.
 */
package com.ralvovan.entity;

import android.os.Parcel;
import android.os.Parcelable;

class QuestionCreator implements Parcelable.Creator {
	
	@Override
	public Object createFromParcel(Parcel source) {
		return readQuestion(source);
	}

	@Override
	public Object[] newArray(int size) {
		return newQuestionArray(size);
	}

	/**
	 * Reads nine strings and then a nested UserInfo in a fixed order; a Parcel carries no field
	 * names, so this order must match the order the fields were written, or values land in the
	 * wrong setters.
	 */
	public Question readQuestion(Parcel source) {
		Question question = new Question();
		question.setTitle(source.readString());	// String
		question.setContent(source.readString());	// String
		question.setId(source.readString());	// String
		question.setFocusCount(source.readString());	// String
		question.setFocusStatus(source.readString());	// String
		question.setAnswerCount(source.readString());	// String
		question.setDurationSeconds(source.readString());	// String
		question.setUpdateTime(source.readString());	// String
		question.setViewCount(source.readString());	// String
		question.setUser((UserInfo) source.readParcelable(UserInfo.class.getClassLoader()));	// UserInfo
		return question;
	}
	
	public Question[] newQuestionArray(int size) {
		return new Question[size];
	}

}
