/*
 * Background thread that reads a cached string from UserSession and passes it to the callback's
 * deliverCache. The key is "counselor_info_cache" plus activity.counselorId.
 */
package com.ralvovan.userinfo;

import com.ralvovan.interaction.ApiRequest;
import com.ralvovan.storage.UserSession;

/**
 * 申请顾问-顾问信息、动态、标签
 */
class StudentInfoLoadThread extends Thread
{
    final StudentInfoActivity activity;

    private final ApiRequest callback;

    StudentInfoLoadThread(StudentInfoActivity activity, ApiRequest callback)
    {
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void run()
    {
        // Example: a counselorId of 42 reads the key "counselor_info_cache42".
        callback.deliverCache(UserSession.getString("counselor_info_cache" + activity.counselorId));
    }
}
