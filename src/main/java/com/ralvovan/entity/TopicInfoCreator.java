/*
 * Recreates TopicInfo objects from a Parcel by reading nine strings in a fixed sequence into
 * title, text, picture URL, count, description, featured, id, focus count and focus status. It
 * also allocates TopicInfo arrays. The two Parcelable.Creator methods only delegate to these
 * helpers.
 */
package com.ralvovan.entity;

import android.os.Parcel;
import android.os.Parcelable;

class TopicInfoCreator implements Parcelable.Creator {
	
	@Override
	public Object createFromParcel(Parcel source) {
		return readTopicInfo(source);
	}
	
	@Override
	public Object[] newArray(int size) {
		return newTopicInfoArray(size);
	}
	
	/*
	 * 根据Parcel来构造自定义的实体类的实例
	 */
	public TopicInfo readTopicInfo(Parcel in){
		TopicInfo retVal = new TopicInfo();
		//按顺序读出，注意写入顺序和读出顺序必须一样
		retVal.setTitle(in.readString());
		retVal.setText(in.readString());
		retVal.setPicUrl(in.readString());
		retVal.setCount(in.readString());
		retVal.setDescription(in.readString());
		retVal.setFeatured(in.readString());
		retVal.setId(in.readString());
		retVal.setFocusCount(in.readString());
		retVal.setFocusStatus(in.readString());
		return retVal;
	}
	
	/*创建一个实体类数组
	 */
	public TopicInfo[] newTopicInfoArray(int size){
		return new TopicInfo[size];
	}
}
