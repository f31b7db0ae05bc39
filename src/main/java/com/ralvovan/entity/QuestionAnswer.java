/*
 * Pairs a question with an optional answer and a topic, parsed from two map shapes sent by the
 * server. parseQuestionAnswer reads a list-row map that has the question fields at top level and
 * the answer under answer_info. parseQuestionAnswerDetail reads question_info and answer_info as
 * nested maps, each holding its own user map. The two list methods apply one of these parsers to
 * each element, and getUser chooses between asker and answerer through isQuestionOnly.
 */
package com.ralvovan.entity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import com.ralvovan.util.CommonUtils;

public class QuestionAnswer {

	private Question question = null;
	private Answer answer = null;
	/**
	 * Only parseQuestionAnswer sets this field; the detail parser leaves it null.
	 */
	private TextEntity entity = null;

	public Question getQuestion() {
		return question;
	}

	public void setQuestion(Question question) {
		this.question = question;
	}

	public Answer getAnswer() {
		return answer;
	}

	public void setAnswer(Answer answer) {
		this.answer = answer;
	}

	public void setEntity(TextEntity entity) {
		this.entity = entity;
	}

	public UserInfo getUser() {
		// Returns the asker when the answer is null or reports missing fields, and the answerer
		// otherwise.
		return isQuestionOnly() ? question.getUser() : answer.getUser();
	}

	public boolean isQuestionOnly() {
		return answer == null || answer.hasMissingFields();
	}
	
	public static QuestionAnswer parseQuestionAnswer(HashMap map) {
		QuestionAnswer item = new QuestionAnswer();
		TextEntity entity = new TextEntity();
		Question question = QuestionParser.parseQuestion(map);
		UserInfo questioner = UserInfoParser.parseUserInfo(CommonUtils.getMap(map, "question_users"));
		question.setUser(questioner);
		HashMap resultMap = null;
		Answer answer = null;
		// Without answer_info the answer stays null, so isQuestionOnly is true and getUser returns
		// the asker. The answerer is attached only when user_info also has a value.
		if (CommonUtils.hasValue(map, "answer_info")) {
			resultMap = CommonUtils.getMap(map, "answer_info");
			answer = AnswerParser.parseAnswer(resultMap);
			if (CommonUtils.hasValue(resultMap, "user_info")) {
				UserInfo answerer = UserInfoParser.parseUserInfo(CommonUtils.toHashMap(resultMap.get("user_info")));
				answer.setUser(answerer);
			}
		}
		// The topic id and title come from top-level keys of the row map.
		entity.setId(CommonUtils.getString(map, "topic_id"));
		entity.setTitle(CommonUtils.getString(map, "topic_title"));
		item.setQuestion(question);
		item.setAnswer(answer);
		item.setEntity(entity);
		return item;
	}
	
	/**
	 * Unlike the list-row parser, there is no hasValue check: answer_info is always parsed and the
	 * answerer is always set, and no topic entity is built.
	 */
	public static QuestionAnswer parseQuestionAnswerDetail(HashMap map) {
		QuestionAnswer item = new QuestionAnswer();
		Question question = QuestionParser.parseQuestion(CommonUtils.getMap(map, "question_info"));
		UserInfo questioner = UserInfoParser
				.parseUserInfo(CommonUtils.getMap((CommonUtils.getMap(map, "question_info")), "published_userinfo"));
		question.setUser(questioner);
		Answer answer = AnswerParser.parseAnswer(CommonUtils.getMap(map, "answer_info"));
		UserInfo answerer = UserInfoParser
				.parseUserInfo(CommonUtils.getMap((CommonUtils.getMap(map, "answer_info")), "user_info"));
		answer.setUser(answerer);
		item.setQuestion(question);
		item.setAnswer(answer);
		return item;
	}
	
	/**
	 * Null or empty input gives an empty list. Each element is cast to HashMap and parsed in
	 * order.
	 */
	public static ArrayList parseQuestionAnswers(ArrayList list) {
		ArrayList items = new ArrayList();
		if (list == null || list.isEmpty()) {
			return items;
		}
		HashMap map = null;
		for (Iterator iter = list.iterator(); iter.hasNext();) {
			map = (HashMap) iter.next();
			QuestionAnswer item = parseQuestionAnswer(map);
			items.add(item);
		}
		return items;
	}
	
	/**
	 * Same contract as parseQuestionAnswers, using the detail parser for each element.
	 */
	public static ArrayList parseQuestionAnswerDetails(ArrayList list) {
		ArrayList items = new ArrayList();
		if (list == null || list.isEmpty()) {
			return items;
		}
		HashMap map = null;
		for (Iterator iter = list.iterator(); iter.hasNext();) {
			map = (HashMap) iter.next();
			QuestionAnswer item = parseQuestionAnswerDetail(map);
			items.add(item);
		}
		return items;
	}

}
