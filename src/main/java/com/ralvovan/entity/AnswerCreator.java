/*
 * Rebuilds Answer objects from a Parcel: createFromParcel delegates to readAnswer, which reads
 * seven strings and then a UserInfo parcelable, and newArray delegates to newAnswerArray.
 */
package com.ralvovan.entity;

import android.os.Parcel;
import android.os.Parcelable;

class AnswerCreator implements Parcelable.Creator {
	
	@Override
	public Object createFromParcel(Parcel source) {
		return readAnswer(source);
	}
	
	@Override
	public Object[] newArray(int size) {
		return newAnswerArray(size);
	}
	
	/*
	 * 根据Parcel来构造自定义的实体类的实例
	 */
	public Answer readAnswer(Parcel in){
		Answer retVal = new Answer();
		//按顺序读出，注意写入顺序和读出顺序必须一样
		retVal.setText(in.readString());
		retVal.setScore(in.readString());
		retVal.setTitle(in.readString());
		retVal.setUrl(in.readString());
		retVal.setStatus(in.readString());
		retVal.setAddTime(in.readString());
		retVal.setExtra(in.readString());
		// The user is read with UserInfo's class loader so that the nested parcelable can be
		// instantiated.
		retVal.setUser(in.readParcelable(UserInfo.class.getClassLoader()));
		return retVal;
	}
	
	/*创建一个实体类数组
	 */
	public Answer[] newAnswerArray(int size){
		return new Answer[size];
	}
}
