/*
 * Refreshes the owning answer list when a vote started from its click listener changes an answer,
 * by telling that listener's adapter its data changed.
 */
package com.ralvovan.adapter;

import com.ralvovan.entity.Answer;
import com.ralvovan.interaction.AnswerHelper;

class AgreeCallback implements AnswerHelper.AnswerUpdateListener
{
    private final AgreeClickListener listener;
    
    AgreeCallback(AgreeClickListener listener)
    {
        this.listener = listener;
    }
    
    @Override
    public void onAnswerChanged(Answer answer)
    {
        listener.adapter.notifyDataSetChanged();
    }
}
