/*
 * Holds one notification and derives its display message from a numeric type. The constructor
 * taking a user decides once whether the logged-in user is that user. setType then reads that flag
 * and the current user field, so the user must be set before setType for the message to include
 * it.
 */
package com.ralvovan.entity;

import com.ralvovan.storage.UserSession;

public class Notice {

	private String message = null;
	private Question question = null;
	private Answer answer = null;
	private UserInfo user = null;
	private Mood mood = null;
	private String time = null;
	
	/**
	 * True only when a user is logged in and their id equals the id of the user passed to the
	 * constructor; the no-argument constructor leaves it false.
	 */
	boolean selfAction = false;
	
	/**
	 * Stays -1 until setType is called.
	 */
	private int type = -1;

	public Notice() {
		
	}
	
	public Notice(UserInfo questionUser) {
		this.initSelf(questionUser);
	}

	/**
	 * 判断是否是自己的操作
	 */
	private void initSelf(UserInfo user) {
		String targetId = user == null ? null : user.getUserId();
		this.updateSelf(targetId);
	}
	
	/**
	 * 更新自己操作状态
	 */
	private void updateSelf(String targetId) {
		// Short-circuits when nobody is logged in; a null targetId makes equals return false, so a
		// null user counts as someone else.
		selfAction = UserSession.isLoggedIn() && UserSession.getUserInfo().getUserId().equals(targetId);
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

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

	public UserInfo getUser() {
		return user;
	}

	public void setUser(UserInfo user) {
		this.user = user;
	}

	public int getType() {
		return type;
	}

	/**
	 * Types 8 to 10 pick a first-person or third-person message from selfAction; types 2, 4 and 7
	 * prefix the user's display name, or an anonymous label when user is null. Any other value,
	 * such as -1, leaves the previous message untouched.
	 */
	public void setType(int type) {
		this.type = type;
		if (type == 8) {// 关注
			if (selfAction) {
				setMessage("我关注了");
			} else {
				setMessage("TA关注");
			}
		} else if (type == 9) {// 关注问题
			if (selfAction) {
				setMessage("我关注了问题");
			} else {
				setMessage("TA关注了问题");
			}
		} else if (type == 10) {// 赞同回答
			if (selfAction) {
				setMessage("我赞同了该回答");
			} else {
				setMessage("TA赞同了该回答");
			}
		} else if (type == 1) {
			setMessage("您关注的问题有了新回答");
		} else if (type == 2) {
			setMessage((user == null ? "匿名用户" : user.getDisplayName()) + "邀请您回答问题");
		} else if (type == 3) {
			setMessage("您提出的问题有了新回答");
		} else if (type == 4) {
			setMessage((user == null ? "匿名用户" : user.getDisplayName()) + "赞了您的回答");
		} else if (type == 7) {
			setMessage((user == null ? "匿名用户" : user.getDisplayName()) + "向您提出问题");
		} else if (type == 5) {
			setMessage("我的回答有了新评论");
		} else if (type == 6) {
			setMessage("有人回复了我的评论");
		} else if (type == 11) {
			setMessage("我的说说有了新评论");
		} else if (type == 12) {
			setMessage("有人回复了我的评论");
		}
	}

	public Mood getMood() {
		return mood;
	}

	public void setMood(Mood mood) {
		this.mood = mood;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}


}
