/*
 * Holds one admission case for the home page and is built only through fromMap from a server
 * response map. fromMap flattens the nested admissions and exams lists into display strings.
 * getResultRes picks the result drawable from the scholarship flag.
 */
package com.ralvovan.dal;

import android.text.TextUtils;

import com.ralvovan.R;
import com.ralvovan.util.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 首页申请案例（顾问经历中的一个学生）
 */
public class SchoolCase {
	private String id = null;
	private String name = null;
	private String countryDegree = null;// 申请国家与学历
	private String schoolMajor = null;// 录取学校与专业
	private String background = null;// 国内学校与成绩
	private boolean scholarship = false;
	private String shareUrl = null;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getCountryDegree() {
		return countryDegree;
	}

	public String getSchoolMajor() {
		return schoolMajor;
	}

	public String getBackground() {
		return background;
	}

	public int getResultRes() {
		return scholarship ? R.drawable.first_case_result_scholarship : R.drawable.first_case_result_admission;
	}

	public String getShareUrl() {
		return shareUrl;
	}

	public static SchoolCase fromMap(HashMap map) {
		SchoolCase item = new SchoolCase();
		item.id = CommonUtils.getString(map, "id");
		item.name = CommonUtils.getString(map, "customer_name");
		// City and program are joined directly, with no separator between them.
		item.countryDegree = CommonUtils.getString(map, "customer_application_city")
				+ CommonUtils.getString(map, "customer_program");
		item.shareUrl = CommonUtils.getString(map, "share_url");
		ArrayList admissions = CommonUtils.getArrayList(map, "admissions");
		// Only the first admission entry is used. If the list is missing or empty, schoolMajor
		// stays null and scholarship stays false.
		if (admissions != null && !admissions.isEmpty()) {
			HashMap admission = (HashMap) admissions.get(0);
			// trim removes the joining space when either the school or the major is empty.
			item.schoolMajor = (CommonUtils.getString(admission, "school") + " "
					+ CommonUtils.getString(admission, "major")).trim();
			// Any non-empty scholarship value counts as a scholarship.
			item.scholarship = !TextUtils.isEmpty(CommonUtils.getString(admission, "scholarship"));
		}
		// ", " goes in only after non-empty text. School "A", GPA "3.5" and exam name "TOEFL" with
		// score "100" give "A, GPA 3.5, TOEFL100", because an exam's name and score are joined
		// with no space.
		StringBuilder sb = new StringBuilder(CommonUtils.getString(map, "customer_current_school"));
		if (!TextUtils.isEmpty(CommonUtils.getString(map, "customer_GPA"))) {
			sb.append(sb.length() > 0 ? ", " : "").append("GPA ").append(CommonUtils.getString(map, "customer_GPA"));
		}
		ArrayList exams = CommonUtils.getArrayList(map, "exams");
		if (exams != null) {
			// Each exam element is cast to HashMap, so every item in the list must be a map.
			for (Object exam : exams) {
				sb.append(sb.length() > 0 ? ", " : "").append(CommonUtils.getString((HashMap) exam, "name"))
						.append(CommonUtils.getString((HashMap) exam, "score"));
			}
		}
		item.background = sb.toString();
		return item;
	}
}
