/*
 * Fills the template pull-to-refresh list with questions: the hooks give the API path and response
 * key, parse each row into a Question and show them in a QuestionSearchAdapter. Tapping a row
 * opens QuestionDetailActivity for that question.
 */
package com.ralvovan.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.ralvovan.QuestionDetailActivity;
import com.ralvovan.adapter.QuestionSearchAdapter;
import com.ralvovan.entity.Question;
import com.ralvovan.entity.QuestionParser;
import com.ralvovan.list.PullRefreshTempleteFragment;
import com.ralvovan.pulllayout.PullLayoutAdapter;
import com.ralvovan.util.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class FollowByQuestionFragment extends PullRefreshTempleteFragment {

    public static FollowByQuestionFragment newInstance(Bundle args) {
        FollowByQuestionFragment frag = new FollowByQuestionFragment();
        return frag;
    }

    @Override
    protected String getApiPath() {
        return "home/api/focus_question_list/";
    }

    @Override
    protected String getDataKey() {
        return "focus_question_list";
    }

    @Override
    protected PullLayoutAdapter createAdapter(ArrayList data) {
        return new QuestionSearchAdapter(data);
    }

    @Override
    protected ArrayList parseList(ArrayList data) {
        // A null data list yields an empty result rather than null.
        ArrayList questions = new ArrayList();
        if (data != null) {
            for (Iterator iterator = data.iterator(); iterator.hasNext(); ) {
                // Each row's question fields sit under "question_info", so that nested map, not
                // the row itself, goes to QuestionParser; a row that is not a HashMap throws
                // ClassCastException.
                HashMap map = (HashMap) iterator.next();
                HashMap map2 = CommonUtils.getMap(map,
                        "question_info");

                Question question = QuestionParser.parseQuestion(map2);
                questions.add(question);
            }
        }
        return questions;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position,
                            long id) {
        Question question = (Question) listView.getAdapter().getItem(position);
        QuestionDetailActivity.start(getActivity(), question, null);
    }

}
