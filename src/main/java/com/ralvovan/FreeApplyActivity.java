/*
 * Collects a study-abroad plan of country, degree, current grade and year through four picker
 * buttons, checks it, and posts it to the server for a logged-in, non-advisor user who has a
 * mobile number on record. Country and degree start out with the first saved interest tags, if
 * there are any. savePlan stores year, country and degree in UserSession. refreshPlanResult reads
 * them back on every resume and shows either the input layout or a one-line plan summary. Picker
 * choices, phone binding and the server response are handled by separate listener and handler
 * classes that are given this activity.
 */
package com.ralvovan;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.b.a.b;
import com.ralvovan.base.BaseActivity;
import com.ralvovan.interaction.ApiClient;
import com.ralvovan.interaction.ApiRequest;
import com.ralvovan.storage.UserSession;
import com.ralvovan.ui.BindPhoneDialog;
import com.ralvovan.ui.InterestTagDialog;
import com.ralvovan.ui.ListDialogHelper;
import com.ralvovan.ui.YearDatePickerDialog;
import com.ralvovan.ui.abroadplan.ScanProcess;
import com.ralvovan.view.ButtonLayout;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;

/**
 * 自助留学
 * 
 */
public class FreeApplyActivity extends BaseActivity {
    private View layoutInput = null;
    private View layoutResult = null;
    ButtonLayout countryButton = null;
    ButtonLayout degreeButton = null;
    ButtonLayout timeButton = null;
    ButtonLayout gradeButton = null;

    /**
     * Sent with the apply request only when non-null. Both fields are package-visible and are not
     * assigned anywhere in this class.
     */
    String code = null;
    String phone = null;
    /**
     * Created on the first apply and reused as the result map for every later apply request.
     */
    private HashMap params = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_free_apply);
        bindViews();
        bindListeners();
        initHandler();
    }

    private void bindViews() {
        layoutInput = findViewById(R.id.layout_input);
        layoutResult = findViewById(R.id.layout_result);
        countryButton = (ButtonLayout) layoutInput
                .findViewById(R.id.layout_enter_country);
        degreeButton = (ButtonLayout) layoutInput
                .findViewById(R.id.layout_enter_degree);
        timeButton = (ButtonLayout) layoutInput
                .findViewById(R.id.layout_enter_time);
        gradeButton = (ButtonLayout) layoutInput
                .findViewById(R.id.layout_enter_grade);
        countryButton.setTextTitle(R.string.abroad_plan_intent_hint_country);
        degreeButton.setTextTitle(R.string.apply_project_no);
        timeButton.setTextTitle(R.string.abroad_plan_intent_hint_time);
        gradeButton.setTextTitle(R.string.abroad_plan_intent_hint_grade);
        // The country tag is shown only when the tag list is non-null and non-empty; the degree
        // tag below follows the same rule.
        if (InterestTagDialog.loadCountryTags() != null
                && InterestTagDialog.loadCountryTags().size() > 0) {
            countryButton.setTextContent(InterestTagDialog.loadCountryTags()
                    .get(0));
        }
        if (InterestTagDialog.loadProjectTags() != null
                && InterestTagDialog.loadProjectTags().size() > 0) {
            degreeButton.setTextContent(InterestTagDialog.loadProjectTags()
                    .get(0));
        }

    }

    private void bindListeners() {
        countryButton.setOnClickListener(this);
        degreeButton.setOnClickListener(this);
        timeButton.setOnClickListener(this);
        gradeButton.setOnClickListener(this);
        layoutInput.findViewById(R.id.next).setOnClickListener(this);
        layoutResult.findViewById(R.id.view_scan_process)
                .setOnClickListener(this);
    }

    @SuppressLint("HandlerLeak")
    private void initHandler() {
        mainHandler = new PlanResultHandler(this);
    }

    /**
     * Grade is not stored. After saving, refreshPlanResult switches to the summary if the user is
     * logged in and all three values are non-empty.
     */
    final void savePlanAndRefresh() {
        savePlan(timeButton.getTextContent(), countryButton.getTextContent(),
                degreeButton.getTextContent());
        refreshPlanResult();
    }

    /**
     * Fields are checked in a fixed order: country, degree, grade, time. Only the first empty one
     * gets a toast, so the user sees one message per tap.
     */
    private boolean validateInput() {
        boolean valid = false;
        if (TextUtils.isEmpty(countryButton.getTextContent())) {
            showToast("您还未选择申请国家");
        } else if (TextUtils.isEmpty(degreeButton.getTextContent())) {
            showToast("您还未选择申请学历");
        } else if (TextUtils.isEmpty(gradeButton.getTextContent())) {
            showToast("您还未选择就读年级");
        } else if (TextUtils.isEmpty(timeButton.getTextContent())) {
            showToast("您还未选择留学时间");
        } else {
            valid = true;
        }
        return valid;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        case R.id.next:
            attemptSubmit();
            break;
        case R.id.view_scan_process:
            openScanProcess();
            break;
        case R.id.layout_enter_country:
            showCountryPicker();
            break;
        case R.id.layout_enter_time:
            showYearPicker();
            break;
        case R.id.layout_enter_degree:
            showDegreePicker();
            break;
        case R.id.layout_enter_grade:
            showGradePicker();
            break;

        default:
            break;
        }
    }

    private void openScanProcess() {
        startActivity(new Intent(this, ScanProcess.class));
    }

    private void showYearPicker() {
        // Today's year, taken from a China-locale calendar, is passed as the dialog's starting
        // year.
        Calendar calendar = Calendar.getInstance(Locale.CHINA);
        int year = calendar.get(Calendar.YEAR);
        YearDatePickerDialog yearPickerDialog = new YearDatePickerDialog(this,
                3, new YearSelectListener(this), year);
        yearPickerDialog.setMinDateToNow();
        yearPickerDialog.show();
    }

    private void showGradePicker() {
        ListDialogHelper.showListDialog(this, "选择年级",
                R.array.intent_grade, new GradeSelectListener(this));
    }

    private void showDegreePicker() {
        ListDialogHelper.showListDialog(this, "选择学历",
                R.array.abroad_degree, new DegreeSelectListener(this));
    }

    private void showCountryPicker() {
        ListDialogHelper.showListDialog(this, "选择国家",
                R.array.intent_country, new CountrySelectListener(this));
    }

    /**
     * b.a runs before any check, so it happens on every tap, even when validation fails. The
     * remaining steps stop at the first unmet condition: input, login, advisor role, then mobile
     * number. A user without a mobile number gets BindPhoneDialog instead of a request, with
     * LoginCallback as its listener.
     */
    private void attemptSubmit() {
        b.a(this, "click_getplan");
        if (!validateInput()) {
            return;
        }
        if (!checkLogin()) {
            return;
        }
        if (UserSession.getUserInfo().isAdvisor()) {
            showToast(R.string.tip_used_for_student);
        } else {
            if (TextUtils.isEmpty(UserSession.getUserInfo().getMobile())) {
                BindPhoneDialog bindDialog = new BindPhoneDialog(this);
                bindDialog.setListener(new LoginCallback(this));
                bindDialog.show();
            } else {
                requestApply();
            }
        }
    }

    /**
     * Package-private and final, so other classes in this package, such as the phone-binding
     * callback, can send the apply request. The loading indicator is shown before the asynchronous
     * post starts. The four plan fields are sent as their displayed text, and qudao_details is a
     * fixed value.
     */
    final void requestApply() {
        if (params == null) {
            params = new HashMap();
        }
        showLoading();
        ApiRequest request = new ApiRequest(mainHandler, params);
        request.setRequestCode(247);
        HashMap paramsMap = new HashMap();
        paramsMap.put("country", countryButton.getTextContent());
        paramsMap.put("apply_education", degreeButton.getTextContent());
        paramsMap.put("current_grade", gradeButton.getTextContent());
        paramsMap.put("planning_year", timeButton.getTextContent());

        if (code != null) {
            paramsMap.put("code", code);
        }

        if (phone != null) {
            paramsMap.put("user_phone", phone);
        }

        paramsMap.put("qudao_details", "留学申请");

        ApiClient.postAsync(getApplicationContext(), "http://api.app.example/account/api/study_oversea/",
                paramsMap, request);
    }

    /**
     * The input form is shown when the user is logged out or any stored value is empty. Otherwise
     * the summary reads: the year followed by 年, then country, degree and 留学 in red, then 方案已生成.
     * The null check skips all of this if the views have not been bound.
     */
    private void refreshPlanResult() {
        if (layoutInput != null) {
            String country = UserSession.getString("plan_country");
            String degree = UserSession.getString("plan_degree");
            String year = UserSession.getString("plan_year");
            if (!UserSession.isLoggedIn() || TextUtils.isEmpty(country)
                    || TextUtils.isEmpty(degree) || TextUtils.isEmpty(year)) {
                layoutInput.setVisibility(View.VISIBLE);
                layoutResult.setVisibility(View.GONE);
            } else {
                layoutInput.setVisibility(View.GONE);
                layoutResult.setVisibility(View.VISIBLE);
                TextView resultTextView = (TextView) layoutResult
                        .findViewById(R.id.text_view_result);
                resultTextView.setText(Html.fromHtml(year + "年" + "<font color='red'>"
                        + country + degree + "留学" + "</font>方案已生成"));
            }
        }
    }

    @Override
    public void onResume() {
        // Runs on every return to the screen, so a plan saved or a login completed elsewhere is
        // reflected before the activity resumes.
        refreshPlanResult();
        super.onResume();
    }

    /**
     * Static, so it can be called without an instance. The keys written here are the ones
     * refreshPlanResult reads.
     */
    public static void savePlan(String year, String country, String degree) {
        UserSession.putString("plan_year", year);
        UserSession.putString("plan_country", country);
        UserSession.putString("plan_degree", degree);
    }
}
