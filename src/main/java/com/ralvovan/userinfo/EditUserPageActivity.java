/*
 * Shows the signed-in user's profile rows and sends each change to the server. loadProfile posts
 * request 253. When it answers, onMessage calls showProfile, which reads profileInfo, stores the
 * account and first education entry in UserSession and fills the rows. Every edit goes through
 * submit as one key and value under request 246, and its answer starts a new loadProfile, so the
 * rows are refilled from the server's reply. Editors opened for a result lead to a reload on
 * RESULT_OK. The avatar is the exception: its bitmap is first uploaded as Base64.
 */
package com.ralvovan.userinfo;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.ralvovan.R;
import com.ralvovan.base.BaseActivity;
import com.ralvovan.imageloader.ImageLoaderHelper;
import com.ralvovan.interaction.ApiClient;
import com.ralvovan.interaction.ApiRequest;
import com.ralvovan.interaction.UserProfileNavigator;
import com.ralvovan.storage.UserSession;
import com.ralvovan.ui.ResponseHandler;
import com.ralvovan.util.CommonUtils;
import com.ralvovan.view.ButtonLayout;
import com.ralvovan.view.ChoiceDialog;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 编辑个人资料：头像、用户名、性别、签名、教育经历、所在地、邮箱、QQ、顾问介绍
 */
public class EditUserPageActivity extends BaseActivity implements ResponseHandler.MessageListener {

	private ImageView headView;
	private ButtonLayout nameLayout;
	private ButtonLayout sexLayout;
	private ButtonLayout signatureLayout;
	private ButtonLayout educationLayout;
	private ButtonLayout addressLayout;
	private ButtonLayout emailLayout;
	private ButtonLayout qqLayout;
	private ButtonLayout introduceLayout;

	/**
	 * profileInfo is handed to the 253 request and read by showProfile. user starts empty, so a
	 * click before the first answer reads from an empty map rather than null.
	 */
	private HashMap profileInfo = new HashMap();
	private HashMap user = new HashMap();
	/**
	 * While this holds an upload, the next 246 answer renames the temp image and clears it.
	 */
	private String headImagePath;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_mypage);
		findViews();
		bindListeners();
		// mainHandler must exist before loadProfile, which builds its request with it; findViews
		// must run before bindListeners, which uses headView.
		mainHandler = new ResponseHandler(this, this);
		loadProvinceData();
		showLoading();
		loadProfile();
	}

	private void findViews() {
		headView = (ImageView) findViewById(R.id.modify_personal_info_image_view);
		nameLayout = row(R.id.layout_username, R.string.layout_username);
		sexLayout = row(R.id.layout_usersex, R.string.layout_usersex);
		signatureLayout = row(R.id.layout_usersignal, R.string.layout_usersignal);
		educationLayout = row(R.id.layout_usereducation, R.string.layout_education);
		addressLayout = row(R.id.layout_useraddress, R.string.layout_useraddress);
		emailLayout = row(R.id.layout_useremail, R.string.layout_useremail);
		qqLayout = row(R.id.layout_userqq, R.string.layout_userqq);
		introduceLayout = row(R.id.layout_counselor_introduce, R.string.layout_counselor_introduce);
		// Shows the session's avatar at once; showProfile later replaces it with the server's
		// avatar_file.
		ImageLoaderHelper.getInstance().displayUserHead(UserSession.getUserInfo().getAvatarUrl(), headView);
	}

	/**
	 * Every row shares the activity as its click listener, and onClick tells the rows apart by
	 * view id.
	 */
	private ButtonLayout row(int id, int titleId) {
		ButtonLayout layout = (ButtonLayout) findViewById(id);
		layout.setTextTitle(titleId);
		layout.setOnClickListener(this);
		return layout;
	}

	private void bindListeners() {
		findViewById(R.id.view_back).setOnClickListener(this);
		headView.setOnClickListener(this);
	}

	private void loadProfile() {
		ApiRequest request = new ApiRequest(mainHandler, profileInfo);
		request.setRequestCode(253);
		ApiClient.postAsync(getApplicationContext(), "http://api.app.example/account/api/get_profile/", new HashMap(), request);
	}

	/**
	 * All edits share this endpoint and code 246, so onMessage handles each answer the same way.
	 * The loading view shown here stays up until the following 253 answer hides it.
	 */
	private void submit(String key, String value) {
		showLoading();
		ApiRequest request = new ApiRequest(mainHandler);
		request.setRequestCode(246);
		HashMap params = new HashMap();
		params.put(key, value);
		ApiClient.postAsync(getApplicationContext(), "http://api.app.example/account/api/profile_setting/", params, request);
	}

	private void showProfile() {
		user = CommonUtils.getMap(profileInfo, "user_info");
		ArrayList educations = CommonUtils.getArrayList(profileInfo, "education_experience_list");
		// Only the first education entry is used. A missing or empty list gives null, which is
		// both saved and passed to getString for the school row.
		HashMap education = educations == null || educations.isEmpty() ? null : (HashMap) educations.get(0);
		UserSession.saveAccount(user, education);

		ImageLoaderHelper.getInstance().displayUserHead(CommonUtils.getString(user, "avatar_file"), headView);
		nameLayout.setTextContent(CommonUtils.getString(user, "user_name"));
		String sex = CommonUtils.getString(user, "sex");
		String[] sexes = getResources().getStringArray(R.array.array_choose_sex);
		// Example: sex "2" shows sexes[1]; any other value than "1" or "2", including a missing
		// one, shows an empty row.
		sexLayout.setTextContent("1".equals(sex) ? sexes[0] : "2".equals(sex) ? sexes[1] : "");
		signatureLayout.setTextContent(CommonUtils.getString(user, "signature"));
		educationLayout.setTextContent(CommonUtils.getString(education, "school_name"));
		addressLayout.setTextContent(CommonUtils.getString(user, "address"));
		emailLayout.setTextContent(CommonUtils.getString(user, "common_email"));
		qqLayout.setTextContent(CommonUtils.getString(user, "qq"));
		introduceLayout.setTextContent(CommonUtils.getString(user, "description"));
		// The introduction row is shown only when the session's user reports being an advisor.
		introduceLayout.setVisibility(UserSession.getUserInfo().isAdvisor() ? View.VISIBLE : View.GONE);
	}

	private void openEditor(String title, String content) {
		Intent intent = new Intent(this, EditUserInfoDetailsActivity.class);
		intent.putExtra("title", title);
		// A null value is sent as an empty string; request code 1 ends in the reload branch of
		// onActivityResult.
		intent.putExtra("content", content == null ? "" : content);
		startActivityForResult(intent, 1);
	}

	/** 先选省份，再选城市 */
	private void chooseAddress() {
		if (provinceNames == null || provinceNames.length == 0) {
			return;
		}
		ChoiceDialog.show(this, getString(R.string.layout_useraddress), provinceNames, null, new ChoiceDialog.ChoiceListener() {
			@Override
			public void onChoice(int which) {
				final String province = provinceNames[which];
				// Cities are looked up by province name, and the address joins both with a space,
				// so province A and city B give "A B".
				final String[] cities = (String[]) cityMap.get(province);
				ChoiceDialog.show(EditUserPageActivity.this, province, cities, null, new ChoiceDialog.ChoiceListener() {
					@Override
					public void onChoice(int city) {
						submit("address", province + " " + cities[city]);
					}
				});
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.view_back:
			finish();
			break;
		case R.id.modify_personal_info_image_view:
			startActivityForResult(new Intent(this, EditUserHeadImage.class), 10);
			break;
		case R.id.layout_username:
			openEditor(getString(R.string.layout_username), CommonUtils.getString(user, "user_name"));
			break;
		case R.id.layout_usersignal:
			openEditor(getString(R.string.layout_usersignal), CommonUtils.getString(user, "signature"));
			break;
		case R.id.layout_useremail:
			openEditor(getString(R.string.layout_useremail), CommonUtils.getString(user, "common_email"));
			break;
		case R.id.layout_userqq:
			openEditor(getString(R.string.layout_userqq), CommonUtils.getString(user, "qq"));
			break;
		case R.id.layout_counselor_introduce:
			openEditor(getString(R.string.layout_counselor_introduce), CommonUtils.getString(user, "description"));
			break;
		case R.id.layout_usersex:
			// The chosen sex comes back through mainHandler to onMessage as what 0 or 1.
			new UserProfileNavigator(this, mainHandler).chooseSex();
			break;
		case R.id.layout_usereducation:
			startActivityForResult(new Intent(this, EditUserEducationActivity.class), 4);
			break;
		case R.id.layout_useraddress:
			chooseAddress();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed editors change nothing; any successful one marks this screen's own
		// result as OK.
		if (resultCode != RESULT_OK) {
			return;
		}
		setResult(RESULT_OK);
		if (requestCode == 10) {
			// Request 10 is the avatar editor: its temp bitmap is encoded to Base64, and an empty
			// encoding sends nothing.
			Bitmap bitmap = EditUserHeadImage.loadTempBitmap();
			headImagePath = EditUserHeadImage.bitmapToBase64(bitmap);
			if (!TextUtils.isEmpty(headImagePath)) {
				submit("aws_upload_file", headImagePath);
			}
		} else {
			showLoading();
			loadProfile();
		}
	}

	@Override
	public void onMessage(Message msg) {
		switch (msg.what) {
		case 0:
		case 1:
			// 性别：1 男，2 女
			submit("sex", String.valueOf(msg.what + 1));
			break;
		case 246:
			setResult(RESULT_OK);
			showToast(R.string.edit_success);
			// With a kept headImagePath, the temp image is renamed to the user's and the path is
			// cleared, then the profile reloads.
			if (!TextUtils.isEmpty(headImagePath)) {
				EditUserHeadImage.renameTempToUser();
				headImagePath = null;
			}
			loadProfile();
			break;
		case 253:
			hideLoading();
			showProfile();
			break;
		default:
			break;
		}
	}
}
