/*
 * Shows one mood with its comment list: the author, text, time, reply count and agree count sit in
 * a list header, and the comments fill the rows below. The mood id arrives as the "mood_id" intent
 * extra, which start writes and onReady reads, and buildParams sends it with each request. Each
 * response passes through getListData, which parses the "mood_info" map into the mood field and
 * rebinds the header before parseList turns the rows into comments for MoodCommentAdapter. Taps on
 * the avatar, agree count, comment count and comment rows go to UserProfileNavigator and
 * CommentController, and a sent comment reloads from page one.
 */
package com.ralvovan.mood;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvovan.R;
import com.ralvovan.adapter.MoodAdapter;
import com.ralvovan.adapter.MoodCommentAdapter;
import com.ralvovan.entity.CommentInfo;
import com.ralvovan.entity.Mood;
import com.ralvovan.imageloader.ImageLoaderHelper;
import com.ralvovan.interaction.CommentController;
import com.ralvovan.interaction.UserProfileNavigator;
import com.ralvovan.list.PullRefreshTempleteActivity;
import com.ralvovan.pulllayout.PullLayoutAdapter;
import com.ralvovan.util.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 心情详情页面
 */
public class MoodDetailActivity extends PullRefreshTempleteActivity implements CommentController.OnCommentListener {
	/**
	 * Read from the intent in onReady; it stays null when the activity was started without extras,
	 * and is then put into the request parameters as null.
	 */
	private String moodId = null;
	/**
	 * Replaced on every response in getListData, and the click handlers read it once bindMood has
	 * attached their listeners.
	 */
	private Mood mood = null;
	private ImageView logoView = null;
	private TextView nameView,signatureView;
	private TextView contentView = null;
	private TextView timeView = null;
	private TextView commentCountView = null;
	private TextView agreeCountView = null;

	@Override
	protected void findViews() {
		super.findViews();
		initTitle();
		// The header was added in initTitle before this adapter is set, because older ListView
		// versions reject headers added after setAdapter; the empty MoodAdapter lets the header
		// show before any comments load.
		listView.setAdapter(new MoodAdapter(new ArrayList()));
	}

	@Override
	protected void onReady() {
		readMoodId();
	}

	/** 初始化心情头部视图 */
	@SuppressLint("InflateParams")
	private void initTitle() {
		View view = getLayoutInflater().inflate(R.layout.layout_header_mood_detail, null);
		logoView = (ImageView) view.findViewById(R.id.logo);
		nameView = (TextView) view.findViewById(R.id.name);
		signatureView = (TextView)view.findViewById(R.id.tv_signature);
		contentView = (TextView) view.findViewById(R.id.content);
		timeView = (TextView) view.findViewById(R.id.tv_time);
		agreeCountView = (TextView) view.findViewById(R.id.tv_agreecount);
		commentCountView = (TextView) view.findViewById(R.id.tv_comment_count);
		// The header takes list position 0, which is why onItemClick ignores that position.
		listView.addHeaderView(view);
		/* 设置透明分割线 */
		listView.setDivider(new ColorDrawable(Color.TRANSPARENT));
	}

	/** 读取心情Id */
	private void readMoodId() {
		if (getIntent() == null || getIntent().getExtras() == null)
			return;
		moodId = getIntent().getExtras().getString("mood_id");
	}

	/** 绑定心情 */
	private void bindMood() {
		// 仅在心情不为null且页数为1时更新心情内容
		if (mood == null || page != 1)
			return;
		// 用户信息
		if (mood.getUser() != null) {
			nameView.setText(mood.getUser().getDisplayName());
			String logoUrl = mood.getUser().getAvatarUrl();
			ImageLoaderHelper.getInstance().display(logoUrl,
					logoView);
			signatureView.setText(mood.getUser().getMotto());
		}
		// 内容
		contentView.setText(mood.getContent());
		timeView.setText(mood.getFormattedTime());
		// With no replies, the view shows the label 评论 instead of a number: 0 gives "评论" and 7
		// gives "7".
		if (mood.getReplyCount() == 0) {
			commentCountView.setText("评论");
		} else {
			commentCountView.setText(String.valueOf(mood.getReplyCount()));
		}
		// Listeners are attached here rather than in initTitle, so a tap on the avatar or the
		// comment count does nothing until bindMood has run with a non-null mood, which onClick
		// then reads.
		logoView.setOnClickListener(this);
		commentCountView.setOnClickListener(this);
		bindAgreeState();
	}

	/** 绑定赞同状态 */
	private void bindAgreeState() {
		// An empty count or the string "0" shows the label 赞同; any other string is shown as is,
		// for example "12".
		if (!TextUtils.isEmpty(mood.getAgreeCount()) && !"0".equals(mood.getAgreeCount()))
			agreeCountView.setText(mood.getAgreeCount());
		else
			agreeCountView.setText("赞同");
		Drawable drawable = null;
		if (mood.isAgreed()) {
			drawable = getResources().getDrawable(R.drawable.icon_no_agree);
		} else {
			drawable = getResources().getDrawable(R.drawable.icon_agree);
		}
		// setCompoundDrawables uses the drawable's own bounds, so they are set to its minimum size
		// first, or it would draw at zero size.
		if (drawable != null)
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		agreeCountView.setCompoundDrawables(drawable, null, null, null);
		agreeCountView.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The logo, agree and comment cases read mood, whose listeners are only set after bindMood
		// has bound a non-null mood.
		switch (v.getId()) {
		case R.id.view_back: // 返回
			finish();
			break;
		case R.id.logo: // 用户头像
			UserProfileNavigator.openUserInfo(this, mood.getUser());
			break;
		case R.id.tv_agreecount: // 赞同
			new CommentController(this, mood, this).start();
			break;
		case R.id.tv_comment_count: // 评论
			CommentController.showCommentInput(mood, null, false, this);
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		if (position == 0)
			return;
		// getAdapter returns the list's header-wrapping adapter, so the position already counts
		// the header: position 1 maps to the first comment.
		CommentInfo commentInfo = (CommentInfo) listView.getAdapter().getItem(position);
		CommentController.showCommentInput(mood, commentInfo, true, this);
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.activity_mood_detail;
	}

	@Override
	protected HashMap buildParams() {
		HashMap params = super.buildParams();
		// Adds the mood id to the base request parameters under the same key that start writes
		// into the intent.
		params.put("mood_id", moodId);
		return params;
	}

	@Override
	protected int getPageSize() {
		// Asks for up to 500 comments per request; the header itself is only rebound when page is
		// 1.
		return 500;
	}

	// ////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
	// //////////////////////////////////////////////// 实现评论回调 //////////////////////////////////////////////////////////
	// ////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
	@Override
	public void onCommentSent(Mood mood) {
		// Resetting to page 1 lets bindMood, which only updates the header on page 1, refresh the
		// reply and agree counts from the reloaded response.
		page = 1;
		loadData();
	}

	// ////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
	// //////////////////////////////////////////////// 实现基类方法 //////////////////////////////////////////////////////////
	// ////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
	@Override
	protected int getTitleRes() {
		return R.string.mood_detail;
	}

	@Override
	protected String getApiPath() {
		return "question/api/get_mood_comment_list/";
	}

	@Override
	protected String getDataKey() {
		return "get_mood_comment";
	}

	@Override
	protected ArrayList getListData() {
		// Runs on each response before the base class builds the rows, taking the "mood_info" map
		// from the inherited params field, so the header follows the latest load.
		mood = Mood.parseMood(CommonUtils.getMap(params, "mood_info"));
		bindMood();
		return super.getListData();
	}

	@Override
	protected PullLayoutAdapter createAdapter(ArrayList list) {
		return new MoodCommentAdapter(list, R.layout.list_item_mood_comment_detail);
	}

	@Override
	protected ArrayList parseList(ArrayList list) {
		// Converts the raw rows into CommentInfo objects, which onItemClick later casts back.
		return CommentInfo.parseCommentList(list);
	}

	/**
	 * 跳转至心情详情页面
	 */
	public static void start(Activity context, String moodId) {
		// The "mood_id" key must match the one readMoodId reads and buildParams sends.
		Intent intent = new Intent(context, MoodDetailActivity.class);
		intent.putExtra("mood_id", moodId);
		context.startActivity(intent);
	}

}
