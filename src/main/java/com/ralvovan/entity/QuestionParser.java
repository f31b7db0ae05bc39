/*
 * Copies the string fields of a question response map into a new Question, taking the title from
 * "question_content" and the body from "question_detail".
 */
package com.ralvovan.entity;

import android.text.TextUtils;

import com.ralvovan.util.CommonUtils;

import java.util.HashMap;

public class QuestionParser {
	
	public static Question parseQuestion(HashMap map) {
		Question question = new Question();
		question.setTitle(CommonUtils.getString(map, "question_content"));
		question.setFocusCount(CommonUtils.getString(map, "focus_count"));
		question.setId(CommonUtils.getString(map, "question_id"));
		question.setContent(CommonUtils.getString(map, "question_detail"));
		question.setFocusStatus(CommonUtils.getString(map, "follow_status"));
		question.setAnswerCount(CommonUtils.getString(map, "answer_count"));
		// The remaining time from "surplus_time" is stored as the raw string, not parsed into a
		// number.
		question.setDurationSeconds(CommonUtils.getString(map, "surplus_time"));
		// TextUtils.isEmpty treats null and "" alike, so a missing or blank "update_time" falls
		// back to "add_time".
		if (!TextUtils.isEmpty(CommonUtils.getString(map, "update_time"))) {
			question.setUpdateTime(CommonUtils.getString(map, "update_time"));
		} else {
			question.setUpdateTime(CommonUtils.getString(map, "add_time"));
		}
		question.setViewCount(CommonUtils.getString(map, "view_count"));
		return question;
	}

}
