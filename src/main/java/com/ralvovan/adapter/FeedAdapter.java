/*
 * Drives a feed list of up to two header rows, then one row per question and answer pair, with
 * questions, answers and topics read as parallel lists at one shared index. Position 0 yields a
 * banner, position 1 a four-item category header whose items launch TopicInformationActivity, and
 * the rest bind feed rows with avatar, body and topic-tag listeners. hideHeader removes both
 * header rows and leaves one view type, and users is filled as rows bind so avatar clicks find
 * each row's author.
 */
package com.ralvovan.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvovan.R;
import com.ralvovan.TopicInformationActivity;
import com.ralvovan.base.App;
import com.ralvovan.base.BaseActivity;
import com.ralvovan.entity.Answer;
import com.ralvovan.entity.Question;
import com.ralvovan.entity.TextEntity;
import com.ralvovan.entity.UserInfo;
import com.ralvovan.imageloader.ImageLoaderHelper;
import com.ralvovan.interaction.UserProfileNavigator;
import com.ralvovan.ui.BannerManager;

import java.util.ArrayList;

public class FeedAdapter extends BaseAdapter {

	private ArrayList questions = null;
	private ArrayList answers = null;
	/**
	 * Author shown at each feed index, stored as rows bind; it is padded with nulls so it can be
	 * written at any index, and an entry only means something once its row has been bound.
	 */
	private ArrayList users = new ArrayList();
	
	Activity activity;
	private int lastClicked = -1;
	private boolean hideHeader = false;

	public FeedAdapter(Activity activity, ArrayList questions,
			ArrayList answers,ArrayList topics, boolean hideHeader) {
		this.activity = activity;
		this.questions = questions;
		this.answers = answers;
		this.topics = topics;
		this.hideHeader = hideHeader;
	}

	public ArrayList getQuestions() {
		return questions;
	}
	
	public ArrayList getAnswers() {
		return answers;
	}
	
	public ArrayList getTopics() {
		return topics;
	}

	@Override
	public int getCount() {
		// Two header rows plus the shorter of questions and answers, and no feed rows if either
		// list is null. For example, with headers, 5 questions and 4 answers give 2 + 4 = 6 rows.
		int count = !hideHeader ? 2 : 0;
		count += (questions == null || answers == null) ? 0 : (questions
				.size() < answers.size() ? questions.size() : answers.size());
		return count;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		return !hideHeader ? 3 : 1;
	}

	@Override
	public int getItemViewType(int position) {
		// Type 2 is the banner at position 0, type 1 the category header at position 1, and type 0
		// every feed row.
		if (!hideHeader) {
			if (position == 0) {
				return 2;
			}
			if (position == 1) {
				return 1;
			}
		}

		return 0;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int type = getItemViewType(position);
		FeedViewHolder holder = null;

		// The banner is returned as BannerManager supplies it for the first activity in the app's
		// list, without using convertView or a holder.
		if (type == 2) {
			return BannerManager.getInstance(
					(BaseActivity) App.getInstance().getActivities().get(0))
					.getBannerView();
		}

		View view = null;
		if (convertView == null) {
			switch (type) {
			case 0:
				convertView = LayoutInflater.from(activity).inflate(
						R.layout.question_items_new, null);
				holder = new FeedViewHolder();
				holder.answerContent = (TextView) convertView
						.findViewById(R.id.anwser_content);
				holder.userName = (TextView) convertView
						.findViewById(R.id.answer_user_name);
				holder.agreeCount = (TextView) convertView
						.findViewById(R.id.anwser_agree_number);
				holder.head = (ImageView) convertView.findViewById(R.id.head);
				holder.answerView = convertView.findViewById(R.id.answer_view);
				holder.questionTitle = (TextView) convertView
						.findViewById(R.id.question_title);
				holder.viewCount = (TextView) convertView
						.findViewById(R.id.tv_view_count);
				holder.followCount = (TextView) convertView
						.findViewById(R.id.tv_follow_count);
				holder.answerCount = (TextView) convertView
						.findViewById(R.id.tv_answer_count);
				holder.topicTag = (TextView) convertView
						.findViewById(R.id.tag_text_view);
				holder.time = (TextView) convertView.findViewById(R.id.tv_time);
				convertView.setTag(holder);
				view = convertView;
				break;

			case 1:
				convertView = LayoutInflater
						.from(activity)
						.inflate(R.layout.layout_header_firstpage_4items, null);

				// Each listener keeps the label text its item has at inflation; the header is not
				// rebound when reused, so later text changes never reach the listeners.
				TextView item1 = (TextView) convertView
						.findViewById(R.id.view_item_1);
				TextView item2 = (TextView) convertView
						.findViewById(R.id.view_item_2);
				TextView item3 = (TextView) convertView
						.findViewById(R.id.view_item_3);
				TextView item4 = (TextView) convertView
						.findViewById(R.id.view_item_4);
				item1.setOnClickListener(new HeaderClickListener((item1)
						.getText().toString()));
				item2.setOnClickListener(new HeaderClickListener((item2)
						.getText().toString()));
				item3.setOnClickListener(new HeaderClickListener((item3)
						.getText().toString()));
				item4.setOnClickListener(new HeaderClickListener((item4)
						.getText().toString()));
				view = convertView;
				break;

			default:
				break;
			}
		} else {
			switch (type) {
			case 0:
				holder = (FeedViewHolder) convertView.getTag();
				view = convertView;
				break;

			default:
				view = convertView;
				break;
			}
		}

		switch (type) {
		case 0:
			// Feed entries start after the header rows: with headers shown, position 3 maps to
			// index 1 in questions, answers and topics.
			int headerCount = hideHeader ? 0 : 2;
			int index = position - headerCount;
			Question question = (Question) questions.get(index);
			Answer answer = (Answer) answers.get(index);
			// An answer reporting missing fields turns the row into a question-only entry: author,
			// avatar and time then come from the question and the answer block is hidden.
			boolean noAnswer = answer.hasMissingFields();

			// The avatar falls back to the question author when there is no usable answer author,
			// and stays null if the question has no author either.
			String headerUrl = null;
			if (noAnswer || answer.getUser() == null) {
				if (question.getUser() != null) {
					headerUrl = question.getUser().getAvatarUrl();
				}
			} else {
				headerUrl = answer.getUser().getAvatarUrl();
			}
			holder.questionTitle.setText(question.getTitle());
			holder.answerContent.setText(answer.getContent());
			holder.agreeCount.setText(answer.getAgreeCount());
			String u_name;
			if (noAnswer) {
				u_name = (question.getUser() != null ? question.getUser().getDisplayName() : "") + "   提出了问题";
				holder.answerView.setVisibility(View.GONE);
				// Pads users with nulls up to index, drops whatever sat at index, then inserts
				// this row's author. For example, with users empty and index 3, three nulls are
				// added and the author lands at index 3, giving size 4.
				while (users.size() < index)
					users.add(null);
				if (users.size() > index)
					users.remove(index);
				users.add(index, question.getUser());
				holder.time.setText(question.getTime());
			} else {
				u_name = (answer.getUser() != null ? answer.getUser().getDisplayName() : "") + "   回答了该问题";
				holder.answerView.setVisibility(View.VISIBLE);
				while (users.size() < index)
					users.add(null);
				if (users.size() > index)
					users.remove(index);
				users.add(index, answer.getUser());
				holder.time.setText(answer.getTime());
			}
			holder.userName.setText(u_name);

			ImageLoaderHelper.getInstance().display(headerUrl, holder.head);
			holder.head.setOnClickListener(new AvatarClickListener((UserInfo) users
					.get(index)));
			convertView
					.setOnClickListener(new FeedQuestionClickListener(this, question, answer));
			// topics is read at the same index as questions and answers, so it must hold at least
			// as many entries as the shorter of those two lists.
			if (topics.get(index) == null || TextUtils.isEmpty(((TextEntity) topics.get(index)).getId())
					|| TextUtils.isEmpty(((TextEntity) topics.get(index)).getTitle())) {
				// INVISIBLE keeps the tag's space in the layout, and the listener is replaced so a
				// recycled row does not keep the previous row's topic listener.
				holder.topicTag.setVisibility(View.INVISIBLE);
				holder.topicTag.setOnClickListener(new NoOpClickListener(this));
			} else {
				holder.topicTag.setText(Html.fromHtml("<font color='#c1c4c8'>来自 </font>"
						+ ((TextEntity) topics.get(index)).getTitle()));
				holder.topicTag.setVisibility(View.VISIBLE);
				holder.topicTag.setOnClickListener(new TopicTagClickListener(this, index));
			}

			// Each counter is hidden when empty or exactly "0", and made visible again otherwise
			// because a recycled row may have hidden it.
			if (TextUtils.isEmpty(question.getViewCount())
					|| "0".equals(question.getViewCount() + "")) {
				holder.viewCount.setVisibility(View.GONE);
			} else {
				holder.viewCount.setVisibility(View.VISIBLE);
				holder.viewCount.setText(question.getViewCount());
			}
			if (TextUtils.isEmpty(question.getFollowCount())
					|| "0".equals(question.getFollowCount() + "")) {
				holder.followCount.setVisibility(View.GONE);
			} else {
				holder.followCount.setVisibility(View.VISIBLE);
				holder.followCount.setText(question.getFollowCount());
			}

			if (TextUtils.isEmpty(question.getAnswerCount())
					|| "0".equals(question.getAnswerCount() + "")) {
				holder.answerCount.setVisibility(View.GONE);
			} else {
				holder.answerCount.setVisibility(View.VISIBLE);
				holder.answerCount.setText(question.getAnswerCount());
			}
			break;
		case 1:
			break;
		default:
			break;
		}

		return view;
	}

	class FeedViewHolder {
		public TextView userName;
		public TextView answerContent;
		public TextView agreeCount;
		public ImageView head = null;

		/**
		 * question title
		 */
		public TextView questionTitle;
		public View answerView = null;
		public TextView viewCount;
		public TextView followCount;
		public TextView answerCount;
		public TextView topicTag = null;
		public TextView time = null;// 提问/回答时间
	}

	class AvatarClickListener implements View.OnClickListener {
		UserInfo user = null;

		AvatarClickListener(UserInfo user) {
			this.user = user;
		}

		@Override
		public void onClick(View v) {
			UserProfileNavigator.openUserInfo(activity, user);

		}

	}

	/**
	 * topic列表
	 */
	ArrayList topics = null;

	/**
	 * Handles category header clicks: a label equal to one of five fixed strings first passes the
	 * activity and a per-label event name to com.b.a.b.a, then every label, matched or not,
	 * launches TopicInformationActivity with that label and false.
	 */
	class HeaderClickListener implements View.OnClickListener {

		String label = null;

		HeaderClickListener(String label) {
			this.label = label;
		}

		@Override
		public void onClick(View v) {
			if ("出国考试".equals(label)) {
				com.b.a.b.a(activity, "click_exam");
			} else if ("留学申请".equals(label)) {
				com.b.a.b.a(activity, "click_application ");
			} else if ("专业解析".equals(label)) {
				com.b.a.b.a(activity, "click_major \u00a0");
			} else if ("申请总结".equals(label)) {
				com.b.a.b.a(activity, "click_summary");
			} else if ("名企实习".equals(label)) {
				com.b.a.b.a(activity, "click_intern ");
			}
			TopicInformationActivity.launch(label, false);
		}
	}
}
