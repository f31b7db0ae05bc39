/*
 * Rebuilds a UserInfo from a Parcel by reading strings in a fixed order. Each read takes the next
 * string, so adding or moving a read here without the same change in the writer shifts every later
 * value.
 */
package com.ralvovan.dal;

import android.os.Parcel;
import android.os.Parcelable;

class UserInfoCreator implements Parcelable.Creator {

	@Override
	public Object createFromParcel(Parcel in) {
		UserInfo user = new UserInfo();
		// 读出顺序与 writeToParcel 的写入顺序一致（专业、学历、地区写了两遍）
		user.setAvatarUrl(in.readString());
		user.setNickname(in.readString());
		user.setSex(in.readString());
		user.setGrade(in.readString());
		user.setCity(in.readString());
		user.setProvince(in.readString());
		user.setDisplayName(in.readString());
		user.setUserType(in.readString());
		user.setRemark(in.readString());
		user.setUserId(in.readString());
		user.setRelation(in.readString());
		user.setFollowCount(in.readString());
		user.setVerified(in.readString());
		user.setFansCount(in.readString());
		user.setIntroduction(in.readString());
		user.setSignature(in.readString());
		user.setLastLogin(in.readString());
		user.setSchool(in.readString());
		// Major, degree and region are read twice. The second read of each overwrites the first,
		// so the later copy is the one kept.
		for (int i = 0; i < 2; i++) {
			user.setMajor(in.readString());
			user.setDegree(in.readString());
			user.setRegion(in.readString());
		}
		user.setHobby(in.readString());
		user.setCareer(in.readString());
		user.setCompany(in.readString());
		user.setPosition(in.readString());
		user.setRemarkName(in.readString());
		return user;
	}

	@Override
	public Object[] newArray(int size) {
		return new UserInfo[size];
	}
}
