/*
 * Holds one short post parsed from a server map, along with its author and replies, and turns raw
 * string fields into display values on read. parseMoodList calls parseMood once per element.
 * parseMood fills each field through its setter, builds a UserInfo from keys in the same flat map,
 * and parses the comment_list entry with CommentInfo.parseCommentList. Counts and status stay
 * strings until a getter converts them.
 */
package com.ralvovan.entity;

import android.text.TextUtils;

import com.ralvovan.util.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class Mood extends BaseEntity {
	
	private String content = null; // 说说内容
	private String agreeCount = null;// 点赞数
	private String id = null;// 说说id
	/**
	 * Only "1" counts as agreed in isAgreed.
	 */
	private String agreeStatus = null;// 点赞状态
	private String addTime = null;// 发布时间
	private ArrayList comments = null;// 回复
	private UserInfo user = null;
	private String replyCount = null;
	
	public void setAddTime(String addTime) {
		this.addTime = addTime;
	}
	
	/**
	 * Both time getters derive their text from addTime through CommonUtils and store nothing.
	 */
	public String getFormattedTime() {
		return CommonUtils.formatTimeAgo(addTime);
	}
	
	public String getRelativeTime() {
		return CommonUtils.formatRelativeDay(addTime);
	}
	
	public void setAgreeStatus(String agreeStatus) {
		this.agreeStatus = agreeStatus;
	}
	
	public String getAgreeStatus() {
		return agreeStatus;
	}
	
	public void setId(String id) {
		this.id = id;
	}
	
	public String getId() {
		return this.id;
	}
	
	public void setContent(String content) {
		this.content = content;
	}
	
	public String getContent() {
		return content;
	}
	
	public void setAgreeCount(String agreeCount) {
		this.agreeCount = agreeCount;
	}
	
	public String getAgreeCount() {
		// A null or empty count becomes "0", and any other string is returned unchanged, so "12"
		// stays "12".
		return TextUtils.isEmpty(agreeCount) ? "0" : agreeCount;	
	}
	
	public void setReplyCount(String replyCount) {
		this.replyCount = replyCount;
	}

	public UserInfo getUser() {
		return user;
	}

	public void setUser(UserInfo user) {
		this.user = user;
	}
	
	public boolean isAgreed() {
		// The constant comes first, so a null status gives false. Only the exact string "1" gives
		// true, while "0", "true" or null do not.
		return "1".equals(agreeStatus);
	}
	
	public int getReplyCount() {
		int ret = 0;
		try {
			// Integer.parseInt throws on null, "" or "abc", and the empty catch turns each of
			// those into 0. "5" gives 5.
			ret = Integer.parseInt(replyCount);
		} catch (Exception e) {}
		return ret;
	}

	public ArrayList getComments() {
		return comments;
	}

	public void setComments(ArrayList comments) {
		this.comments = comments;
	}

	@Override
	public String toString() {
		return super.describe(this);
	}
	
	/**
	 * The author's fields are read from the same top-level map as the post's fields, not from a
	 * nested user map.
	 */
	public static Mood parseMood(HashMap map) {
		Mood item = new Mood();
		item.setId(CommonUtils.getString(map, "id"));
		item.setContent(CommonUtils.getString(map, "content"));
		item.setAddTime(CommonUtils.getString(map, "add_time"));
		item.setAgreeCount(CommonUtils.getString(map, "agree_count"));
		item.setAgreeStatus(CommonUtils.getString(map, "mood_agree_statu"));
		if (TextUtils.isEmpty(item.getAgreeStatus())) {
			// 没有说说点赞状态时改用 agree_status
			item.setAgreeStatus(CommonUtils.getString(map, "agree_status"));
		}
		// When both status keys are empty, the status stays empty and isAgreed returns false.
		item.setReplyCount(CommonUtils.getString(map, "reply_count"));
		UserInfo user = new UserInfo();
		user.setUserId(CommonUtils.getString(map, "uid"));
		user.setDisplayName(CommonUtils.getString(map, "user_name"));
		user.setMotto(CommonUtils.getString(map, "signature"));
		user.setAvatarUrl(CommonUtils.getString(map, "avatar_file"));
		user.setUserType(CommonUtils.getString(map, "user_type"));
		item.setUser(user);
		item.setComments(CommentInfo.parseCommentList(CommonUtils.getArrayList(map, "comment_list")));
		return item;
	}
	
	/**
	 * Null or empty input gives a new empty list, never null. Each element must be a HashMap or
	 * the cast throws, and output order matches input.
	 */
	public static ArrayList parseMoodList(ArrayList list) {
		ArrayList items = new ArrayList();
		if (list == null || list.isEmpty()) {
			return items;
		}
		HashMap map = null;
		for (Iterator iter = list.iterator(); iter.hasNext();) {
			map = (HashMap) iter.next();
			Mood item = parseMood(map);
			items.add(item);
		}
		return items;
	}
	
}
