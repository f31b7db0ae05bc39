package com.ralvovan.entity;

import android.text.TextUtils;

import java.util.ArrayList;

public class School extends SchoolBase {

	private String name2 = null; // 中文名称
	private String summary = null;// 学校简介
	private ArrayList items = null;// 项目设置
	private ArrayList subjects = null;
	private ArrayList ratings = null;
	private ArrayList tags = null;
	private UserInfo contact = null;
	private String phone2 = null; // 联系电话2
	private String website2 = null; // 网站2
	private String email = null; // 邮箱

	public School(final SchoolType schoolType) {
		super(schoolType);
	}

	public School() {
		super(SchoolType.ENGLISH_COLLEGE);
	}

	public String getName2() {
		if (TextUtils.isEmpty(name2)) {
			return "暂无";
		}
		return name2;
	}

	public void setName2(String name2) {
		this.name2 = name2;
	}

	public String getCountry() {
		return "英国";
	}

	public ArrayList getItems() {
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

	public String getPhone2() {
		return phone2;
	}

	public void setPhone2(String phone2) {
		this.phone2 = phone2;
	}

	public String getWebsite2() {
		return website2;
	}

	public void setWebsite2(String website2) {
		this.website2 = website2;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

}
