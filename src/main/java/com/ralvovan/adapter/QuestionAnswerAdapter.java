/*
 * Binds each QuestionAnswer to a feed row of one of two kinds. A bare question shows view and
 * follow counts; a single answer to a question shows the answer text, agree button, comment count
 * and share. Row views are found once and cached in a QuestionAnswerHolder tag. Each bind attaches
 * new listeners that carry the row's entities: the avatar and name open the author's profile, the
 * title opens the question, and the answer text opens the answer detail. Share and agree act on
 * the answer, and a finished vote redraws the whole list through notifyDataSetChanged.
 */
package com.ralvovan.adapter;

import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvovan.R;
import com.ralvovan.entity.Answer;
import com.ralvovan.entity.Question;
import com.ralvovan.entity.QuestionAnswer;
import com.ralvovan.entity.UserInfo;
import com.ralvovan.imageloader.ImageLoaderHelper;
import com.ralvovan.interaction.UserProfileNavigator;
import com.ralvovan.pulllayout.BaseListAdapter;

import java.util.List;

/**
 * QuestionAnswerAdapter
 * The adapter to show QuestionAnswer objects.
 */
public class QuestionAnswerAdapter extends BaseListAdapter {
	private int selectedIndex = -1;

	public QuestionAnswerAdapter(List items) {
		super(items);
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup container) {
		
		QuestionAnswerHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.list_item_question_answer_firstpage, null);
			holder = new QuestionAnswerHolder();
			holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
			holder.headView = (ImageView) convertView.findViewById(R.id.iv_head);
			holder.signatureView = (TextView) convertView.findViewById(R.id.tv_signature);
			holder.answerView = (TextView) convertView.findViewById(R.id.tv_anwser);
			holder.questionTitleView = (TextView) convertView.findViewById(R.id.question_title);
			holder.timeView = (TextView) convertView.findViewById(R.id.tv_time);
			holder.shareView = convertView.findViewById(R.id.tv_share);
			holder.viewCountView = (TextView) convertView.findViewById(R.id.tv_view_count);
			holder.agreeCountView = (TextView) convertView.findViewById(R.id.tv_agree_count);
			holder.followCountView = (TextView) convertView.findViewById(R.id.tv_follow_count);
			holder.answerCountView = (TextView) convertView.findViewById(R.id.tv_answer_count);

			convertView.setTag(holder);
		} else {
			holder = (QuestionAnswerHolder) convertView.getTag();
		}

		// The title, name and motto are filled for both row kinds before the branch.
		final QuestionAnswer questionAnswer = (QuestionAnswer) getItem(position);
		final Question question = questionAnswer.getQuestion();
		final Answer answer = questionAnswer.getAnswer();
		final UserInfo user = questionAnswer.getUser();
		String avatarUrl = user != null ? user.getAvatarUrl() : null;
		holder.questionTitleView.setText(question.getTitle());
		holder.nameView.setText(user.getDisplayName());
		holder.signatureView.setText(user.getMotto());
		
		ImageLoaderHelper.getInstance().display(avatarUrl, holder.headView);
		
		// Two separate listener objects are made, one for the avatar and one for the name, and
		// each opens the same user's profile.
		holder.headView.setOnClickListener(new AvatarClickListener(user));
		holder.nameView.setOnClickListener(new AvatarClickListener(user));

		// Both branches set the visibility of the answer, agree, share, comment count, view count
		// and follow count views, because a recycled row may last have shown the other kind of
		// item.
		if (questionAnswer.isQuestionOnly()) { // 只有问题，没有答案
			holder.answerCountView.setVisibility(View.GONE);
			holder.shareView.setVisibility(View.GONE);

			holder.timeView.setText(question.getTime());
			holder.answerView.setVisibility(View.GONE);
			holder.agreeCountView.setVisibility(View.GONE);
			// An empty or "0" count hides the view rather than showing zero, and the follow count
			// below uses the same rule.
			if (TextUtils.isEmpty(question.getViewCount()) || "0".equals(question.getViewCount())) {
				holder.viewCountView.setVisibility(View.GONE);
			} else {
				holder.viewCountView.setVisibility(View.VISIBLE);
				holder.viewCountView.setText(question.getViewCount());
			}

			if (TextUtils.isEmpty(question.getFollowCount()) || "0".equals(question.getFollowCount())) {
				holder.followCountView.setVisibility(View.GONE);
			} else {
				holder.followCountView.setVisibility(View.VISIBLE);
				holder.followCountView.setText(question.getFollowCount());
			}

		} else { // 问题的单个答案
			holder.viewCountView.setVisibility(View.GONE);
			holder.followCountView.setVisibility(View.GONE);
			holder.answerView.setVisibility(View.VISIBLE);
			holder.agreeCountView.setVisibility(View.VISIBLE);
			holder.answerView.setText(answer.getContent());
			holder.timeView.setText(answer.getTime());
			
			// Clicking agree starts a vote; once the vote changes the answer, the callback redraws
			// the list.
			holder.agreeCountView.setOnClickListener(new AnswerAgreeClickListener(this, answer));
			
			// Only the exact string "0" hides the comment count. Any other value, including an
			// empty one, is shown as text.
			if ("0".equals(answer.getCommentCount())) {
				holder.answerCountView.setVisibility(View.GONE);
			} else {
				holder.answerCountView.setVisibility(View.VISIBLE);
				holder.answerCountView.setText(answer.getCommentCount());
			}

			holder.shareView.setVisibility(View.VISIBLE);
			holder.shareView.setOnClickListener(new AnswerShareClickListener(this, question, answer));
			// INVISIBLE hides the time text set above but keeps the view's space in the layout.
			holder.timeView.setVisibility(View.INVISIBLE);
			bindAgreeButton(answer, holder.agreeCountView);
		}
		// Title and answer listeners are attached for both kinds of row. In a question-only row
		// the answer view is GONE, so its listener cannot be clicked. QuestionClickListener passes
		// a null answer id when the answer is null.
		holder.questionTitleView.setOnClickListener(new QuestionClickListener(this, question, answer));
		holder.answerView.setOnClickListener(new AnswerDetailClickListener(this, question, answer, user));

		return convertView;
	}

	/**
	 * Holds the row views looked up once at inflate time and stored as the row's tag.
	 */
	class QuestionAnswerHolder {
		public ImageView headView = null; // 头像
		public TextView nameView; // 用户名

		public TextView signatureView; // 签名

		public View shareView = null; // 分享

		public TextView timeView = null; // 发布时间只在问题这里用

		public TextView questionTitleView; // 问题标题

		public TextView answerView; // 答案内容

		public TextView viewCountView; // 浏览人数
		public TextView agreeCountView; // 赞同人数 答案界面
		public TextView followCountView; // 关注人数
		public TextView answerCountView; // 评论人数 答案界面
	}

    /**
     * Shows the agree count (or a default label) and the icon matching
     * whether the answer is already agreed.
     * 
     * @param answer Answer for which to construct the agree button.
     * @param button Agree button view.
     */
    private void bindAgreeButton(Answer answer, TextView button) {
        // Empty and "0" counts both show the agree label instead of a number.
        if (TextUtils.isEmpty(answer.getAgreeCount()) ||
                "0".equals(answer.getAgreeCount())) {
            button.setText("赞同");
        } else {
            button.setText(answer.getAgreeCount());
        }
        Drawable agreeImg;
        if (answer.isAgreed()) {
            agreeImg = context.getResources().getDrawable(
            		R.drawable.icon_no_agree);
        } else {
            agreeImg = context.getResources().getDrawable(
            		R.drawable.icon_agree);
        }
        // setCompoundDrawables uses the bounds already on the drawable, so they are set to its
        // minimum size first. A null drawable is passed through and leaves no left icon.
        if (agreeImg != null) {
            agreeImg.setBounds(0, 0, agreeImg.getMinimumWidth(),
                    agreeImg.getMinimumHeight());
        }
        button.setCompoundDrawables(agreeImg, null, null, null);
    }

	/**
	 * Opens a user's profile through UserProfileNavigator, using the adapter's activity, when the
	 * avatar or name it is attached to is clicked.
	 */
	class AvatarClickListener implements View.OnClickListener {
		UserInfo user = null;

		AvatarClickListener(UserInfo user) {
			this.user = user;
		}

		@Override
		public void onClick(View v) {
			UserProfileNavigator upn = new UserProfileNavigator(activity, user);
			upn.gotoUserInfo();
		}
	}
}
