/*
 * Receives login results posted to the login activity's handler. Codes 200 to 202 hide loading,
 * show the bundled error text and clear the stored session. Code 205 saves the account, its first
 * education entry and the whole reply from the activity's responseCache, requests the study
 * oversea list and closes the screen.
 */
package com.ralvovan.login;

import android.os.Handler;
import android.os.Message;

import com.ralvovan.interaction.SessionRefresher;
import com.ralvovan.util.CommonUtils;
import com.ralvovan.storage.UserSession;

import java.util.ArrayList;
import java.util.HashMap;

class UserLoginHandler extends Handler {
    final UserLoginActivity activity;

    UserLoginHandler(UserLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
        default:
            break;

        case 200:
        case 201:
        case 202:
            activity.hideLoading();
            // Error text arrives in the message's data Bundle under the key errorMessage.
            String s = message.getData().getString("errorMessage");
            activity.showDialog(s);
            // The session is cleared after every failure code, so nothing stored before this login
            // attempt survives it.
            UserSession.clear();
            break;

        case 205:
            activity.showToast("\u767b\u5f55\u6210\u529f");
            ArrayList educationList = CommonUtils.getArrayList(activity.responseCache, "education_experience_list");
            HashMap account = CommonUtils.getMap(activity.responseCache, "account");
            HashMap education;
            // Only the first education entry is kept; a missing or empty list stores null as the
            // education.
            if(educationList == null || educationList.size() == 0 )
                education = null;
            else
                education = (HashMap)educationList.get(0);
            UserSession.saveAccount(account, education);
            UserSession.saveLoginData(activity.responseCache);
            (new SessionRefresher()).requestStudyOverseaList();
            activity.finish();
            break;
        }
    }
}
