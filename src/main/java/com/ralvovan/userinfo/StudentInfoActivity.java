/*
 * Shows a student's profile page with details, follow state, tags and recent activity. The
 * intent's id and name seed followView, so the title shows before any reply. loadStudentInfo can
 * first feed a cached reply through StudentInfoLoadThread, then posts the profile request. Replies
 * go to StudentInfoHandler and are read from responseMap, which the follow request also writes
 * into. The parse and refresh methods rebuild followView and the views from that map. Buttons open
 * the edit page, chat, or the student's questions, answers and activity list.
 */
package com.ralvovan.userinfo;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvovan.R;
import com.ralvovan.adapter.DynamicAdapter;
import com.ralvovan.base.BaseActivity;
import com.ralvovan.entity.NoticeFactory;
import com.ralvovan.entity.UserInfo;
import com.ralvovan.entity.UserInfoParser;
import com.ralvovan.imageloader.ImageLoaderHelper;
import com.ralvovan.interaction.ApiClient;
import com.ralvovan.interaction.ApiRequest;
import com.ralvovan.interaction.UserProfileNavigator;
import com.ralvovan.storage.UserSession;
import com.ralvovan.util.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 学员的个人主页：资料、关注、标签与最近动态
 */
public class StudentInfoActivity extends BaseActivity {

	/**
	 * The id from the intent's id extra, sent as uid with every request and used in the cache key.
	 */
	String counselorId = null;
	private String name = null;
	/**
	 * Shared by the profile and follow requests; the parse and refresh methods read the latest
	 * reply from here.
	 */
	HashMap responseMap = new HashMap();
	/** 当前显示的用户，其 verified 为关注状态 */
	UserInfo followView = new UserInfo();

	private TextView titleView;
	private TextView editView;
	private ImageView headView;
	private TextView nameView;
	private TextView signatureView;
	private TextView fansView;
	private TextView agreeView;
	private TextView visitView;
	private TextView followButton;
	private TextView messageButton;
	private TextView tagView;
	private LinearLayout dynamicLayout;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 9 is the code used to open EditUserPageActivity, so returning from it reloads the
		// profile from the network without the cache.
		if (requestCode == 9) {
			loadStudentInfo(false);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_student_info);
		Bundle b = getIntent().getExtras();
		// The intent must carry extras; getExtras is dereferenced directly.
		counselorId = b.getString("id");
		name = b.getString("name");
		followView.setUserId(counselorId);
		followView.setDisplayName(name);
		// The views must be found before listeners are bound and before refreshProfile writes into
		// them.
		findViews();
		bindListeners();
		// The handler must exist before loadStudentInfo, since the request is built with
		// mainHandler.
		initHandler();
		titleView.setText(name);
		// Shows the seeded name straight away, before any data has arrived.
		refreshProfile();
		showLoading();
		loadStudentInfo(true);
	}

	private void findViews() {
		titleView = (TextView) findViewById(R.id.text_view_title);
		editView = (TextView) findViewById(R.id.text_view_submit);
		headView = (ImageView) findViewById(R.id.img_head);
		nameView = (TextView) findViewById(R.id.personal_name);
		signatureView = (TextView) findViewById(R.id.autograph_text_view);
		fansView = (TextView) findViewById(R.id.personal_follows);
		agreeView = (TextView) findViewById(R.id.personal_thumbs_up);
		visitView = (TextView) findViewById(R.id.personal_visiting);
		followButton = (TextView) findViewById(R.id.follow_image_view);
		messageButton = (TextView) findViewById(R.id.send_msg);
		tagView = (TextView) findViewById(R.id.tagview);
		dynamicLayout = (LinearLayout) findViewById(R.id.linear_layout_dynamic);
	}

	private void bindListeners() {
		findViewById(R.id.view_back).setOnClickListener(this);
		editView.setOnClickListener(this);
		followButton.setOnClickListener(this);
		messageButton.setOnClickListener(this);
		findViewById(R.id.ta_question_text_view).setOnClickListener(this);
		findViewById(R.id.ta_answer_text_view).setOnClickListener(this);
		findViewById(R.id.linear_layout_more_dynamic).setOnClickListener(this);
	}

	@SuppressLint("HandlerLeak")
	private void initHandler() {
		mainHandler = new StudentInfoHandler(this);
	}

	private void loadStudentInfo(boolean isLocal) {
		ApiRequest request = new ApiRequest(mainHandler, responseMap);
		request.setRequestCode(244);
		// The cache key matches the one checked below, so a cached reply and a fresh one are
		// stored and read under the same name.
		request.setCacheKey("counselor_info_cache" + counselorId);
		// 先显示缓存的资料
		if (isLocal && UserSession.getString("counselor_info_cache" + counselorId) != null) {
			new StudentInfoLoadThread(this, request).start();
		}
		HashMap params = new HashMap();
		params.put("uid", counselorId);
		ApiClient.postAsync(getApplicationContext(), "http://api.app.example/account/api/get_profile/", params, request);
	}

	final void parseStudentInfo() {
		HashMap user = CommonUtils.getMap(responseMap, "user_info");
		ArrayList educations = CommonUtils.getArrayList(responseMap, "education_experience_list");
		// The first education entry, if any, goes into the profile.
		followView = UserInfoParser.parseAccount(user,
				educations == null || educations.isEmpty() ? null : (HashMap) educations.get(0));
		// If the reply carries no user id, the id from the intent is kept so later requests still
		// have a uid.
		if (TextUtils.isEmpty(followView.getUserId())) {
			followView.setUserId(counselorId);
		}
	}

	final void refreshProfile() {
		titleView.setText(followView.getDisplayName());
		nameView.setText(followView.getDisplayName());
		ImageLoaderHelper.getInstance().displayUserHead(followView.getAvatarUrl(), headView);
		// Falls back to the school when the motto is empty.
		if (TextUtils.isEmpty(followView.getMotto())) {
			signatureView.setText(followView.getSchool());
		} else {
			signatureView.setText(followView.getMotto());
		}
		// countOf turns a null or empty count into "0".
		fansView.setText(countOf(followView.getFansCount()));
		agreeView.setText(countOf(followView.getAgreeCount()));
		visitView.setText(countOf(followView.getViewsCount()));
		// Edit is offered only on the current user's own page.
		editView.setVisibility(followView.isCurrentUser() ? View.VISIBLE : View.GONE);
	}

	private static String countOf(String count) {
		return TextUtils.isEmpty(count) ? "0" : count;
	}

	final void refreshFollowState() {
		// Follow and message are hidden on one's own page.
		if (followView.isCurrentUser()) {
			followButton.setVisibility(View.GONE);
			messageButton.setVisibility(View.GONE);
		} else {
			followButton.setVisibility(View.VISIBLE);
			messageButton.setVisibility(View.VISIBLE);
			// isVerified holds the follow state here, so a followed user shows the unfollow text.
			followButton.setText(followView.isVerified() ? "取消关注" : "加关注");
		}
	}

	final void refreshTagList() {
		ArrayList tags = CommonUtils.getArrayList(responseMap, "user_tags");
		if (tags == null || tags.isEmpty()) {
			tagView.setVisibility(View.GONE);
		} else {
			tagView.setVisibility(View.VISIBLE);
			// Tags are joined with "、", so ["A","B"] shows "A、B".
			tagView.setText(TextUtils.join("、", tags));
		}
	}

	final void refreshDynamicList() {
		ArrayList notices = NoticeFactory.parseNoticeListWithUser(
				CommonUtils.getArrayList(responseMap, "user_actions"), followView);
		// Old rows are removed first so that a reload does not add them twice.
		dynamicLayout.removeAllViews();
		DynamicAdapter adapter = new DynamicAdapter(notices);
		for (int i = 0; i < adapter.getCount(); i++) {
			// Each row is built with no view to reuse, and all rows are added to the layout.
			dynamicLayout.addView(adapter.getView(i, null, dynamicLayout));
		}
		// The "more activity" link is hidden when there is nothing to show.
		findViewById(R.id.linear_layout_more_dynamic).setVisibility(notices.isEmpty() ? View.GONE : View.VISIBLE);
	}

	private void toggleFollow() {
		com.b.a.b.a(this, "click_follow_student");
		// Not logged in leads to the login page without sending a request.
		if (!UserSession.isLoggedIn()) {
			gotoLogin();
			return;
		}
		showLoading();
		ApiRequest request = new ApiRequest(mainHandler, responseMap);
		// The reply lands in the same responseMap as the profile.
		request.setRequestCode(236);
		HashMap params = new HashMap();
		params.put("uid", counselorId);
		ApiClient.postAsync(getApplicationContext(), "http://api.app.example/follow/api/follow_people/", params, request);
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.view_back:
			finish();
			break;
		case R.id.text_view_submit:
			// Code 9 makes onActivityResult reload the profile after editing.
			startActivityForResult(new Intent(this, EditUserPageActivity.class), 9);
			break;
		case R.id.follow_image_view:
			toggleFollow();
			break;
		case R.id.send_msg:
			if (UserSession.isLoggedIn()) {
				new UserProfileNavigator(this, followView).startChat();
			} else {
				gotoLogin();
			}
			break;
		case R.id.ta_question_text_view:
			intent = new Intent(this, MyRequestActivity.class);
			// The pages that list this student's questions and answers read the student from the
			// user_info extra.
			intent.putExtra("user_info", followView);
			startActivity(intent);
			break;
		case R.id.ta_answer_text_view:
			intent = new Intent(this, MyAnswerActivity.class);
			intent.putExtra("user_info", followView);
			startActivity(intent);
			break;
		case R.id.linear_layout_more_dynamic:
			intent = new Intent(this, StudentInfoDynamicListActivity.class);
			// The list page reads id and name from these extras.
			intent.putExtra("id", counselorId);
			intent.putExtra("name", followView.getDisplayName());
			startActivity(intent);
			break;
		default:
			break;
		}
	}
}
