/*
 * Handles the send button of a comment popup. After a login check and an empty-text check, it
 * closes the popup, builds a CommentInfo from the input and the session user, and posts it as a
 * signed request. The response goes through ResponseHandler to CommentResultHandler, which appends
 * this same CommentInfo object to the answer only when the reply carries code 292. Nothing is
 * added locally before the server answers.
 */
package com.ralvovan.interaction;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.ralvovan.base.App;
import com.ralvovan.base.BaseActivity;
import com.ralvovan.entity.Answer;
import com.ralvovan.entity.CommentInfo;
import com.ralvovan.storage.UserSession;
import com.ralvovan.ui.ResponseHandler;

import java.util.HashMap;

/**
 * 评论提交按钮监听器
 */
class CommentSubmitListener implements View.OnClickListener {
	private final BaseActivity activity;
	private final EditText input;
	private final PopupWindow popup;
	private final boolean isReply;
	private final CommentInfo comment;
	private final Answer answer;
	private final AnswerHelper.AnswerUpdateListener listener;

	CommentSubmitListener(BaseActivity activity, EditText input, PopupWindow popupWindowServer, boolean isReply, CommentInfo comment, Answer answer, AnswerHelper.AnswerUpdateListener listener) {
		this.activity = activity;
		this.input = input;
		this.popup = popupWindowServer;
		this.isReply = isReply;
		this.comment = comment;
		this.answer = answer;
		this.listener = listener;
	}

	@Override
	public void onClick(View arg0) {
		// When checkLogin returns false, this method ignores the click.
		if (activity.checkLogin()) {
			if (TextUtils.isEmpty(input.getText())) {
				activity.showToast("不能发表空评论");
			} else {
				if (popup != null && popup.isShowing()) {
					popup.dismiss();
				}
                final CommentInfo newComment = new CommentInfo();
				newComment.content = input.getText().toString();
				newComment.criticId = UserSession.getUserInfo().getUserId();
				newComment.criticName = UserSession.getUserInfo().getDisplayName();
				newComment.avatarFile = UserSession.getUserInfo().getAvatarUrl();
				newComment.signature = UserSession.getUserInfo().getMotto();
				// A reply is addressed to the author of the comment being answered, so comment
				// must be non-null whenever isReply is true.
				if (isReply) {
					newComment.recipientId = comment.criticId;
					newComment.recipientName = comment.criticName;
				}
				newComment.isReply = this.isReply;
                final CommentResultHandler impl = new CommentResultHandler(this, answer, newComment, listener);
                final ResponseHandler handler = new ResponseHandler(activity, impl);
				final ApiRequest request = new ApiRequest(handler, new HashMap());
				// 292 is the code CommentResultHandler checks before it appends the comment.
				request.setRequestCode(292);
				final HashMap map = new HashMap();
				// answer is dereferenced here and below, so it must be non-null on every submit.
				map.put("answer_id", answer.getId());
				// Replies send comment_pattern "2" with the replied-to author as recipient. Plain
				// comments send "1" with the answer's author, so answer.getUser() must be non-null
				// on that path.
				if(isReply){
				    map.put("recipient_id", newComment.recipientId);
				    map.put("comment_pattern", "2");
				}else{
				    map.put("recipient_id", answer.getUser().getUserId());
				    map.put("comment_pattern", "1");
				}
				map.put("content", newComment.content);
				ApiClient
						.postSignedAsync(App
										.getInstance(),
								"http://api.app.example/question/api/add_comment/", map,
								request);
			}
		}
	}
}
