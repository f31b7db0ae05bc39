/*
 * Screen for editing the user's education record: school, major, academic level and entry year,
 * each shown in a ButtonLayout. On creation it binds the views, sets titles and prefills any
 * non-empty values from the session's UserInfo. School and major are edited in
 * EditUserInfoDetailsActivity, whose reply returns through onActivityResult under request codes 2
 * and 3. Level comes from a list dialog and year from a year picker, each through a listener given
 * this activity. Submit posts all four values asynchronously, with the reply routed to
 * mainHandler.
 */
package com.ralvovan.userinfo;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.ralvovan.R;
import com.ralvovan.base.BaseActivity;
import com.ralvovan.entity.UserInfo;
import com.ralvovan.interaction.ApiClient;
import com.ralvovan.interaction.ApiRequest;
import com.ralvovan.storage.UserSession;
import com.ralvovan.ui.ListDialogHelper;
import com.ralvovan.ui.YearDatePickerDialog;
import com.ralvovan.view.ButtonLayout;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;

public class EditUserEducationActivity extends BaseActivity {
    private UserInfo userInfo;
    private ButtonLayout majorLayout;
    private ButtonLayout schoolLayout;

    private Button resetButton;
    
    ButtonLayout enterSchoolLayout;
    ButtonLayout gradeLayout;
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	super.onActivityResult(requestCode, resultCode, data);
    	// Only successful results are applied, and the request code picks the field to match
    	// openEditor's codes; any other code is ignored. If no Intent came back, str stays null
    	// and that null is passed on.
    	if (resultCode == RESULT_OK) {
    		String str = null;
    		if (data != null) {
				Bundle b = data.getExtras(); // data为B中回传的Intent 
				str = b.getString("editContent");//str即为回传的值 
    		}
			switch(requestCode) {
			case 2:
				schoolLayout.setTextContent(str);
				break;
			case 3:
				majorLayout.setTextContent(str);
				break;
			}
    	}
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_education);
        // findViews must run first, because the title, prefill and listener steps all dereference
        // the layout fields it assigns.
        findViews();
        initTitles();
        fillFromUserInfo();
        bindClickListeners();
        initHandler();
    }
    
    @SuppressLint("HandlerLeak") 
    private void initHandler() {
        mainHandler = new EducationHandler(this);
    }
    
    private void initTitles() {
        schoolLayout.setTextTitle(getResources().getString(R.string.layout_userschool));
        majorLayout.setTextTitle(getResources().getString(R.string.layout_usermajor));
        gradeLayout.setTextTitle(getResources().getString(R.string.layout_usergrade));
        enterSchoolLayout.setTextTitle(getResources().getString(R.string.layout_userenter));
    }
    
    private void bindClickListeners() {
        // The activity is the single click listener for all six views, and onClick dispatches by
        // view id.
        findViewById(R.id.text_view_submit).setOnClickListener(this);
        resetButton.setOnClickListener(this);
        
        schoolLayout.setOnClickListener(this);
        majorLayout.setOnClickListener(this);
        gradeLayout.setOnClickListener(this);
        enterSchoolLayout.setOnClickListener(this);
    }

    private void findViews() {
        resetButton = (Button) findViewById(R.id.btn_reset);
        
        schoolLayout = (ButtonLayout) findViewById(R.id.layout_school);
        majorLayout = (ButtonLayout) findViewById(R.id.layout_major);
        gradeLayout = (ButtonLayout) findViewById(R.id.layout_grade);
        enterSchoolLayout = (ButtonLayout) findViewById(R.id.layout_enter_school);
    }
    @Override
    public void onClick(View v) {
        // The base class sees every click before the id switch; ids not listed here do nothing
        // further.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.text_view_submit:
                submitEducation();
                break;
            case R.id.layout_school:
            	openEditor(getResources().getString(R.string.layout_userschool), schoolLayout.getTextContent(), "layout_userschool");
                break;
            case R.id.layout_major:
            	openEditor(getResources().getString(R.string.layout_usermajor), majorLayout.getTextContent(), "layout_usermajor");
                break;
            case R.id.layout_grade:
            	showAcademicDialog();
                break;
            case R.id.layout_enter_school:
            	showEnterYearDialog();
                break;
            case R.id.btn_reset:
            	resetForm();
            	break;
            default:
                break;
        }
    }
    
    private void showEnterYearDialog() {
    	// The picker opens on the current year, read from a China-locale calendar; the chosen year
    	// goes to YearSetListener.
    	Calendar calendar = Calendar.getInstance(Locale.CHINA);
    	int year = calendar.get(Calendar.YEAR);
    	
    	YearSetListener listener = new YearSetListener(this);
    	YearDatePickerDialog dialog = new YearDatePickerDialog(this, 
    			DatePickerDialog.THEME_HOLO_LIGHT, listener, year);
    	dialog.show();
	}

	private void showAcademicDialog() {
    	AcademicChoiceListener listener = new AcademicChoiceListener(this);
		// Options come from the R.array.academic resource, and the selection goes to
		// AcademicChoiceListener.
		ListDialogHelper.showListDialog(this, "选择学历", R.array.academic, listener);
    }
    
    /**
     * Clears only the four displayed values; nothing is sent or saved until submit.
     */
    private void resetForm() {
    	schoolLayout.setTextContent("");
    	majorLayout.setTextContent("");
    	gradeLayout.setTextContent("");
    	enterSchoolLayout.setTextContent("");
    }
    
    
    private void submitEducation() {
    	// Loading is shown before the asynchronous post, and the reply is delivered to mainHandler
    	// tagged with request code 250.
    	showLoading();
    	ApiRequest request = new ApiRequest(mainHandler);
    	request.setRequestCode(250);
        HashMap<String, String> params = new HashMap<String, String>();

        // education_id is added only when the session user already has a non-empty one, while the
        // four field values are always sent, empty strings included.
        if(!TextUtils.isEmpty(UserSession.getUserInfo().getEducationId())) {
        	params.put("education_id", UserSession.getUserInfo().getEducationId());
        }
        params.put("school_name", schoolLayout.getTextContent());
        // Parameter names differ from the views: major goes as departments, entry year as
        // education_years and the grade view as academic.
        params.put("departments", majorLayout.getTextContent());
        params.put("education_years", enterSchoolLayout.getTextContent());
        params.put("academic", gradeLayout.getTextContent());
        ApiClient.postAsync(getApplicationContext(),"http://api.appserver.example/account/api/add_edu/", params, request);
    }
    
    private void openEditor(String title, String content, String sendType) {
        Intent intent = new Intent(this, EditUserInfoDetailsActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("content", content);
        // sendType selects request code 2 for school or 3 for major, which onActivityResult maps
        // back to the same layout; any other string starts nothing.
        switch(sendType) {
        case "layout_userschool":
        	startActivityForResult(intent, 2);
        	break;
        case "layout_usermajor":
        	startActivityForResult(intent, 3);
        	break;
        }
    }
    
    private void fillFromUserInfo() {
    	
        // Only non-empty session values overwrite the layouts, so other fields keep what they
        // held, and userInfo stays null when the session has no user.
        if(UserSession.getUserInfo()!=null){
            userInfo = UserSession.getUserInfo();
            if (!TextUtils.isEmpty(userInfo.getSchool())) {
            	schoolLayout.setTextContent(userInfo.getSchool());
            }
            if (!TextUtils.isEmpty(userInfo.getMajor())) {
            	majorLayout.setTextContent(userInfo.getMajor());
            }
            if (!TextUtils.isEmpty(userInfo.getGrade())) {
            	gradeLayout.setTextContent(userInfo.getGrade());
            }
            if (!TextUtils.isEmpty(userInfo.getEducationYears())) {
            	enterSchoolLayout.setTextContent(userInfo.getEducationYears());
            }
        }
    }

	/**
	 * Returns the current school text under the editContent key, the same key onActivityResult
	 * reads, then closes this screen.
	 */
	final void finishWithSchool() {
		Intent intent = new Intent(this, EditUserPageActivity.class);
		intent.putExtra("editContent", schoolLayout.getTextContent());
	    this.setResult(RESULT_OK, intent);
	    finish();
	}
}
