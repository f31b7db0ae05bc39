/*
 * School profile for the ENGLISH_COLLEGE type, which its no-argument constructor passes to
 * SchoolBase. It adds lists and ranking strings to the shared base fields and fixes the country
 * label. Each list getter creates its list on first call and keeps it, so additions made through
 * the returned list are stored.
 */
package com.ralvovan.entity;

import android.text.TextUtils;

import java.util.ArrayList;

public class School extends SchoolBase {

	private String worldRank = null; // 泰晤士排名
	private String summary = null;// 学校简介
	private ArrayList items = null;// 项目设置
	private ArrayList subjects = null;
	private ArrayList ratings = null;
	private ArrayList tags = null;
	private UserInfo contact = null;
	private String timesRank = null; // 泰晤士排名
	private String timesRank2014 = null; // 泰晤士 2014 排名
	private String guardianRank2014 = null; // 卫报 2014 排名

	public School(final SchoolType schoolType) {
		super(schoolType);
	}

	/**
	 * With this type, the SchoolBase summaries take their IELTS and tuition branches.
	 */
	public School() {
		super(SchoolType.ENGLISH_COLLEGE);
	}

	public String getWorldRank() {
		// A null or empty rank becomes the placeholder 暂无.
		if (TextUtils.isEmpty(worldRank)) {
			return "暂无";
		}
		return worldRank;
	}

	public void setWorldRank(String worldRank) {
		this.worldRank = worldRank;
	}

	public String getCountry() {
		// Returns this constant whatever countryName holds in SchoolBase.
		return "英国";
	}

	public ArrayList getItems() {
		// Never returns null, and every call returns the same instance. The same pattern holds for
		// subjects, tags and ratings.
		if (items == null) {
			items = new ArrayList();
		}
		return items;
	}

	public UserInfo getContact() {
		return contact;
	}

	public void setContact(UserInfo contact) {
		this.contact = contact;
	}

	public ArrayList getSubjects() {
		if (subjects == null) {
			subjects = new ArrayList();
		}
		return subjects;
	}

	public ArrayList getTags() {
		if (tags == null) {
			tags = new ArrayList();
		}
		return tags;
	}

	public ArrayList getRatings() {
		if (ratings == null) {
			ratings = new ArrayList();
		}
		return ratings;
	}

	public String getTimesRank() {
		return timesRank;
	}

	public void setTimesRank(String timesRank) {
		this.timesRank = timesRank;
	}

	public String getTimesRank2014() {
		return timesRank2014;
	}

	public void setTimesRank2014(String timesRank2014) {
		this.timesRank2014 = timesRank2014;
	}

	public String getGuardianRank2014() {
		return guardianRank2014;
	}

	public void setGuardianRank2014(String guardianRank2014) {
		this.guardianRank2014 = guardianRank2014;
	}

}
