/*
 * Shows one answer with its question, author and a pageable list of comments, and lets the reader
 * vote, comment, share or open the author's profile, and edit the answer if it is their own.
 * Intent extras seed a provisional answer and question. loadAnswerDetail then posts answer_id and
 * page with request code 255, ResponseHandler passes the reply to onMessage, and
 * parseAnswerResponse replaces the data and refills the header views. Pull-to-refresh, load-more,
 * a changed vote or comment, and a successful edit all go back through loadAnswerDetail, with page
 * set first. On finish the current answer is returned to the caller.
 */
package com.ralvovan;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ralvovan.adapter.AnswerCommentAdapter;
import com.ralvovan.base.BaseActivity;
import com.ralvovan.entity.Answer;
import com.ralvovan.entity.AnswerParser;
import com.ralvovan.entity.CommentInfo;
import com.ralvovan.entity.Question;
import com.ralvovan.entity.QuestionParser;
import com.ralvovan.entity.UserInfo;
import com.ralvovan.ui.ResponseHandler;
import com.ralvovan.imageloader.ImageLoaderHelper;
import com.ralvovan.interaction.AnswerHelper;
import com.ralvovan.interaction.ApiClient;
import com.ralvovan.interaction.ApiRequest;
import com.ralvovan.interaction.UserProfileNavigator;
import com.ralvovan.storage.ShareLinkBuilder;
import com.ralvovan.util.CommonUtils;
import com.ralvovan.util.ShareUtil;
import com.ralvovan.view.PullToRefreshLayout;

import java.util.HashMap;

/**
 * 回答详情页面
 * 
 */
public class AnswerDetailActivity extends BaseActivity implements
		AnswerHelper.AnswerUpdateListener, ResponseHandler.MessageListener, PullToRefreshLayout.OnRefreshListener {
	
	private TextView titleView = null;
	
	private TextView questionTitleView = null; // 问题名称
	
	private ImageView avatarView = null; // 头像
	private TextView nameView = null; // 姓名
	private TextView signatureView = null; // 签名
	private TextView agreeCountView = null; // 点赞数
	// 回答内容
	private TextView answerContentView = null; // 回答内容
	private TextView timeView = null;
	private TextView commentCountView = null; // 评论
	
	/**
	 * Seeded from the intent extras and replaced by the parsed server reply on each page-1 load;
	 * question is only replaced when the reply carries a question_id.
	 */
	private Answer answer = null;
	private Question question = null;
	
	/**
	 * Reply container reused by every request, so each reply is read from this same map in
	 * parseAnswerResponse.
	 */
	private HashMap responseData = null;
	private PullToRefreshLayout refreshLayout = null;
	private ListView listView = null;
	private AnswerCommentAdapter adapter = null;
	
	/**
	 * 1-based comment page sent with each request; 1 rebuilds the list, and higher pages append to
	 * it.
	 */
	private int page = 1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		com.b.a.b.a(this, "click_answer");
		setContentView(R.layout.activity_answer_detail);
		initViews();
		// readIntentExtras must run before bindListeners, which reads the seeded author to decide
		// whether the edit button is shown, and mainHandler must be set before loadAnswerDetail
		// hands it to the request.
		readIntentExtras();
		bindListeners();
		titleView.setText("回答详情");
		mainHandler = new ResponseHandler(this, this);
		loadAnswerDetail();
	}
	
	private void bindListeners() {
		findViewById(R.id.view_back).setOnClickListener(this);
		findViewById(R.id.share).setOnClickListener(this);
		// The edit button is wired only when the intent-seeded author is the current user;
		// otherwise it is hidden, and this is not re-evaluated after the server reply arrives.
		if (answer != null && answer.getUser() != null && answer.getUser().isCurrentUser()) {
			findViewById(R.id.modify).setOnClickListener(this);
		} else {
			findViewById(R.id.modify).setVisibility(View.GONE);
		}
		refreshLayout.setOnRefreshListener(this);
		listView.setOnItemClickListener(this);
	}
	
	public void initViews() {
		titleView = (TextView) findViewById(R.id.text_view_title);
		refreshLayout = (PullToRefreshLayout) findViewById(R.id.refresh_view);
		listView = (ListView) findViewById(R.id.content_view);
		initHeaderView();
	}
	
	@SuppressLint("InflateParams")
	private void initHeaderView() {
		View headerView = getLayoutInflater().inflate(R.layout.layout_answer_detail_header, null);
		nameView = (TextView) headerView.findViewById(R.id.tv_name);
		avatarView = (ImageView) headerView.findViewById(R.id.iv_head);
		signatureView = (TextView) headerView.findViewById(R.id.tv_signature);
		answerContentView = (TextView) headerView.findViewById(R.id.tv_anwser);
		questionTitleView = (TextView) headerView.findViewById(R.id.question_title);
		timeView = (TextView) headerView.findViewById(R.id.tv_time);
		agreeCountView = (TextView) headerView.findViewById(R.id.tv_agree_count);
		commentCountView = (TextView) headerView.findViewById(R.id.tv_comment_count);
		avatarView.setOnClickListener(this);
		agreeCountView.setOnClickListener(this);
		commentCountView.setOnClickListener(this);
		// The header occupies list position 0, which is why onItemClick ignores that position and
		// comment positions start at 1.
		listView.addHeaderView(headerView);
	}
	
	private void readIntentExtras() {
		// Without extras, answer and question stay null, so the request carries no answer_id.
		if (getIntent() == null || getIntent().getExtras() == null) {
			return;
		}
		Bundle extras = getIntent().getExtras();
		answer = new Answer();
		answer.setId(extras.getString("answer_id"));
		answer.setContent(extras.getString("answer_content"));
		answer.setAddTime(extras.getString("addTime"));
		answer.setAgreeCount(extras.getString("agree_count"));
		UserInfo user = new UserInfo();
		user.setUserId(extras.getString("uid"));
		user.setDisplayName(extras.getString("user_name"));
		user.setAvatarUrl(extras.getString("avatar_file"));
		answer.setUser(user);
		question = new Question();
		question.setId(extras.getString("question_id"));
		question.setTitle(extras.getString("question_content"));
	}
	
	// 数据填充
	private void fillViews() {
		if (answer != null) {
			/** 头像配置 */
			
			if (answer.getUser() != null) {
				nameView.setText(answer.getUser().getDisplayName());
				String avatar = answer.getUser().getAvatarUrl();
				ImageLoaderHelper.getInstance().display(avatar, avatarView);
				signatureView.setText(answer.getUser().getMotto());
			}
			
			/** 回答配置 */
			answerContentView.setText(answer.getContent());
			timeView.setText(answer.getTime());
			// A count of "0" shows the 评论 label instead of a number; any other value is shown as
			// is.
			if ("0".equals(answer.getCommentCount())) {
				commentCountView.setText("评论");
			} else {
				commentCountView.setText(answer.getCommentCount());
			}
			commentCountView.setOnClickListener(this);
			updateAgreeView();
		}
		
		questionTitleView.setText(question.getTitle());
	}
	
	// 更新点赞等view
	private void updateAgreeView() {
		// An empty or "0" agree count shows the 赞同 label, and the icon below switches on isAgreed.
		if (TextUtils.isEmpty(answer.getAgreeCount()) || "0".equals(answer.getAgreeCount())) {
			agreeCountView.setText("赞同");
		} else {
			agreeCountView.setText(answer.getAgreeCount());
		}
		Drawable drawable = null;
		if (answer.isAgreed()) {
			drawable = getResources().getDrawable(R.drawable.icon_no_agree);
		} else {
			drawable = getResources().getDrawable(R.drawable.icon_agree);
		}
		if (drawable != null) {
			// setCompoundDrawables draws using the drawable's own bounds, so they are set to its
			// minimum size first; without bounds the icon would not show.
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		}
		// 设置图标位置
		agreeCountView.setCompoundDrawables(drawable, null, null, null);
	}
	
	// 修改回答
	private void modifyAnswer() {
		int agree_count = 0;
		try {
			// A missing or non-numeric count leaves agree_count at 0 and so allows editing; any
			// count above 0, e.g. "3", is refused with a toast.
			agree_count = Integer.parseInt(answer.getAgreeCount());
		} catch (Exception e) {}
		if (agree_count > 0) {
			showToast("已超过允许编辑的时限");
			return;
		}
		
		Intent intent = new Intent(AnswerDetailActivity.this, ModifyAnswerActivity.class);
		intent.putExtra("question_id", question.getId());
		intent.putExtra("answer_id", answer.getId());
		intent.putExtra("title", getResources().getString(R.string.modify));
		intent.putExtra("content", answer.getContent());
		// Request code 15 is matched in onActivityResult, which reloads the detail when the editor
		// returns RESULT_OK.
		startActivityForResult(intent, 15);
	}
	
	// 回答投票
	private void voteAnswer() {
		
		com.b.a.b.a(this, "click_vote");
		
		// 回答投票
		AnswerHelper helper = new AnswerHelper(this, answer, this);
		helper.startVote();
	}
	
	private void loadAnswerDetail() {
		showLoading();
		if (responseData == null) {
			responseData = new HashMap();
		}
		ApiRequest request = new ApiRequest(mainHandler, responseData);
		request.setRequestCode(255);
		
		HashMap params = new HashMap();
		if (answer != null) {
			params.put("answer_id", answer.getId());
		}
		params.put("page", String.valueOf(page));
		ApiClient.postAsync(getApplicationContext(), "http://api.app.example/question/api/get_answer_info/", params, request);
	}
	
	@SuppressWarnings("unchecked")
	private void parseAnswerResponse() {
		HashMap map = CommonUtils.getMap(responseData, "get_answer_info");
		Answer temp = AnswerParser.parseAnswer(map);
		refreshLayout.setRefreshState(0);
		// The nested question_info map replaces question only when it holds a question_id;
		// otherwise the intent-supplied title stays in use.
		HashMap map2 = CommonUtils.getMap(CommonUtils.getMap(responseData, "get_answer_info"), "question_info");
		if (CommonUtils.hasValue(map2, "question_id")) {
			question = QuestionParser.parseQuestion(CommonUtils.getMap(CommonUtils.getMap(responseData,
					"get_answer_info"), "question_info"));
		}
		// Page 1 replaces the answer and builds a new adapter from its comments; later pages keep
		// the current answer and only append their comments through appendPage with a page size of
		// 10.
		if (page == 1) {
			answer = temp;
			adapter = new AnswerCommentAdapter(temp.getComments());
			listView.setAdapter(adapter);
		} else {
			CommonUtils.appendPage(this, temp.getComments(), adapter, page, 10);
		}
		fillViews();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.share: {
			shareAnswer();
		}
			break;
		case R.id.modify: {
			modifyAnswer();
		}
			break;
		case R.id.view_back:
			finish();
			break;
		case R.id.tv_comment_count:
			// 评论点击
			AnswerHelper.showCommentInput(answer, null, false, this);
			break;
		case R.id.iv_head:
			openAuthorProfile();
			break;
		case R.id.tv_agree_count:
			voteAnswer();
			break;
		}
	}
	
	@Override
	public void onItemClick(AdapterView parent, View v, int position, long arg3) {
		// Position 0 is the header view, which has no comment behind it.
		if (position == 0) {
			return;
		}
		CommentInfo comment = (CommentInfo) listView.getAdapter().getItem(position);
		// Passes the tapped comment and true, whereas the comment-count click passes null and
		// false.
		AnswerHelper.showCommentInput(answer, comment, true, this);
		CommonUtils.notifyAdapterChanged(listView.getAdapter());
	}
	
	private void openAuthorProfile() {
		UserProfileNavigator.openUserInfo(this, answer.getUser());
	}
	
	private void shareAnswer() {
		String title = question.getTitle();
		String description = answer.getContent();
		String outLink = ShareLinkBuilder.buildAnswerLink(answer);
		ShareUtil.share(title, description, outLink);
	}
	
	@Override
	public void finish() {
		Intent intent = new Intent();
		// Finishing always returns RESULT_OK with the current answer, so the caller that used
		// request code 13 can pick up changes such as a new agree count.
		intent.putExtra("answer_entity", answer);
		setResult(RESULT_OK, intent);
		super.finish();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent extras) {
		// Only a successful return from the editor (request code 15) triggers a reload; other
		// codes are ignored.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 15:
				loadAnswerDetail();
				break;
			}
		}
		super.onActivityResult(requestCode, resultCode, extras);
	}
	
	@Override
	public void onMessage(Message msg) {
		switch (msg.what) {
		case 255:
			parseAnswerResponse();
			fillViews();
			hideLoading();
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onRefresh(PullToRefreshLayout source) {
		// Pull-to-refresh restarts from page 1, which rebuilds the adapter.
		page = 1;
		loadAnswerDetail();
	}
	
	@Override
	public void onLoadMore(PullToRefreshLayout source) {
		if (adapter != null && adapter.getItems() != null) {
			// The next page is derived from how many comments are loaded at 10 per page: 20 items
			// gives 20/10+1 = 3, and 0 items gives 1.
			page = adapter.getItems().size() / 10 + 1;
		}
		loadAnswerDetail();
	}
	
	@Override
	public void onAnswerChanged(Answer newAnswer) {
		// Any vote or comment change reloads from page 1 so the header and comment list match the
		// server.
		page = 1;
		loadAnswerDetail();
	}
	
	/**
	 * 启动回答详情
	 */
	public static void startDetail(String questionId, String questionContent, String answerId,
			String answerContent, String userName, String uid, String avatarfile, String agreeCount,
			String addTime, Activity activity) {
		// Extra keys here must match those read in readIntentExtras; the question title travels as
		// question_content.
		Intent intent = new Intent(activity, AnswerDetailActivity.class);
		intent.putExtra("question_id", questionId);
		intent.putExtra("question_content", questionContent);
		intent.putExtra("answer_id", answerId);
		intent.putExtra("answer_content", answerContent);
		intent.putExtra("user_name", userName);
		intent.putExtra("uid", uid);
		intent.putExtra("avatar_file", avatarfile);
		intent.putExtra("agree_count", agreeCount);
		intent.putExtra("addTime", addTime);
		// Request code 13 is the one the caller sees along with the answer_entity extra set in
		// finish.
		activity.startActivityForResult(intent, 13);
	}
	
	public static void startDetailFromEntities(Question question, Answer answer, UserInfo user,
			Activity activity) {
		// Any null entity leaves its extras null; the author comes from user, not from
		// answer.getUser().
		String questionId = null;
		String questionContent = null;
		String answerId = null;
		String answerContent = null;
		String userName = null;
		String uid = null;
		String avatarfile = null;
		String agreeCount = null;
		String addTime = null;
		if (question != null) {
			questionId = question.getId();
			questionContent = question.getTitle();
		}
		if (user != null) {
			userName = user.getDisplayName();
			uid = user.getUserId();
			avatarfile = user.getAvatarUrl();
		}
		if (answer != null) {
			answerId = answer.getId();
			answerContent = answer.getContent();
			agreeCount = answer.getAgreeCount();
			addTime = answer.getAddTime();
		}
		startDetail(questionId, questionContent, answerId, answerContent, userName, uid, avatarfile,
				agreeCount, addTime, activity);
	}
	
}
