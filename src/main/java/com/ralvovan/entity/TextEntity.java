/*
 * A parcelable id, title and text value, created directly or from server list data through
 * parseList. Only title and text are written to the Parcel and id is not, so a rebuilt instance
 * has no id unless one is set again.
 */
package com.ralvovan.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.ralvovan.util.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 文本实体：标识、标题（名称）与文本（值）
 */
public class TextEntity extends BaseEntity implements Parcelable {

	/**
	 * The Parcelable contract requires this public static field named CREATOR to rebuild
	 * instances.
	 */
	public static final Parcelable.Creator CREATOR = new TextEntityCreator();
	private String id = null;
	private String title = null;
	private String text = null;

	public TextEntity() {
	}

	/**
	 * With one argument, the same string is used as both title and text.
	 */
	public TextEntity(String text) {
		this(text, text);
	}

	public TextEntity(String title, String text) {
		this.title = title;
		this.text = text;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	/** 由数据列表生成实体：keys[0] 为标识，keys[1] 为标题与文本 */
	public static ArrayList parseList(ArrayList list, String[] keys) {
		// A null list gives an empty list, not null. Each item goes through toHashMap, and keys
		// must have at least two entries.
		ArrayList entities = new ArrayList();
		if (list != null) {
			for (Object item : list) {
				HashMap map = CommonUtils.toHashMap(item);
				TextEntity entity = new TextEntity(CommonUtils.getString(map, keys[1]), CommonUtils.getString(map, keys[1]));
				entity.setId(CommonUtils.getString(map, keys[0]));
				entities.add(entity);
			}
		}
		return entities;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Title and then text must match the reader's order. TopicInfoCreator also reads these two
		// first, before its own fields.
		dest.writeString(title);
		dest.writeString(text);
	}
}
