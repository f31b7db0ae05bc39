/*
 * Starts a vote on one answer when its view is clicked, running it on the adapter context's top
 * activity, and passes an AgreeCallback that refreshes this adapter once the answer changes.
 */
package com.ralvovan.adapter;

import android.view.View;

import com.ralvovan.entity.Answer;
import com.ralvovan.interaction.AnswerHelper;

class AgreeClickListener implements View.OnClickListener
{
    /**
     * Package-visible so AgreeCallback can reach the adapter to refresh it.
     */
    final AnswerAdapter adapter;
    
    private final Answer answer;
    
    AgreeClickListener(AnswerAdapter adapter, Answer answer)
    {
        this.adapter = adapter;
        this.answer = answer;
    }
    
    @Override
    public void onClick(View v)
    {
        new AnswerHelper(adapter.context.getTopActivity(), answer, new AgreeCallback(this)).startVote();
    }
}
