/*
 * Rebuilds TextEntity objects from a Parcel by reading two strings, title then text, and allocates
 * typed arrays. The two Parcelable.Creator methods only delegate to readTextEntity and
 * newTextEntityArray.
 */
package com.ralvovan.entity;

import android.os.Parcel;
import android.os.Parcelable;

//自定义文本实体创建类
class TextEntityCreator implements Parcelable.Creator {
	
	@Override
	public Object createFromParcel(Parcel source) {
		return readTextEntity(source);
	}
	
	@Override
	public Object[] newArray(int size) {
		return newTextEntityArray(size);
	}
	
	/*
	 * 根据Parcel来构造自定义的实体类的实例
	 */
	public TextEntity readTextEntity(Parcel in){
		TextEntity retTextEntity = new TextEntity();
		//按顺序读出，注意写入顺序和读出顺序必须一样
		retTextEntity.setTitle(in.readString());
		retTextEntity.setText(in.readString());
		return retTextEntity;
	}
	
	/*创建一个实体类数组
	 */
	public TextEntity[] newTextEntityArray(int size){
		return new TextEntity[size];
	}
}
