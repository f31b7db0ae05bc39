/*
 * Turns notification maps into Notice objects. Each parser copies the nested user, question and
 * answer maps (and, for general notices, mood and time) into a Notice, then maps the
 * "associate_action" code to a Notice type. Unknown codes make a parser return null, and the list
 * methods drop those nulls while keeping order.
 */
package com.ralvovan.entity;

import com.ralvovan.util.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class NoticeFactory {

	/**
	 * 解析与指定用户相关的通知
	 */
	public static Notice parseNoticeWithUser(HashMap resultMap,
			UserInfo questionUser) {
		HashMap map = null;
		// Constructing with questionUser fixes selfAction before setType runs, which the
		// first-person messages of types 8 to 10 depend on.
		Notice item = new Notice(questionUser);
		// A null or empty map skips parsing and returns the bare Notice with type -1, not null, so
		// list callers keep it.
		if (resultMap != null && resultMap.size() > 0) {
			String action = CommonUtils.getString(resultMap,
					"associate_action");
			map = CommonUtils.getMap(resultMap, "user_info");
			UserInfo user = UserInfoParser.parseUserInfo(map);
			item.setUser(user);
			map = CommonUtils.getMap(resultMap, "question_info");
			Question question = QuestionParser.parseQuestion(map);
			item.setQuestion(question);
			map = CommonUtils.getMap(resultMap, "answer_info");
			Answer answer = AnswerParser.parseAnswer(map);
			item.setAnswer(answer);

			// Calling equalsIgnoreCase on the literal keeps a null action from throwing; it just
			// falls through to the null result.
			if ("204".equalsIgnoreCase(action)) {// 赞同回答
				item.setType(10);
			} else if ("105".equalsIgnoreCase(action)) {// 关注问题
				item.setType(9);
			} else if ("601".equalsIgnoreCase(action)) {// 关注
				item.setType(8);
			} else {
				item = null;
			}
		}
		return item;
	}
	
	/**
	 * 解析通知
	 */
	public static Notice parseNotice(HashMap resultMap) {
		HashMap map = null;
		// Uses the no-argument constructor, so selfAction stays false; none of the types set here
		// read it.
		Notice item = new Notice();
		if (resultMap != null && resultMap.size() > 0) {
			String action = CommonUtils.getString(resultMap,
					"associate_action");
			map = CommonUtils.getMap(resultMap, "user_info");
			UserInfo user = UserInfoParser.parseUserInfo(map);
			item.setUser(user);
			map = CommonUtils.getMap(resultMap, "question_info");
			Question question = QuestionParser.parseQuestion(map);
			item.setQuestion(question);
			map = CommonUtils.getMap(resultMap, "answer_info");
			Answer answer = AnswerParser.parseAnswer(map);
			item.setAnswer(answer);
			map = CommonUtils.getMap(resultMap, "mood_info");
			Mood mood = Mood.parseMood(map);
			item.setMood(mood);
			item.setTime(CommonUtils.getString(resultMap, "add_time"));
			// The user is set above before setType, so for example action "205" gives type 4 and a
			// message starting with that user's display name.
			if ("202".equalsIgnoreCase(action)) {
				item.setType(2);
			} else if ("208".equalsIgnoreCase(action)) {
				item.setType(3);
			} else if ("205".equalsIgnoreCase(action)) {
				item.setType(4);
			} else if ("106".equalsIgnoreCase(action)) {
				item.setType(7);
			} else if ("209".equalsIgnoreCase(action)) {
				item.setType(5);
			} else if ("210".equalsIgnoreCase(action)) {
				item.setType(6);
			} else if ("210".equalsIgnoreCase(action)) {
				item.setType(6);
			} else if ("211".equalsIgnoreCase(action)) {// 说说评论
				item.setType(11);
			} else if ("212".equalsIgnoreCase(action)) {// 回复说说评论
				item.setType(12);
			} else {
				item = null;
			}
		}
		return item;
	}

	/**
	 * 解析与指定用户相关的通知列表，跳过无法识别的通知
	 */
	public static ArrayList parseNoticeListWithUser(ArrayList list,
			UserInfo questionUser) {
		ArrayList infos = new ArrayList();
		if (list == null || list.isEmpty()) {
			return infos;
		}
		HashMap map = null;
		for (Iterator iter = list.iterator(); iter.hasNext();) {
			map = (HashMap) iter.next();
			Notice notice = parseNoticeWithUser(map, questionUser);
			// Null entries come from unrecognised action codes and are skipped.
			if (notice != null) {
				infos.add(notice);
			}
		}
		return infos;
	}

	
	/**
	 * 解析通知列表，跳过无法识别的通知
	 */
	public static ArrayList parseNoticeList(ArrayList list) {
		ArrayList infos = new ArrayList();
		if (list == null || list.isEmpty()) {
			return infos;
		}
		HashMap map = null;
		for (Iterator iter = list.iterator(); iter.hasNext();) {
			map = (HashMap) iter.next();
			Notice notice = parseNotice(map);
			if (notice != null) {
				infos.add(notice);
			}
		}
		return infos;
	}

}
