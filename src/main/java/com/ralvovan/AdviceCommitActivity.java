/*
 * Shows a one-box feedback form and posts its text to the server in the background, with a loading
 * state while the reply is pending. onCreate finds the views, wires the click and text-change
 * listeners, then installs the FeedbackHandler as mainHandler. submitFeedback hands that handler
 * to the request, so it must already be set when Submit is tapped.
 */
package com.ralvovan;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ralvovan.base.BaseActivity;
import com.ralvovan.interaction.ApiClient;
import com.ralvovan.interaction.ApiRequest;

import java.util.HashMap;

/**
 * 意见反馈
 */
public class AdviceCommitActivity extends BaseActivity {
	
	EditText feedbackEdit = null;
	TextView submitView = null;
	
	private TextView titleView = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_commit_advice);
		initViews();
		bindListeners();
		initHandler();
	}
	
	private void bindListeners() {
		submitView.setOnClickListener(this);
		findViewById(R.id.view_back).setOnClickListener(this);
		feedbackEdit.addTextChangedListener(new AdviceTextWatcher(this));
	}
	
	public void initViews() {
		feedbackEdit = (EditText) findViewById(R.id.modify_answer_edit_text);
		submitView = (TextView) findViewById(R.id.text_view_submit);
		titleView = (TextView) findViewById(R.id.text_view_title);
		setFocusedEditText(feedbackEdit);
		titleView.setText(R.string.advise);
	}
	
	
	@SuppressLint("HandlerLeak")
	private void initHandler() {
		mainHandler = new FeedbackHandler(this);
	}
	
	private void submitFeedback() { // 提交
		showLoading();
		
		// Empty map passed to the request as the container for the reply data; request code 234
		// lets the handler tell this reply apart.
		HashMap map = new HashMap();
		ApiRequest request = new ApiRequest(mainHandler, map);
		request.setRequestCode(234);
		// 设置参数
		HashMap params = new HashMap();// 参数容器
		
		// 参数配置
		params.put("feedback", feedbackEdit.getText().toString());
		
		ApiClient.postAsync(getApplicationContext(), "http://api.app.example/about/api/feedback/", params, request);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.text_view_submit:
			if (checkLogin()) {
				// Only zero-length text is refused here, so text made only of spaces still goes
				// through; when checkLogin fails nothing more happens on this tap.
				if (feedbackEdit.getText().toString().length() > 0) {
					submitFeedback();
				} else {
					showToast("不能提交空意见");
				}
			}
			break;
		case R.id.view_back:
			finish();
			break;
		}
	}
	
}
