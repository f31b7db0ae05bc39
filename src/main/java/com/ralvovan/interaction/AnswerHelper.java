/*
 * Sends an up-vote for one answer, writes the server's reply back into that answer, and separately
 * opens a comment-input popup at the bottom of the screen. startVote creates a ResponseHandler
 * bound to this helper, then sendVote posts the vote with request code 211. The reply arrives in
 * onMessage, which reads the outcome from the same params map that was handed to the request,
 * updates the answer and notifies the optional AnswerUpdateListener. showCommentInput is static
 * and works on the app's top activity, so it needs no helper instance.
 */
package com.ralvovan.interaction;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.ralvovan.R;
import com.ralvovan.base.App;
import com.ralvovan.base.BaseActivity;
import com.ralvovan.entity.Answer;
import com.ralvovan.entity.CommentInfo;
import com.ralvovan.ui.ResponseHandler;
import com.ralvovan.util.CommonUtils;

import java.util.HashMap;
import java.util.Timer;

/**
 * 问题回答的业务处理类,点赞和评论
 */
public class AnswerHelper implements ResponseHandler.MessageListener {
	private BaseActivity activity = null;
	private Answer answer = null;
	private Handler handler = null;
	/**
	 * Shared by the request and onMessage: it is created on the first vote, reused on later votes,
	 * and onMessage reads its "answer_vote" entry.
	 */
	private HashMap params = null;
	private AnswerUpdateListener listener = null;

	/**
	 * 回答改变事件监听器
	 */
	public interface AnswerUpdateListener {
		/**
		 * 回答改变事件
		 * 
		 * @param answer
		 *            发生改变的回答
		 */
		void onAnswerChanged(Answer answer);
	}

	/**
	 * 构造器
	 * 
	 * @param activity
	 *            Activity
	 * @param answer
	 *            回答信息
	 */
	public AnswerHelper(BaseActivity activity, Answer answer,
			AnswerUpdateListener listener) {
		this.activity = activity;
		this.answer = answer;
		this.listener = listener;
	}

	/**
	 * The handler must exist before sendVote runs, because the request is built with it; each call
	 * makes a new ResponseHandler.
	 */
	public void startVote() {
		handler = new ResponseHandler(activity, this);
		sendVote();
	}

	private void sendVote() {
		com.b.a.b.a(activity, "click_vote");
		// 判断是否登录
		if (activity.checkLogin()) {
			if (params == null)
				params = new HashMap();
			ApiRequest request = new ApiRequest(handler, params);
			request.setRequestCode(211);
			final HashMap map = new HashMap();
			if (answer != null)
				map.put("answer_id", answer.getId());
			// The value sent is always "1"; whether the vote was added or removed is decided by
			// the reply's type field, which onMessage reads.
			map.put("value", "1");
			ApiClient.postAsync(activity.getApplicationContext(),
					"http://api.app.example/question/api/answer_vote/", map, request);
		}
	}

	@Override
	public void onMessage(Message message) {
		switch (message.what) {
		// 211 matches the request code set in sendVote.
		case 211:
			HashMap temp = CommonUtils.getMap(params, "answer_vote");
			String agreeCount = CommonUtils.getString(temp, "agree_count");
			final String type = CommonUtils.getString(temp, "type");
			String voteState = "0";
			String msg = null;
			// A type of "remove" gives vote state 0 and "add" gives state 1; any other type leaves
			// the state at 0 and the toast text null.
			if ("remove".equals(type)) {
				msg = "取消点赞成功";
				voteState = "0";
			} else if ("add".equals(type)) {
				msg = "点赞成功";
				voteState = "1";
			}

			activity.showToast(msg);
			answer.setVoteState(voteState);
			answer.setAgreeCount(agreeCount);
			if (listener != null) {
				listener.onAnswerChanged(answer);
			}
			break;
		default:
			break;
		}
	}

	@SuppressLint("InflateParams")
	public static void showCommentInput(final Answer answer,
			final CommentInfo comment, final boolean isReply,
			final AnswerUpdateListener listener) {
		// The popup is attached to the topmost activity rather than to an activity passed in.
		final BaseActivity activity = App.getInstance().getTopActivity();
		LayoutInflater inflater = (LayoutInflater) activity
				.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		View popupViewServer = inflater.inflate(R.layout.layout_comment_input,
				null);
		int width = App.getInstance().getResources().getDisplayMetrics().widthPixels;
		// Converts 65 dp to pixels, so at a density of 2.0 the popup is 130 px tall; its width is
		// the full screen width.
		int height = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 65, activity.getResources()
						.getDisplayMetrics());
		final PopupWindow popupWindowServer = new PopupWindow(popupViewServer,
				width, height);

		final EditText input = (EditText) popupViewServer
				.findViewById(R.id.et_comment);
		if (isReply) {
			input.setHint("回复" + comment.criticName + ":");
		}

		View send = popupViewServer.findViewById(R.id.btn_send);
		send.setOnClickListener(new CommentSubmitListener(activity, input, popupWindowServer, isReply, comment, answer, listener));

		popupWindowServer.setFocusable(true);
		popupWindowServer.setOutsideTouchable(true);
		// A background drawable is set so that touches outside the popup can dismiss it.
		popupWindowServer.setBackgroundDrawable(new ColorDrawable());
		popupWindowServer.showAtLocation(activity.getWindow().getDecorView(),
				Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		View view = activity.getWindow().getDecorView();
		// Watches layout changes of the decor view, which happen when the keyboard appears or
		// hides, together with the popup's view.
		activity.getWindow().getDecorView().getViewTreeObserver()
				.addOnGlobalLayoutListener(new KeyboardLayoutListener(view, popupViewServer));

		// The keyboard is requested 100 ms later on a timer thread, after the popup has been
		// shown.
		new Timer().schedule(new ShowKeyboardTask(input), 100);
	}

}
