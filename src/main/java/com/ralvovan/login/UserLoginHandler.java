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

    UserLoginHandler(UserLoginActivity userloginactivity) {
        activity = userloginactivity;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
        default:
            break;

        case 200: // '\310'
        case 201: // '\311'
        case 202: // '\312'
            activity.hideLoading();
            String s = message.getData().getString("errorMessage");
            activity.showDialog(s);
            UserSession.clear();
            break;

        case 205:
            activity.showToast("\u767b\u5f55\u6210\u529f");
            ArrayList arraylist = CommonUtils.getArrayList(activity.responseCache, "education_experience_list");
            HashMap hashmap = CommonUtils.getMap(activity.responseCache, "account");
            HashMap hashmap1;
            if(arraylist == null || arraylist.size() == 0 )
                hashmap1 = null;
            else
                hashmap1 = (HashMap)arraylist.get(0);
            UserSession.saveAccount(hashmap, hashmap1);
            UserSession.saveLoginData(activity.responseCache);
            (new SessionRefresher()).requestStudyOverseaList();
            activity.finish();
            break;
        }
    }
}
