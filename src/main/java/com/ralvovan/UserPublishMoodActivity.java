/*
 * Screen for writing and posting a short mood text of at most 140 characters. The submit button is
 * enabled only while the trimmed text is non-empty, and posting requires login and at least five
 * characters. The server reply arrives through a ResponseHandler as code 296. On success it
 * returns RESULT_OK to the caller, opens the new mood's detail page when an id came back, and
 * closes. Leaving with unsent text asks for confirmation first.
 */
package com.ralvovan;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.ralvovan.base.App;
import com.ralvovan.base.BaseActivity;
import com.ralvovan.ui.ResponseHandler;
import com.ralvovan.interaction.ApiClient;
import com.ralvovan.interaction.ApiRequest;
import com.ralvovan.util.CommonUtils;
import com.ralvovan.util.DialogHelper;
import com.ralvovan.mood.MoodDetailActivity;

import java.util.HashMap;

public class UserPublishMoodActivity extends BaseActivity implements
		ResponseHandler.MessageListener {
	
	EditText contentInput;
	TextView submitView = null;
	/**
	 * Response map reused across submits; onMessage reads add_mood.mood_id from it.
	 */
	private HashMap params = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_request);
		bindViews();
		bindListeners();
		mainHandler = new ResponseHandler(this, this);
	}

	private void bindViews() {
		contentInput = (EditText) findViewById(R.id.input_request_content);
		setFocusedEditText(contentInput);
		submitView = (TextView) findViewById(R.id.text_view_submit);
		// Submit starts disabled because the field is empty; the text watcher enables it later.
		CommonUtils.setTextViewClickable(submitView, false);
		contentInput.setHint("写一条说说(140字)");
		contentInput.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
				140) });
		((TextView) findViewById(R.id.text_view_title)).setText("写说说");
	}

	private void bindListeners() {
		findViewById(R.id.view_back).setOnClickListener(this);
		submitView.setOnClickListener(this);
		contentInput.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (contentInput.getText() != null
						&& contentInput.getText().toString().trim().length() > 0) {
					CommonUtils.setTextViewClickable(submitView, true);
				} else {
					CommonUtils.setTextViewClickable(submitView, false);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	@Override
	public void onClick(View view) {
		super.onClick(view);
		switch (view.getId()) {
		case R.id.text_view_submit:
			submitMood();
			break;
		case R.id.view_back:
			handleBack();
			break;
		}
	}

	/**
	 * Always returns true, so the back key is consumed even when a dialog is shown instead of
	 * finishing.
	 */
	private boolean handleBack() {
		// Trimmed text decides: whitespace alone finishes at once, real text asks first, and the
		// negative button just closes the dialog.
		if (contentInput != null
				&& contentInput.getText().toString().trim().length() > 0) {
			dismissDialog();
			alertDialog = DialogHelper.showConfirmDialog(this, "确定放弃发表吗?",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							finish();
						}
					}, new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
						}
					});
			alertDialog.show();
		} else {
			finish();
		}
		return true;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return handleBack();
		} else {
			return super.onKeyUp(keyCode, event);
		}
	}

	private void submitMood() {

		if (checkLogin()) {
			// The length counts untrimmed characters: "ab   " has 5 and is sent.
			if (contentInput.getText().length() < 5) {
				showDialog("说说不少于5个字");
			} else {
				showLoading();
				if (params == null) {
					params = new HashMap();
				}
				ApiRequest request = new ApiRequest(mainHandler, params);
				request.setRequestCode(296);
				HashMap data = new HashMap();
				data.put("content", contentInput.getText().toString());
				ApiClient.postAsyncDefault("https://api.studyapp.example/question/api/add_mood/",
						data, request);
			}
		}
	}

	@Override
	public void onMessage(Message msg) {
		switch (msg.what) {
		case 296:
			showToast("提交成功");
			setResult(Activity.RESULT_OK);
			// The new id is read from the same params map handed to the request. An empty id skips
			// the detail page, but the screen still closes.
			HashMap request = CommonUtils.getMap(params, "add_mood");
			String id = CommonUtils
					.getString(request, "mood_id");
			if (!TextUtils.isEmpty(id)) {
				MoodDetailActivity.start(this,
						id);
			}
			finish();
			break;
		}
	}
	
	/**
	 * Starts this screen from the activity App reports on top, with request code 2, so that
	 * activity receives the RESULT_OK set on success; always returns true.
	 */
	public static boolean openPublish() {
		com.b.a.b.a(App.getInstance().getTopActivity(), "click_short_mood");
		App.getInstance().getTopActivity()
				.startActivityForResult(new Intent(App.getInstance().getTopActivity(), UserPublishMoodActivity.class),
						2);
		return true;
	}

}
