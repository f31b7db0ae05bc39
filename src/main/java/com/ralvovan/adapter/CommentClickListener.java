/*
 * Opens comment input for one answer when clicked, passing a CommentCallback so the adapter
 * redraws once the answer changes.
 */
package com.ralvovan.adapter;

import android.view.View;

import com.ralvovan.entity.Answer;
import com.ralvovan.interaction.AnswerHelper;

class CommentClickListener implements View.OnClickListener
{
    /**
     * Package-visible so CommentCallback can reach the adapter to refresh it.
     */
    final AnswerAdapter adapter;
    
    private final Answer answer;
    
    CommentClickListener(AnswerAdapter adapter, Answer answer)
    {
        this.adapter = adapter;
        this.answer = answer;
    }
    
    @Override
    public void onClick(View view)
    {
        AnswerHelper.showCommentInput(answer, null, false, new CommentCallback(this));
    }
}
