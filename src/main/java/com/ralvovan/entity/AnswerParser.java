package com.ralvovan.entity;

import com.ralvovan.util.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class AnswerParser {
	public static Answer parseAnswer(HashMap answerMap) {
		Answer retVal = new Answer();
		/**
		answer_id: 回答主键id,
		question_id: 当前问题id,
		agree_count: 赞得数量,
		add_time: 回答时间戳,
		agree_status: 当前用户是否赞过该回答  0 未赞  1已赞
		comment_count: 当前回答的评论数量,
		answer_content: 回答详情内容,
		user_info: 回答用户信息，匿名用户没有
		answer_comment: 回答评论信息
		**/
		//回答内容
		retVal.setText(CommonUtils.getString(answerMap, "answer_content"));
		//主键
		retVal.setTitle(CommonUtils.getString(answerMap, "answer_id"));
		//赞的数量
		retVal.setScore(CommonUtils.getString(answerMap, "agree_count"));
		//问题id
		retVal.setUrl(CommonUtils.getString(answerMap, "question_id"));
		//当前用户是否赞过该回答 0未赞 1已赞
		retVal.setStatus(CommonUtils.getString(answerMap, "agree_status"));
		//回答时间戳
		retVal.setAddTime(CommonUtils.getString(answerMap, "add_time"));
		//回答的评论数
		retVal.setExtra(CommonUtils.getString(answerMap, "comment_count"));
		//回答用户信息, 匿名用户没有
		if(CommonUtils.hasValue(answerMap, "user_info")) {
			retVal.setUser(UserInfoParser.parseUserInfo(CommonUtils.toHashMap(answerMap.get("user_info"))));
		}
		//时间戳
		retVal.setAddTime(CommonUtils.getString(answerMap, "add_time"));
		//评论列表
		ArrayList answerCommentList = CommonUtils.getArrayList(answerMap, "answer_comment");
		//Parse answerCommentList
		ArrayList commentArrray = new ArrayList();
		if(answerCommentList != null && !answerCommentList.isEmpty()) {
			for(Object answerCommentObj : answerCommentList) {
				HashMap answerCommentMap = (HashMap)answerCommentObj;
				CommentInfo commentInfo = CommentInfo.parseComment(answerCommentMap);
				commentArrray.add(commentInfo);
			}
		}
		retVal.setImages(commentArrray);
		
		return retVal;
	}
}
