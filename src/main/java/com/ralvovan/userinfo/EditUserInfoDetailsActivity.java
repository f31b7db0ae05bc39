/*
 * Edits one profile text field, chosen by the title extra, and either posts it to the profile
 * setting endpoint or hands it back to the caller. The title decides the length cap on the
 * prefilled text, whether email validation runs, and which single form key carries the value.
 * Titles matching the layout_userschool, layout_usermajor and layout_userenter resources skip the
 * network and send the handler message 250. Other titles post asynchronously with request code
 * 246, and finishWithContent returns the edited text as the caller's result.
 */
package com.ralvovan.userinfo;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ralvovan.R;
import com.ralvovan.base.BaseActivity;
import com.ralvovan.interaction.ApiClient;
import com.ralvovan.interaction.ApiRequest;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@SuppressLint("HandlerLeak") 
public class EditUserInfoDetailsActivity extends BaseActivity {

    TextView submitView;
    EditText contentEdit;
	TextView wordCountView;

	private String content;
	private TextView titleView;
	
	String title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_userinfo_details);
		initViews();
		initHandler();
		bindListeners();
	}
	
	public void initViews() {
		titleView = (TextView)findViewById(R.id.text_view_title);
		submitView = (TextView)findViewById(R.id.text_view_submit);
		contentEdit = (EditText)findViewById(R.id.input_edit_content);
		wordCountView = (TextView)findViewById(R.id.btn_word_num);
		this.setFocusedEditText(contentEdit);
		if(null!=getIntent().getExtras()&&getIntent().getExtras().containsKey("title")){
			title = getIntent().getExtras().getString("title");
			titleView.setText(title);
			if("签名".equalsIgnoreCase(title)) {
				content = getIntent().getExtras().getString("content");
				// Signatures prefill at most 15 characters, so a 20-character one shows only its
				// first 15.
				if(content.length() > 15) {
					contentEdit.setText(content.substring(0, 15));
				} else {
					contentEdit.setText(content);
				}
			} else if("用户名".equalsIgnoreCase(title)){
				content = getIntent().getExtras().getString("content");
				// User names prefill at most 7 characters.
				if(content.length() > 7) {
					contentEdit.setText(content.substring(0, 7));
				} else {
					contentEdit.setText(content);
				}
			} else {
				content = getIntent().getExtras().getString("content");
				contentEdit.setText(content);
			}
		}
	}
	
	private void initHandler() {
		mainHandler = new UserInfoHandler(this);
	}

	private void bindListeners() {
	    submitView.setOnClickListener(this);
	    // Puts the cursor after the prefilled text so typing appends to it.
	    contentEdit.setSelection(contentEdit.getText().length());
	    contentEdit.addTextChangedListener(new ContentTextWatcher(this));
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			case R.id.text_view_submit:
				submit();
				break;
		}
	}

	private void submit() {
		// Only the email title can fail validation here.
		if(!isValidInput()) {
			showDialog("邮箱格式不正确!");
			return;
		}
		if(getResources().getString(R.string.layout_userschool)
				.equalsIgnoreCase(title) || getResources().getString(R.string.layout_usermajor)
				.equalsIgnoreCase(title) || getResources().getString(R.string.layout_userenter)
				.equalsIgnoreCase(title)) {
			// These fields send no request; the handler receives message 250 instead.
			mainHandler.sendEmptyMessage(250);
		} else {
			ApiRequest request = new ApiRequest(mainHandler);
			request.setRequestCode(246);
	        HashMap<String, String> params = new HashMap<String, String>();
	        // Each known title shows the loading indicator and adds one trimmed value under its
	        // own key, matching its param name. Any other title posts an empty map without the
	        // indicator.
	        switch(title){
	        case "顾问介绍":
	        	showLoading();
	        	params.put("personal_description", contentEdit.getText().toString().trim());
	        	break;
	        case "用户名":
	        	showLoading();
	        	params.put("user_name", contentEdit.getText().toString().trim());
	        	break;
	        case "签名":
	        	showLoading();
	        	params.put("signature", contentEdit.getText().toString().trim());
	        	break;
	        case "QQ":
	        	showLoading();
	        	params.put("qq", contentEdit.getText().toString().trim());
	        	break;
	        case "邮箱":
	        	showLoading();
	        	params.put("common_email", contentEdit.getText().toString().trim());
	        	break;
	        }
	        ApiClient.postAsync(getApplicationContext(),"http://api.appserver.example/account/api/profile_setting/", params, request);
		}
	}
	
	private boolean isValidInput() {
		if("邮箱".equalsIgnoreCase(title)) {
			Pattern pattern = Pattern.compile("^[A-Za-z0-9]([\\w\\.]*[a-zA-Z0-9])?@[A-Za-z0-9_-]+(\\.[A-Za-z0-9_-]+)*\\.([A-Za-z]{2,})");
			String emailInput = contentEdit.getText().toString().trim();  
			Matcher matcher = pattern.matcher(emailInput);
			if(!matcher.matches()) {
				return false;
			}
		}
		return true;
	}

	final void finishWithContent() {
		// Unlike submit, this returns the text untrimmed under the editContent key.
		content = contentEdit.getText().toString();
		Intent intent = new Intent(this, EditUserPageActivity.class);
		intent.putExtra("editContent", content);
	    this.setResult(RESULT_OK, intent);
	    finish();
	}
}
