/*
 * Holds detail data for a school built with SchoolBase's AMERICA_HIGH_SCHOOL type, filled mostly
 * through setters. List getters create and keep an empty list when they find null, so callers get
 * the same list on every call and can add to it. getUniversityList is the exception and returns
 * null until set. Text getters build Chinese display labels and substitute "暂无" for null or empty
 * values.
 */
package com.ralvovan.entity;

import android.text.TextUtils;

import java.util.ArrayList;

public class HighSchool extends SchoolBase {
	//美国独有
	private String city = null;
	private String state = null;
	private ArrayList highlights = null;
	private ArrayList essays = null;
	private ArrayList activities = null;
	private String deadline = null;
	private String fee2 = null;
	private String springAdmission = null;
	private ArrayList courses = null;
	private String introduction = null;
	private ArrayList awards = null;
	private String ranking3 = null;
	private String website3 = null;
	private String phone3 = null;
	private UserInfo contact = null;
	private String region = null; // 地区
	private String applicationCount = null; // 申请人数
	private ArrayList conditionTags = null; // 申请条件
	private ArrayList universityList = null; // 大学去向
	
	public HighSchool() {
		super(SchoolBase.SchoolType.AMERICA_HIGH_SCHOOL);
	}
	
	public void setCity(String city) {
		this.city = city;
	}
	public void setState(String state) {
		this.state = state;
	}
	/**
	 * Builds from the country outward: state is prefixed first, then city, so city "Boston" and
	 * state "MA" give "Boston,MA,美国". A missing part is skipped along with its comma, and when
	 * both are missing the result is just "美国".
	 */
	public String getAddressText() {
		String retVal = "美国";
		if(!TextUtils.isEmpty(state)) {
			retVal = state + "," + retVal;
		}
		if(!TextUtils.isEmpty(city)) {
			retVal = city + "," + retVal;
		}
		return retVal;
	}
	/**
	 * Lazily creates the list so the result is never null; later calls return the stored instance.
	 */
	public ArrayList getHighlights() {
		if(highlights == null) {
			highlights = new ArrayList();
		}
		return highlights;
	}
	
	public String getDeadlineText() {
		String retVal = "RD正常批录取截止日期: ";
		// TextUtils.isEmpty treats null and "" alike, so either one yields the "暂无" placeholder.
		retVal += TextUtils.isEmpty(deadline) ? "暂无" : deadline;
		return retVal;
	}
	public void setDeadline(String d) {
		deadline = d;
	}
	
	public String getSpringAdmissionText() {
		String retVal = "不接受春季入学";
		// Only the exact string "1" counts as accepting; null, "0" or any other value gives the
		// rejection text. Calling equals on the literal avoids a null dereference.
		if("1".equals(springAdmission)) {
			retVal = "接受春季入学";
		}
		return retVal;
	}
	public void setSpringAdmission(String springAdmission) {
		this.springAdmission = springAdmission;
	}
	
	public String getFeeText2() {
		String retVal = "申请费用: ";
		// The dollar sign is added only to a real value: fee2 "75" gives "申请费用: $75", while an
		// empty value gives "申请费用: 暂无".
		retVal += TextUtils.isEmpty(fee2) ? "暂无" : "$" + fee2;
		return retVal;
	}
	public void setFee2(String f) {
		fee2 = f;
	}
	
	
	public ArrayList getCourses() {
		if(courses == null) {
			courses = new ArrayList();
		}
		return courses;
	}
	
	public String getIntroduction() {
		return introduction;
	}
	
	public void setIntroduction(String introduction) {
		this.introduction = introduction;
	}
	
	public ArrayList getAwards() {
		if(awards == null) {
			awards = new ArrayList();
		}
		return awards;
	}
	
	public void setAwards(ArrayList awards) {
		this.awards = awards;
	}
	
	public String getRanking3() {
		return ranking3;
	}
	
	public void setRanking3(String ranking3) {
		this.ranking3 = ranking3;
	}
	
	public String getWebsite3() {
		return website3;
	}
	
	public void setWebsite3(String website3) {
		this.website3 = website3;
	}
	
	public String getPhone3() {
		return phone3;
	}
	
	public void setPhone3(String phone3) {
		this.phone3 = phone3;
	}
	
	public UserInfo getContact() {
		return contact;
	}
	
	public void setContact(UserInfo contact) {
		this.contact = contact;
	}
	
	public ArrayList getEssays() {
		if(essays == null) {
			essays = new ArrayList();
		}
		return essays;
	}
	
	public void setEssays(ArrayList essays) {
		this.essays = essays;
	}
	
	public ArrayList getActivities() {
		if(activities == null) {
			activities = new ArrayList();
		}
		return activities;
	}
	
	public void setActivities(ArrayList activities) {
		this.activities = activities;
	}

	public void setCourses(ArrayList courses) {
		this.courses = courses;
	}

	public void setRegion(String region) {
		this.region = region;
	}

	public String getApplicationCount() {
		// Never returns null or empty; an absent count is shown as "暂无".
		return TextUtils.isEmpty(applicationCount) ? "暂无" : applicationCount;
	}

	public void setApplicationCount(String applicationCount) {
		this.applicationCount = applicationCount;
	}

	public ArrayList getConditionTags() {
		if (conditionTags == null) {
			conditionTags = new ArrayList();
		}
		return conditionTags;
	}

	/**
	 * Unlike the other list getters, this one does not create a list, so it can return null.
	 */
	public ArrayList getUniversityList() {
		return universityList;
	}

	public void setUniversityList(ArrayList universityList) {
		this.universityList = universityList;
	}
}
