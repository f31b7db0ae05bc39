/*
 * Recreates UserInfo objects from a Parcel by reading twenty-three strings, one per field, and
 * allocates UserInfo arrays. createFromParcel and newArray only delegate to these helpers.
 */
package com.ralvovan.entity;

import android.os.Parcel;
import android.os.Parcelable;

class UserInfoCreator implements Parcelable.Creator {
	
	@Override
	public Object createFromParcel(Parcel source) {
		return readUserInfo(source);
	}
	
	@Override
	public Object[] newArray(int size) {
		return newUserInfoArray(size);
	}
	
	/*
	 * 根据Parcel来构造自定义的实体类的实例
	 */
	public UserInfo readUserInfo(Parcel in){
		UserInfo retVal = new UserInfo();
		//按顺序读出，注意写入顺序和读出顺序必须一样
		retVal.setToken(in.readString());
		retVal.setDisplayName(in.readString());
		retVal.setLevel(in.readString());
		retVal.setGrade(in.readString());
		retVal.setMajor(in.readString());
		retVal.setCampus(in.readString());
		retVal.setFullName(in.readString());
		retVal.setProvince(in.readString());
		retVal.setRegion(in.readString());
		retVal.setUserId(in.readString());
		retVal.setUserType(in.readString());
		retVal.setPoints(in.readString());
		retVal.setVerified(in.readString());
		retVal.setCompany(in.readString());
		retVal.setHometown(in.readString());
		retVal.setMobile(in.readString());
		retVal.setSchool(in.readString());
		retVal.setAvatarUrl(in.readString());
		retVal.setWebsite(in.readString());
		retVal.setWeibo(in.readString());
		retVal.setWechat(in.readString());
		retVal.setMotto(in.readString());
		retVal.setIntroduction(in.readString());
		return retVal;
	}
	
	/*创建一个实体类数组
	 */
	public UserInfo[] newUserInfoArray(int size){
		return new UserInfo[size];
	}
}
