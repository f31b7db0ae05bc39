/*
 * Reacts to tag toggles in ChooseTagActivity. The tag whose title equals the fixed marker string
 * is unchecked again and opens CreateTopicActivity with request code 1. After every change,
 * submitView is enabled only while group.getTopices() is non-empty.
 */
package com.ralvovan;

import android.content.Intent;

import com.ralvovan.entity.TextEntity;
import com.ralvovan.util.CommonUtils;
import com.ralvovan.view.TagGroupCreate;

/** 选择话题: 点 " + " 添加新话题, 选中至少一个话题才能发布 */
class TagChangeListener implements TagGroupCreate.OnTagChangeListener {
	final ChooseTagActivity activity;

	TagChangeListener(ChooseTagActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onTagChanged(TagGroupCreate group, TextEntity tag, boolean checked) {
		if ("adfjvavnaofknvaovndfvna".equals(tag.getTitle())) {
			group.setChecked(tag, false);
			activity.startActivityForResult(new Intent(activity, CreateTopicActivity.class), 1);
		}
		// The marker tag was just unchecked, so it never counts toward enabling submit.
		CommonUtils.setTextViewClickable(activity.submitView, !group.getTopices().isEmpty());
	}
}
