/*
 * Handles result messages for FragmentItem4. Codes 195 and 196 show the error text and redirect to
 * login, while codes 200 to 202 only show the error. Code 240 syncs the stored session with the
 * fragment's requestParams and then redraws the user info. The activity is checked only before the
 * login redirect, so the loading and toast calls run in every handled case.
 */
package com.ralvovan.fragment;

import android.os.Handler;
import android.os.Message;

import com.ralvovan.storage.UserSession;
import com.ralvovan.base.BaseActivity;
import com.ralvovan.util.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;

class FragmentItem4Handler extends Handler {
    final FragmentItem4 fragment;

    FragmentItem4Handler(FragmentItem4 fragmentItem4) {
        super();
        this.fragment = fragmentItem4;
    }

    @Override
    public void handleMessage(Message msg) {
        String message;
        switch (msg.what) {
            case 195:
            case 196:
                this.fragment.hideLoading();
                message = msg.getData().getString("errorMessage");
                this.fragment.showToast(message);
                // gotoLogin needs the activity cast to BaseActivity, so the redirect is skipped
                // when the fragment has no activity.
                if (this.fragment.getActivity() != null) {
                    ((BaseActivity) this.fragment.getActivity()).gotoLogin();
                }
                break;
            case 200:
            case 201:
            case 202:
                this.fragment.hideLoading();
                message = msg.getData().getString("errorMessage");
                this.fragment.showToast(message);
                break;
            case 240:
                this.fragment.hideLoading();
                ArrayList educationExperienceList;
                HashMap educationInfo;
                // When logged in, requestParams is the response used to update the stored account.
                // Otherwise any cached response is cleared and userInfo is nulled, so showUserInfo
                // sees no user.
                if (UserSession.isLoggedIn()) {
                    HashMap userInfo = CommonUtils.getMap(this.fragment.requestParams, "user_info");
                    educationExperienceList = CommonUtils.getArrayList(this.fragment.requestParams, "education_experience_list");
                    // Only the first education entry is stored, and a missing or empty list saves
                    // the account with null education info.
                    if (educationExperienceList == null || educationExperienceList.size() == 0) {
                        educationInfo = null;
                    } else {
                        educationInfo = (HashMap) educationExperienceList.get(0);
                    }
                    UserSession.saveAccount(userInfo, educationInfo);
                    UserSession.saveLoginData(this.fragment.requestParams);
                    // userInfo is read back from UserSession after both saves, so the fragment
                    // shows the stored values.
                    this.fragment.userInfo = UserSession.getUserInfo();
                } else {
                    if (this.fragment.requestParams != null) {
                        this.fragment.requestParams.clear();
                    }
                    this.fragment.userInfo = null;
                }
                this.fragment.showUserInfo();
                break;
            default:
                break;
        }
    }
}
