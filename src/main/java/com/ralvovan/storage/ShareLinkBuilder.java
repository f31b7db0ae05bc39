/*
 * Builds the mobile-site share links for a question, an answer or a counselor page from a fixed
 * host, a one-letter kind prefix, the id and a fixed suffix.
 */
package com.ralvovan.storage;

import com.ralvovan.entity.Answer;
import com.ralvovan.entity.Question;

/**
 * 分享出去的网页链接 (移动站)
 */
public class ShareLinkBuilder {

	private static final String HOST = "https://m.service.example/a/";
	private static final String FROM = ".html?app_from=shunshunapp";

	/** 问题页 */
	public static String build(Question question) {
		// For a question with id 42 this gives HOST, then "q42", then FROM.
		return HOST + "q" + question.getId() + FROM;
	}

	/** 回答页 */
	public static String buildAnswerLink(Answer answer) {
		return HOST + "r" + answer.getId() + FROM;
	}

	/** 顾问主页 */
	public static String buildCounselorUrl(String advisorId) {
		return HOST + "c" + advisorId + FROM;
	}
}
