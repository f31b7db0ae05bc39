/*
 * Lets a user complete their profile after sign-in by picking a head image, editing the display
 * name and choosing interest tags, then saving. onCreate fills the views from UserSession and
 * InterestTagDialog. It also creates the ResponseHandler that delivers each ApiRequest result to
 * onMessage. Confirm posts request 246, and its reply starts a 253 profile fetch whose result map,
 * profileInfo, is saved to UserSession. Every finish, including the one after a successful save,
 * opens MainActivity first.
 */
package com.ralvovan.login;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvovan.MainActivity;
import com.ralvovan.R;
import com.ralvovan.storage.UserSession;
import com.ralvovan.base.BaseActivity;
import com.ralvovan.interaction.ApiClient;
import com.ralvovan.interaction.ApiRequest;
import com.ralvovan.ui.InterestTagDialog;
import com.ralvovan.ui.ResponseHandler;
import com.ralvovan.userinfo.EditUserHeadImage;
import com.ralvovan.util.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class ConsummatePersonalInfoActivity extends BaseActivity implements ResponseHandler.MessageListener {

    private ImageView headImageView = null;
    TextView intentTextView = null;
    private EditText nameEditText = null;

    /**
     * Set only by an OK result for request 10, to the value EditUserHeadImage.bitmapToBase64
     * returns. It is sent as aws_upload_file, so an empty value means no image goes into the
     * request.
     */
    private String headImagePath;

    /**
     * Handed to the 253 request and read back in onMessage under user_info and
     * education_experience_list. It is created once and then reused.
     */
    private HashMap profileInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cosummate_personal_info);
        // Hides the back view, so the screen is left through btn_finish or a successful save.
        findViewById(R.id.view_back).setVisibility(View.GONE);

        bindViews();
        bindClickListeners();
        loadLocalUserData();
        // mainHandler is assigned after the listeners are bound, but a request needs it only when
        // confirm is tapped, which happens after onCreate returns.
        mainHandler = new ResponseHandler(this, this);
    }

    private void bindViews() {
        headImageView = (ImageView) findViewById(R.id.user_head_image_view);
        nameEditText = (EditText) findViewById(R.id.edit_text);
        intentTextView = (TextView) findViewById(R.id.tv_my_intent);
    }

    private void bindClickListeners() {
        headImageView.setOnClickListener(this);
        intentTextView.setOnClickListener(this);
        findViewById(R.id.btn_confirm).setOnClickListener(this);
        findViewById(R.id.btn_finish).setOnClickListener(this);
    }

    private void loadLocalUserData() {
        nameEditText.setText(UserSession.getUserInfo().getDisplayName());
        intentTextView.setText(InterestTagDialog.getSelectedSummary());
    }

    private void submitProfile() {
        showLoading();
        ApiRequest apiRequest = new ApiRequest(mainHandler);
        apiRequest.setRequestCode(246);
        HashMap<String, Object> params = new HashMap<String, Object>();
        // Only fields with content are put in params, so an unpicked image or a name that is blank
        // after trimming is left out entirely.
        if (!TextUtils.isEmpty(headImagePath)) {
            params.put("aws_upload_file", headImagePath);
        }
        if (!TextUtils.isEmpty(nameEditText.getText().toString().trim())) {
            params.put("user_name", nameEditText.getText().toString().trim());
        }
        ApiClient.postAsync(getApplicationContext(), "https://api.backend.example/account/api/profile_setting/", params, apiRequest);
    }

    private void loadProfile() {
        if (profileInfo == null) {
            profileInfo = new HashMap();
        }
        ApiRequest apiRequest = new ApiRequest(mainHandler, profileInfo);
        apiRequest.setRequestCode(253);
        HashMap params = new HashMap<String, String>();
        ApiClient.postAsync(getApplicationContext(), "https://api.backend.example/account/api/get_profile/", params, apiRequest);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.user_head_image_view:
            // Request code 10 is matched in onActivityResult to pick up the edited image.
            startActivityForResult(new Intent(this, EditUserHeadImage.class), 10);
            break;
        case R.id.tv_my_intent:
            showIntentPicker();
            break;
        case R.id.btn_confirm:
            submitProfile();
            break;
        case R.id.btn_finish:
            finish();
            break;
        default:
            break;
        }
    }

    private void showIntentPicker() {
        // The dialog opens only when checkLogin, inherited from BaseActivity, returns true.
        if (checkLogin()) {
            InterestTagDialog dialog = new InterestTagDialog(this);
            dialog.show();
            dialog.setListener(new PersonalInfoListener(this));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
            case 10:
                // The bitmap comes from EditUserHeadImage's temp storage, not from data.
                // headImagePath is set even when bitmap is null, and only the preview depends on
                // the null check.
                Bitmap bitmap = EditUserHeadImage.loadTempBitmap();
                headImagePath = EditUserHeadImage.bitmapToBase64(bitmap);
                if (bitmap != null) {
                    headImageView.setImageDrawable(new com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer.CircleDrawable(bitmap, 0, 0.0f));
                }
                break;
            default:
                break;
            }
        }
    }

    @Override
    public void finish() {
        // Starts MainActivity before finishing, so every exit from this screen, including the one
        // in onMessage, lands on the main screen.
        startActivity(new Intent(this, MainActivity.class));
        super.finish();
    }

    @Override
    public void onMessage(Message msg) {
        if (246 == msg.what) {
            hideLoading();
            showToast(R.string.edit_success);
            // The temp image is renamed only when a new head image was part of this save.
            if (!TextUtils.isEmpty(headImagePath)) {
                EditUserHeadImage.renameTempToUser();
            }
            // loadProfile posts 253 asynchronously and finish runs right after it, so the 253
            // reply reaches onMessage later, once it arrives.
            loadProfile();
            finish();
        } else if (253 == msg.what) {
            hideLoading();
            HashMap userProfileMap = CommonUtils.getMap(profileInfo, "user_info");
            ArrayList educationExperience = CommonUtils.getArrayList(profileInfo, "education_experience_list");
            // Only the first education entry is stored, and an absent or empty list saves null in
            // its place.
            if (educationExperience != null && educationExperience.size() > 0) {
                UserSession.saveAccount(userProfileMap, (HashMap) educationExperience.get(0));
            } else {
                UserSession.saveAccount(userProfileMap, null);
            }
        }
    }
}
