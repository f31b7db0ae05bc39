/*
 * Collects four visa-service answers (country, current state, departure year and purpose) through
 * picker dialogs and posts them to a server. onCreate runs initViews before bindClickListeners
 * because the listeners are attached to the layout fields that initViews fills. onClick routes
 * each layout to its picker and the next button to submit. Submission passes validation, a login
 * check and an advisor check, then either shows a phone-binding dialog with a VerifyResultListener
 * or calls submitRequest directly. The response is delivered to mainHandler, which initHandler
 * sets to an InputActivityHandler.
 */
package com.ralvovan.visaservice;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.ralvovan.R;
import com.ralvovan.base.BaseActivity;
import com.ralvovan.interaction.ApiClient;
import com.ralvovan.interaction.ApiRequest;
import com.ralvovan.storage.UserSession;
import com.ralvovan.ui.BindPhoneDialog;
import com.ralvovan.ui.InterestTagDialog;
import com.ralvovan.ui.ListDialogHelper;
import com.ralvovan.ui.YearDatePickerDialog;
import com.ralvovan.view.ButtonLayout;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;

/**
 * 签证服务输入页面.
 * 输入信息:申请国家,目前状态,出国时间,出国目的.
 */
public class InputActivity extends BaseActivity {

    ButtonLayout countryLayout = null;
    ButtonLayout stateLayout = null;
    ButtonLayout timeLayout = null;
    ButtonLayout purposeLayout = null;
    /**
     * Added to the request as "code" only when non-null; this class itself never assigns it.
     */
    String code = null;
    /**
     * Added to the request as "user_phone" only when non-null.
     */
    String phone = null; // 手机号
    /**
     * Raw map passed to every ApiRequest; submitRequest creates it lazily and reuses it on later
     * submissions.
     */
    private HashMap mExtraRequestParams = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_visa_service_input);

        this.initViews();
        this.bindClickListeners();
        this.initHandler();
    }

    private void bindClickListeners() {
        this.countryLayout.setOnClickListener(this);
        this.stateLayout.setOnClickListener(this);
        this.timeLayout.setOnClickListener(this);
        this.purposeLayout.setOnClickListener(this);
        this.findViewById(R.id.next).setOnClickListener(this);
    }

    public void initViews() {
        this.countryLayout = (ButtonLayout) this.findViewById(R.id.layout_enter_country);
        this.stateLayout = (ButtonLayout) this.findViewById(R.id.layout_enter_state);
        this.timeLayout = (ButtonLayout) this.findViewById(R.id.layout_enter_time);
        this.purposeLayout = (ButtonLayout) this.findViewById(R.id.layout_enter_purpose);

        this.countryLayout.setTextTitle(R.string.visa_country);
        this.stateLayout.setTextTitle(R.string.current_state);
        this.timeLayout.setTextTitle(R.string.visa_time);
        this.purposeLayout.setTextTitle(R.string.visa_purpose);

        // Pre-fills the country with the first saved country tag, if there is one; loadCountryTags
        // is called up to three times here.
        if (InterestTagDialog.loadCountryTags() != null
                && InterestTagDialog.loadCountryTags().size() > 0) {
            this.countryLayout.setTextContent(InterestTagDialog.loadCountryTags().get(0));
        }
    }

    // 初始化Handler.
    @SuppressLint("HandlerLeak")
    private void initHandler() {
        // submitRequest builds its ApiRequest with this handler, so it must be set before any
        // submission.
        this.mainHandler = new InputActivityHandler(this);
    }

    /**
     * Checks country, state, purpose and time in that order and shows a dialog only for the first
     * empty one, e.g. if state and time are both missing, only the state message appears; returns
     * true only when all four have text.
     */
    private boolean validateInput() {
        boolean valid = false;

        if (TextUtils.isEmpty(this.countryLayout.getTextContent())) {
            this.showDialog("您还未选择申请国家");
        } else if (TextUtils.isEmpty(this.stateLayout.getTextContent())) {
            this.showDialog("您还未选择目前状态");
        } else if (TextUtils.isEmpty(this.purposeLayout.getTextContent())) {
            this.showDialog("您还未选择出国目的");
        } else if (TextUtils.isEmpty(this.timeLayout.getTextContent())) {
            this.showDialog("您还未选择出国时间");
        } else {
            valid = true;
        }
        return valid;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.next:
                this.submit();
                break;

            case R.id.layout_enter_country:
                this.showCountryPicker();
                break;

            case R.id.layout_enter_state:
                this.showStatePicker();
                break;

            case R.id.layout_enter_purpose:
                this.showPurposePicker();
                break;

            case R.id.layout_enter_time:
                this.showTimePicker();
                break;

            default:
                break;
        }
    }

    final void openResultPage() {
        Intent intent = new Intent();
        intent.setClass(this, ResultActivity.class);
        this.startActivity(intent);
    }

    private void showTimePicker() {
        // The picker starts at the current year, taken from a Calendar in the China locale; the
        // chosen year comes back through YearSetListener.
        int year = Calendar.getInstance(Locale.CHINA).get(Calendar.YEAR);
        YearSetListener listener = new YearSetListener(this);
        YearDatePickerDialog dialog = new YearDatePickerDialog(this, 3, listener, year);
        dialog.setMinDateToNow();
        dialog.show();
    }

    private void showPurposePicker() {
        ListDialogHelper.showListDialog(this, "出国目的", R.array.abroad_purpose,
                new PurposeSelectListener(this));
    }

    private void showStatePicker() {
        ListDialogHelper.showListDialog(this, "目前状态", R.array.current_state,
                new StateSelectListener(this));
    }

    private void showCountryPicker() {
        ListDialogHelper.showListDialog(this, "选择国家", R.array.intent_country,
                new CountrySelectListener(this));
    }

    /**
     * Stops at the first failing gate: advisors get only a toast and send nothing, and students
     * without a stored mobile number must go through BindPhoneDialog first.
     */
    private void submit() {
        if (!this.validateInput()) {
            return;
        }
        if (!this.checkLogin()) {
            return;
        }

        if (UserSession.getUserInfo().isAdvisor()) {
            this.showToast(R.string.tip_used_for_student);

        } else {
            if (TextUtils.isEmpty(UserSession.getUserInfo().getMobile())) {
                BindPhoneDialog dialog = new BindPhoneDialog(this);
                dialog.setListener(new VerifyResultListener(this));
                dialog.show();
            } else {
                this.submitRequest();
            }
        }
    }

    final void submitRequest() {
        this.showLoading();

        // Created once and then reused, so any entries added to it earlier stay in later requests.
        if (this.mExtraRequestParams == null)
            this.mExtraRequestParams = new HashMap();

        ApiRequest request = new ApiRequest(this.mainHandler, this.mExtraRequestParams);
        request.setRequestCode(247); // 请求码
        // Each layout's displayed text is sent as-is: the state goes as current_grade, the purpose
        // as apply_education and the year as planning_year.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("country", this.countryLayout.getTextContent());
        params.put("current_grade", this.stateLayout.getTextContent());
        params.put("apply_education", this.purposeLayout.getTextContent());
        params.put("planning_year", this.timeLayout.getTextContent());

        if (this.code != null) {
            params.put("code", this.code);
        }
        if (this.phone != null) {
            params.put("user_phone", this.phone);
        }
        // The same channel label is attached to every request from this page.
        params.put("qudao_details", "签证服务");

        String url = "https://api.study-abroad.example/account/api/study_oversea/";
        // The signed POST runs asynchronously, and its result is routed through the ApiRequest to
        // mainHandler rather than returned here.
        ApiClient.postSignedAsync(this.getApplicationContext(), url, params, request);
    }

}
