/*
 * Holds one case record parsed from a raw map, with summary text and result styling derived for
 * display. parseCases passes each element of a list through parseCase. parseCase copies plain
 * string fields and builds educationSummary from the first education entry and every exam entry.
 * The result string has no getter; getResultIcon and getResultColor use it to choose a drawable
 * and an ARGB color.
 */
package com.ralvovan.entity;

import android.text.TextUtils;

import com.ralvovan.R;
import com.ralvovan.util.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class SuccessCase {
	private String studentId = null;
	private String name = null;
	private String country = null;
	private String project = null;
	//留学专业
	private String major = null;
	private String chineseName = null;
	private String educationSummary = null;
	private String result = null;
	private String detail = null;
	private String image = null;
	//申请年份、季节
	private String applyYear = null;
	private String applySeason = null;
	
	public String getStudentId() {
		return studentId;
	}
	public void setStudentId(String studentId) {
		this.studentId = studentId;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getChineseName() {
		return chineseName;
	}
	public void setChineseName(String chineseName) {
		this.chineseName = chineseName;
	}
	public String getEducationSummary() {
		return educationSummary;
	}
	public void setEducationSummary(String educationSummary) {
		this.educationSummary = educationSummary;
	}
	/**
	 * Maps result "奖" to the scholarship icon, "拒" to the reject icon, and anything else,
	 * including null, to the admission icon; equals is called on the literal, so a null result
	 * does not throw.
	 */
	public int getResultIcon() {
		if("奖".equals(result))
			return R.drawable.case_result_scholarship;
		if("拒".equals(result))
			return R.drawable.case_result_reject;
		return R.drawable.case_result_admission;
	}
	
	/**
	 * Makes the same three-way choice as getResultIcon and returns opaque ARGB colors (alpha
	 * 0xff); a null or unrecognised result gets the third color.
	 */
	public int getResultColor() {
		if("奖".equals(result))
			return 0xffffe57f;
		if("拒".equals(result))
			return 0xffe6e6e6;
		return 0xffd0eab6;
	}
	public void setResult(String result) {
		this.result = result;
	}
	public String getDetail() {
		return detail;
	}
	public void setDetail(String detail) {
		this.detail = detail;
	}
	public String getImage() {
		return image;
	}
	public void setImage(String image) {
		this.image = image;
	}
	public String getCountry() {
		return country;
	}
	public void setCountry(String country) {
		this.country = country;
	}
	public String getProject() {
		return project;
	}
	public void setProject(String project) {
		this.project = project;
	}
	public String getMajor() {
		return major;
	}
	public String getApplyYear() {
		return applyYear;
	}
	public String getApplySeason() {
		return applySeason;
	}
	public void setMajor(String major) {
		this.major = major;
	}
	public static SuccessCase parseCase(HashMap map) {
		SuccessCase successCase = new SuccessCase();
		successCase.setStudentId(CommonUtils.getString(map, "student_id"));
		String name = CommonUtils.getString(map, "name");
		String country = CommonUtils.getString(map, "country");
		String project = CommonUtils.getString(map, "project");
		String major = CommonUtils.getString(map, "major");
		String result = CommonUtils.getString(map, "is_admitted");
		String chineseName = CommonUtils.getString(map, "chinese_name");
		String image = CommonUtils.getString(map, "image");
		// Builds a comma-separated summary: for example, school "X", gpa "3.8" and one exam with
		// type "TOEFL" and score "105" give "X, GPA 3.8, TOEFL105", because exam type and score
		// are joined with no separator.
		StringBuffer sb = new StringBuffer();
		ArrayList educationDataList = CommonUtils.getArrayList(map, "educ_data");
		if(educationDataList != null && !educationDataList.isEmpty()) {
			// Only the first education entry is used; any later entries are ignored.
			HashMap eduMap = (HashMap) educationDataList.get(0);
			if(!TextUtils.isEmpty(CommonUtils.getString(eduMap, "school"))) {
				sb.append(CommonUtils.getString(eduMap, "school"));
			}
			if(!TextUtils.isEmpty(CommonUtils.getString(eduMap, "gpa"))) {
				// A separator is added only when text already precedes it, so a missing school
				// does not leave a leading comma.
				if(!TextUtils.isEmpty(sb.toString())) {
					sb.append(", ");
				}
				sb.append("GPA " + CommonUtils.getString(eduMap, "gpa"));
			}
		}
		ArrayList examDataList = CommonUtils.getArrayList(map, "exam_data");
		if(examDataList != null) {
			// Each exam element is cast to HashMap, so an element of another type throws
			// ClassCastException.
			for(HashMap examData : (ArrayList<HashMap>)examDataList) {
				if(!TextUtils.isEmpty(sb.toString())) {
					sb.append(", ");
				}
				sb.append(CommonUtils.getString(examData, "exam_type"));
				sb.append(CommonUtils.getString(examData, "score"));
			}
		}
		successCase.setName(name);
		successCase.setCountry(country);
		successCase.setProject(project);
		successCase.setMajor(major);
		successCase.setChineseName(chineseName);
		successCase.setImage(image);
		successCase.setEducationSummary(sb.toString());
		successCase.setDetail(CommonUtils.getString(map, "xiangqing"));
		successCase.setResult(result);
		// Year and season have no setters, so they are assigned directly here.
		successCase.applyYear = CommonUtils.getString(map, "year");
		successCase.applySeason = CommonUtils.getString(map, "season");
		return successCase;
	}
	public static ArrayList parseCases(ArrayList inputList) {
		ArrayList retVal = new ArrayList();
		// Null or empty input returns an empty list.
		if(inputList != null &&  inputList.size() > 0) {
			for(HashMap item : (ArrayList<HashMap>)inputList) {
				SuccessCase parsed = parseCase(item);
				retVal.add(parsed);
			}
			return retVal;
		}
		return retVal;
	}
}
