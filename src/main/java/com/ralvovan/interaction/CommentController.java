/*
 * Handles likes and comments on a mood. start sends a vote request, and onMessage updates the
 * mood's like state and count from the reply stored in params. showCommentInput opens a bottom
 * popup whose SendListener posts a new comment or reply and, on success, adds it locally. Both
 * paths report the changed mood through onCommentSent. onMessage reads the map created by the most
 * recent start call.
 */
package com.ralvovan.interaction;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.ralvovan.R;
import com.ralvovan.base.App;
import com.ralvovan.base.BaseActivity;
import com.ralvovan.entity.CommentInfo;
import com.ralvovan.entity.Mood;
import com.ralvovan.entity.UserInfo;
import com.ralvovan.storage.UserSession;
import com.ralvovan.ui.ResponseHandler;
import com.ralvovan.util.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;

/**
 * 说说的业务处理类,点赞和评论
 */
public class CommentController implements ResponseHandler.MessageListener {
	private BaseActivity activity = null;
	private Mood mood = null;
	private Handler handler = null;
	/**
	 * Result map that ApiRequest fills for the vote. onMessage reads mood_vote from it.
	 */
	private HashMap params = null;
	private OnCommentListener listener = null;

	/**
	 * 说说改变（点赞、评论完成）事件监听器
	 */
	public interface OnCommentListener {
		void onCommentSent(Mood mood);
	}

	public CommentController(BaseActivity activity, Mood mood, OnCommentListener listener) {
		this.activity = activity;
		this.mood = mood;
		this.listener = listener;
	}

	/** 点赞/取消点赞 */
	public void start() {
		com.b.a.b.a(activity, "click_vote");
		// If checkLogin fails, nothing is sent.
		if (activity.checkLogin()) {
			handler = new ResponseHandler(activity, this);
			params = new HashMap();
			ApiRequest request = new ApiRequest(handler, params);
			request.setRequestCode(213);
			HashMap map = new HashMap();
			map.put("mood_id", mood.getId());
			// value is always "1". The reply's type tells whether the like was added or removed.
			map.put("value", "1");
			ApiClient.postAsync(activity.getApplicationContext(),
					"http://api.app.example/question/api/mood_vote/", map, request);
		}
	}

	@Override
	public void onMessage(Message message) {
		// Only request code 213 is handled here.
		if (message.what == 213) {
			HashMap result = CommonUtils.getMap(params, "mood_vote");
			String type = CommonUtils.getString(result, "type");
			// A type other than remove or add leaves the like status unchanged, but the count is
			// still updated and the listener still notified.
			if ("remove".equals(type)) {
				activity.showToast("取消点赞成功");
				mood.setAgreeStatus("0");
			} else if ("add".equals(type)) {
				activity.showToast("点赞成功");
				mood.setAgreeStatus("1");
			}
			mood.setAgreeCount(CommonUtils.getString(result, "agree_count"));
			if (listener != null) {
				listener.onCommentSent(mood);
			}
		}
	}

	/**
	 * 弹出评论输入框；isReply 为 true 时回复评论 comment
	 */
	@SuppressLint("InflateParams")
	public static void showCommentInput(Mood mood, CommentInfo comment, boolean isReply,
			OnCommentListener listener) {
		// The popup attaches to the current top activity, not to one the caller supplies.
		BaseActivity activity = App.getInstance().getTopActivity();
		LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		View popupView = inflater.inflate(R.layout.layout_comment_input, null);
		int width = App.getInstance().getResources().getDisplayMetrics().widthPixels;
		// 65 dp is converted to pixels for the current density, for example 130 px at density 2.0.
		int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 65,
				activity.getResources().getDisplayMetrics());
		PopupWindow popup = new PopupWindow(popupView, width, height);

		EditText input = (EditText) popupView.findViewById(R.id.et_comment);
		if (isReply) {
			// comment must be non-null when isReply is true, because it is dereferenced here.
			input.setHint("回复" + comment.criticName + ":");
		}
		// Plain comments pass null as the replied comment, and that is what makes SendListener
		// choose pattern 1.
		popupView.findViewById(R.id.btn_send).setOnClickListener(
				new SendListener(activity, input, popup, mood, isReply ? comment : null, listener));

		// Focusable lets the input get the keyboard. Outside touch together with the background
		// drawable lets a tap outside close the popup.
		popup.setFocusable(true);
		popup.setOutsideTouchable(true);
		popup.setBackgroundDrawable(new ColorDrawable());
		popup.showAtLocation(activity.getWindow().getDecorView(),
				Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		View view = activity.getWindow().getDecorView();
		view.getViewTreeObserver().addOnGlobalLayoutListener(new KeyboardLayoutListener(view, popupView));

		// The task runs once, after 100 ms, on the Timer's own thread.
		new Timer().schedule(new ShowKeyboardTask(input), 100);
	}

	/** 发送评论按钮 */
	static class SendListener implements View.OnClickListener, ResponseHandler.MessageListener {
		private final BaseActivity activity;
		private final EditText input;
		private final PopupWindow popup;
		private final Mood mood;
		private final CommentInfo repliedComment;
		private final OnCommentListener listener;
		/**
		 * Built in onClick, and added to the mood only after a 297 success message.
		 */
		private CommentInfo newComment = null;

		SendListener(BaseActivity activity, EditText input, PopupWindow popup, Mood mood,
				CommentInfo repliedComment, OnCommentListener listener) {
			this.activity = activity;
			this.input = input;
			this.popup = popup;
			this.mood = mood;
			this.repliedComment = repliedComment;
			this.listener = listener;
		}

		/**
		 * Empty input shows a toast and leaves the popup open.
		 */
		@Override
		public void onClick(View v) {
			if (!activity.checkLogin()) {
				return;
			}
			if (TextUtils.isEmpty(input.getText())) {
				activity.showToast("不能发表空评论");
				return;
			}
			if (popup != null && popup.isShowing()) {
				popup.dismiss();
			}
			// The author fields come from the stored session user. The comment is built locally
			// and not read from the reply.
			UserInfo user = UserSession.getUserInfo();
			newComment = new CommentInfo();
			newComment.content = input.getText().toString();
			newComment.criticId = user.getUserId();
			newComment.criticName = user.getDisplayName();
			newComment.avatarFile = user.getAvatarUrl();
			newComment.signature = user.getMotto();
			newComment.isReply = repliedComment != null;
			HashMap map = new HashMap();
			map.put("mood_id", mood.getId());
			// A reply goes to the replied comment's author with pattern "2". Otherwise the
			// recipient is the mood's owner, or null when there is none, with pattern "1".
			if (newComment.isReply) {
				newComment.recipientId = repliedComment.criticId;
				newComment.recipientName = repliedComment.criticName;
				map.put("recipient_id", newComment.recipientId);
				map.put("comment_pattern", "2");
			} else {
				map.put("recipient_id", mood.getUser() != null ? mood.getUser().getUserId() : null);
				map.put("comment_pattern", "1");
			}
			map.put("content", newComment.content);
			// The result map is discarded, and the local newComment is what gets shown.
			ApiRequest request = new ApiRequest(new ResponseHandler(activity, this), new HashMap());
			request.setRequestCode(297);
			// Comments use the signed parameter list, unlike the vote request.
			ApiClient.postSignedAsync(App.getInstance(),
					"http://api.app.example/question/api/add_mood_comment/", map, request);
		}

		/**
		 * On 297 the comment list is created if missing, then the new comment is added and the
		 * reply count goes up by one.
		 */
		@Override
		public void onMessage(Message message) {
			if (message.what == 297) {
				if (mood.getComments() == null) {
					mood.setComments(new ArrayList());
				}
				mood.getComments().add(newComment);
				mood.setReplyCount(String.valueOf(mood.getReplyCount() + 1));
				if (listener != null) {
					listener.onCommentSent(mood);
				}
			}
		}
	}
}
