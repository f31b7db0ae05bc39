/*
 * Redraws the mood list when the agree action, reported through CommentController, finishes. It
 * does this by notifying the adapter that owns the clicked agree button.
 */
package com.ralvovan.adapter;

import com.ralvovan.entity.Mood;
import com.ralvovan.interaction.CommentController;

/**
 * 赞同操作完成后刷新列表
 */
class MoodAgreeCallback implements CommentController.OnCommentListener {
    final MoodAgreeClickListener parent;

    MoodAgreeCallback(MoodAgreeClickListener parent) {
        this.parent = parent;
    }

	@Override
	public void onCommentSent(Mood mood) {
		this.parent.owner.notifyDataSetChanged();
	}
}
