/*
 * Refreshes the answer list after a comment entered through CommentClickListener changes an
 * answer, by notifying that listener's adapter that its data changed.
 */
package com.ralvovan.adapter;

import com.ralvovan.entity.Answer;
import com.ralvovan.interaction.AnswerHelper;

class CommentCallback implements AnswerHelper.AnswerUpdateListener
{
    private final CommentClickListener listener;
    
    CommentCallback(CommentClickListener listener)
    {
        this.listener = listener;
    }
    
    @Override
    public void onAnswerChanged(Answer answer)
    {
        listener.adapter.notifyDataSetChanged();
    }
}
