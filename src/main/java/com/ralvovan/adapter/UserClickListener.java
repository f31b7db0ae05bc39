/*
 * Opens the profile of the user who wrote one answer when its view is clicked, navigating with the
 * context given at construction.
 */
package com.ralvovan.adapter;

import android.content.Context;
import android.view.View;

import com.ralvovan.entity.Answer;
import com.ralvovan.interaction.UserProfileNavigator;

class UserClickListener implements View.OnClickListener
{
    private final Context context;
    
    private final Answer answer;
    
    UserClickListener(Context context, Answer answer)
    {
        this.context = context;
        this.answer = answer;
    }
    
    @Override
    public void onClick(View view)
    {
        // The user is read from the answer at click time, not when the listener is built.
        UserProfileNavigator.openUserInfo(context, answer.getUser());
    }
}
