/*
 * Builds UserInfo objects from server response maps. parseUserInfo copies a fixed set of keys
 * through CommonUtils.getString. parseUserList runs it over each list item after
 * CommonUtils.toHashMap. parseAccount starts from parseUserInfo and adds education fields from a
 * second map. No method here returns null.
 */
package com.ralvovan.entity;

import com.ralvovan.util.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 用户数据解析
 */
public class UserInfoParser {

	public static UserInfo parseUserInfo(HashMap map) {
		UserInfo user = new UserInfo();
		// A null map gives a UserInfo with no field set, instead of null.
		if (map == null) {
			return user;
		}
		user.setUserId(CommonUtils.getString(map, "uid"));
		user.setDisplayName(CommonUtils.getString(map, "user_name"));
		user.setAvatarUrl(CommonUtils.getString(map, "avatar_file"));
		user.setUserType(CommonUtils.getString(map, "user_type"));
		user.setMobile(CommonUtils.getString(map, "mobile"));
		user.setToken(CommonUtils.getString(map, "token"));
		// Keys and setters differ here: follow_status fills verified, signature fills motto and
		// description fills introduction.
		user.setVerified(CommonUtils.getString(map, "follow_status"));
		user.setMotto(CommonUtils.getString(map, "signature"));
		user.setIntroduction(CommonUtils.getString(map, "description"));
		user.setAddress(CommonUtils.getString(map, "address"));
		user.setServiceYears(CommonUtils.getString(map, "service_years"));
		user.setOfferCount(CommonUtils.getString(map, "offer_count"));
		user.setQualificationUrl(CommonUtils.getString(map, "main_quali_url"));
		user.setFansCount(CommonUtils.getString(map, "fans_count"));
		user.setViewsCount(CommonUtils.getString(map, "views_count"));
		user.setAgreeCount(CommonUtils.getString(map, "agree_count"));
		user.setAnswerCount(CommonUtils.getString(map, "answer_count"));
		return user;
	}

	public static ArrayList parseUserList(ArrayList list) {
		ArrayList users = new ArrayList();
		if (list != null) {
			for (Object item : list) {
				// One entry is added per input item, since parseUserInfo never returns null, even
				// for an item that converts to no map.
				users.add(parseUserInfo(CommonUtils.toHashMap(item)));
			}
		}
		return users;
	}

	/** 登录账号与第一条教育经历 */
	public static UserInfo parseAccount(HashMap account, HashMap education) {
		UserInfo user = parseUserInfo(account);
		// Without an education map only the account fields are filled; below, departments becomes
		// major and academic becomes grade.
		if (education != null) {
			user.setEducationId(CommonUtils.getString(education, "education_id"));
			user.setSchool(CommonUtils.getString(education, "school_name"));
			user.setMajor(CommonUtils.getString(education, "departments"));
			user.setGrade(CommonUtils.getString(education, "academic"));
			user.setEducationYears(CommonUtils.getString(education, "education_years"));
		}
		return user;
	}
}
