/*
 * Lets a user write a question, optionally pick a teacher to address it to, and pass the text on
 * to a tag-choosing screen. onCreate binds the views and then the listeners, and a text watcher
 * keeps the submit button enabled only while the trimmed input is non-empty. The teacher's name
 * and uid come back through request code 2 and are kept in fields until submit forwards them with
 * the content. Result code 3 from the tag screen closes this screen as well. The title-bar back
 * view and the back key share one exit path that asks for confirmation when text has been typed.
 */
package com.ralvovan;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.ralvovan.storage.UserSession;
import com.ralvovan.base.App;
import com.ralvovan.base.BaseActivity;
import com.ralvovan.counselor.ChooseTeacherActivity;
import com.ralvovan.util.CommonUtils;
import com.ralvovan.util.DialogHelper;

public class UserRequestActivity extends BaseActivity {
	EditText contentInput;
	TextView submitView = null;
	private TextView teacherButton;
	private String userName;
	/**
	 * Stays null until a teacher is picked, and is still put into the submit intent as "uid" in
	 * that case.
	 */
	private String uid;
	private TextView titleView;

	/**
	 * Request codes 2 and 3 match those used in chooseTeacher and submitQuestion; results other
	 * than RESULT_OK change nothing here.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 2:
				Bundle extras = data.getExtras();
				userName = extras.getString("user_name");
				uid = extras.getString("uid");
				titleView.setText("向" + userName + "提问");
				break;
			case 3:
				// Once the tag screen reports success, the question has moved on, so the compose
				// screen closes too.
				finish();
				break;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_request);
		bindViews();
		bindListeners();
	}

	private void bindViews() {
		contentInput = (EditText) findViewById(R.id.input_request_content);
		teacherButton = (TextView) findViewById(R.id.btn_request_for_teacher);
		titleView = (TextView) findViewById(R.id.text_view_title);
		Resources res = getResources();
		teacherButton.setText(Html.fromHtml("<u>"
				+ res.getString(R.string.request_for_teacher) + "</u>"));
		setFocusedEditText(contentInput);
		submitView = (TextView) findViewById(R.id.text_view_submit);
		// Submit starts disabled because the input starts empty.
		CommonUtils.setTextViewClickable(submitView, false);
	}

	private void bindListeners() {
		findViewById(R.id.view_back).setOnClickListener(this);
		submitView.setOnClickListener(this);
		teacherButton.setOnClickListener(this);
		contentInput.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Whitespace-only text counts as empty, so "   " leaves submit disabled.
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
			submitQuestion();
			break;
		case R.id.btn_request_for_teacher:
			chooseTeacher();
			break;
		case R.id.view_back:
			handleBack();
			break;
		}
	}

	/**
	 * Always returns true, so the back key is treated as consumed whichever branch runs.
	 */
	private boolean handleBack() {
		if (contentInput != null
				&& contentInput.getText().toString().trim().length() > 0) {
			// Any dialog already showing is dismissed before alertDialog is replaced, so it is not
			// left on screen.
			dismissDialog();
			alertDialog = DialogHelper.showConfirmDialog(this, "确定放弃此次提问吗?",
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

	private void chooseTeacher() {
		startActivityForResult(new Intent(this, ChooseTeacherActivity.class),
				2);
	}

	private void submitQuestion() {

		// Only goes on when the base class's checkLogin returns true.
		if (checkLogin()) {
			if (UserSession.isLoggedIn()
					&& UserSession.getUserInfo().isAdvisor()) {
				showToast("顾问不能提问");
			} else {
				// Counts untrimmed characters: "abcd" (4) shows the dialog, while "abcde" (5) goes
				// on to the tag screen.
				if (contentInput.getText().length() < 5) {
					showDialog("发布问题内容不少于5个字");
				} else {
					Intent intent = new Intent(this, ChooseTagActivity.class);
					intent.putExtra("uid", uid);
					intent.putExtra("question_content", contentInput.getText()
							.toString());
					startActivityForResult(intent,3);
				}
			}

		}
	}

	/**
	 * Static entry point, called from any screen, that uses the current top activity as context.
	 * It returns whether the compose screen was started, and it refuses advisors, null-checking
	 * the user info first.
	 */
	public static boolean openRequest() {
		BaseActivity topActivity = App.getInstance().getTopActivity();
		com.b.a.b.a(topActivity, "click_ask");
		if (UserSession.isLoggedIn()
				&& UserSession.getUserInfo() != null
				&& UserSession.getUserInfo().isAdvisor()) {
			topActivity.showToast("顾问不能提问");
			return false;
		} else {
			topActivity.startActivity(new Intent(topActivity,
					UserRequestActivity.class));
			return true;
		}

	}

}
