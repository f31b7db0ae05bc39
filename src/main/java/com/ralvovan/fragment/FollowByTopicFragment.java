/*
 * Fills the template pull-to-refresh list with topics: the hooks give the API path and response
 * key, build each TopicInfo from its row using a fixed list of keys, and show them in a
 * SearchTopicAdapter. Tapping a topic opens TopicActivity with that TopicInfo as an extra.
 */
package com.ralvovan.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.ralvovan.TopicActivity;
import com.ralvovan.adapter.SearchTopicAdapter;
import com.ralvovan.entity.TopicInfo;
import com.ralvovan.list.PullRefreshTempleteFragment;
import com.ralvovan.pulllayout.PullLayoutAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class FollowByTopicFragment extends PullRefreshTempleteFragment {

    public static FollowByTopicFragment newInstance(Bundle args) {
        FollowByTopicFragment frag = new FollowByTopicFragment();
        return frag;
    }

    @Override
    protected String getApiPath() {
        return "home/api/focus_topics_list/";
    }

    @Override
    protected String getDataKey() {
        return "focus_topics_list";
    }

    @Override
    protected PullLayoutAdapter createAdapter(ArrayList data) {
        return new SearchTopicAdapter(data);
    }

    @Override
    protected ArrayList parseList(ArrayList data) {
        ArrayList topics = new ArrayList();
        if (data != null) {
            for (Iterator iterator = data.iterator(); iterator.hasNext(); ) {
                HashMap map = (HashMap) iterator.next();
                // The key array is handed to TopicInfo.fromArray as is, in this order; a null data
                // list gives an empty result.
                topics.add(TopicInfo.fromArray(
                        map, new String[]{"topic_id",
                                "topic_title",
                                "question_count",
                                "topic_pic",
                                "setFollowCount"}));
            }
        }
        return topics;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position,
                            long id) {
        TopicInfo entity = (TopicInfo) listView.getAdapter().getItem(position);
        // Sets the focus status to "1" on the list's own item object before attaching it under
        // "text_entity", so the entity TopicActivity receives carries that status.
        entity.setFocusStatus("1");
        Intent intent = new Intent(getActivity(), TopicActivity.class);
        intent.putExtra("text_entity", entity);
        startActivity(intent);
    }

}
