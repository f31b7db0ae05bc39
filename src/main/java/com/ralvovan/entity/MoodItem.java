/*
 * Builds MoodItem objects from parsed response maps, pairing a Mood read from the item's top-level
 * map with a CommentInfo read from its nested "mood_info" map; the list method does this for each
 * element, keeping order.
 */
package com.ralvovan.entity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import com.ralvovan.util.CommonUtils;

public class MoodItem extends BaseEntity {
	
	private Mood mood = null;
	private CommentInfo detail = null;
	
	public CommentInfo getDetail() {
		return detail;
	}
	
	public void setDetail(CommentInfo detail) {
		this.detail = detail;
	}
	
	public Mood getMood() {
		return mood;
	}
	
	public void setMood(Mood mood) {
		this.mood = mood;
	}

	@Override
	public String toString() {
		return super.describe(this);
	}
	
	public static MoodItem parseMoodItem(HashMap map) {
		MoodItem item = new MoodItem();
		// The whole item map feeds Mood.parseMood, while only the "mood_info" sub-map reaches
		// CommentInfo.parseComment.
		Mood mood = Mood.parseMood(map);
		item.setMood(mood);
		HashMap resultMap = CommonUtils.getMap(map, "mood_info");
		CommentInfo detail = CommentInfo.parseComment(resultMap);
		item.setDetail(detail);
		return item;
	}
	
	public static ArrayList parseMoodItems(ArrayList list) {
		ArrayList items = new ArrayList();
		// Null or empty input yields a new empty list rather than null.
		if (list == null || list.isEmpty()) {
			return items;
		}
		HashMap map = null;
		for (Iterator iter = list.iterator(); iter.hasNext();) {
			map = (HashMap) iter.next();
			MoodItem item = parseMoodItem(map);
			items.add(item);
		}
		return items;
	}
	
}
