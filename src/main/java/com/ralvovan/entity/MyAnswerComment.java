/*
 * Pairs one Answer with one CommentInfo, both built from raw maps. parseAnswerItems walks a list
 * of maps and calls parseAnswerItem on each one. parseAnswerItem takes the answer from the nested
 * answer_info map and the comment from the outer map itself.
 */
package com.ralvovan.entity;

import com.ralvovan.util.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class MyAnswerComment extends BaseEntity {
	private Answer answer = null;
	private CommentInfo comment = null;
	
	public CommentInfo getComment() {
		return comment;
	}
	
	public void setComment(CommentInfo comment) {
		this.comment = comment;
	}
	
	public Answer getAnswer() {
		return answer;
	}
	
	public void setAnswer(Answer answer) {
		this.answer = answer;
	}
	
	@Override
	public String toString() {
		return describe(this);
	}

	@SuppressWarnings("rawtypes")
	public static MyAnswerComment parseAnswerItem(HashMap inputMap) {
		MyAnswerComment myAnswerComment = new MyAnswerComment();
		//回答信息为一个map, 评论信息在外层map中
		HashMap answerMap = CommonUtils.getMap(inputMap , "answer_info");
		myAnswerComment.setAnswer(AnswerParser.parseAnswer(answerMap));
		myAnswerComment.setComment(CommentInfo.parseComment(inputMap));
		return myAnswerComment;
	}

	@SuppressWarnings("rawtypes")
	public static ArrayList parseAnswerItems(ArrayList inputList) {
		ArrayList retVal = new ArrayList();
		// Null or empty input yields an empty list rather than null, so callers can iterate the
		// result directly.
		if (inputList == null || inputList.isEmpty()) {
			//无数据
			return retVal;
		}
		//分析，记录每一项
		for(Object answerObj : inputList) {
			// Each element is cast to HashMap, so an element of any other type throws
			// ClassCastException.
			HashMap answerMap = (HashMap)answerObj;
			MyAnswerComment myAnswerComment = parseAnswerItem(answerMap);
			retVal.add(myAnswerComment);
		}
		return retVal;
	}
}
