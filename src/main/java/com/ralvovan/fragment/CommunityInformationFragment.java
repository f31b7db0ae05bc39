/*
 * Supplies a pull-to-refresh list of news items for PullRefreshTempleteFragment: the hooks give
 * the API path, the request parameters, the response key, how rows become NewsInfo objects and
 * which adapter shows them. An optional topic passed to newInstance travels through the fragment
 * arguments and, when present, narrows the request by title. Tapping a row opens the item's title
 * and link in BrowserShareActivity.
 */
package com.ralvovan.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.ralvovan.BrowserShareActivity;
import com.ralvovan.adapter.InformationAdapter;
import com.ralvovan.entity.NewsInfo;
import com.ralvovan.list.PullRefreshTempleteFragment;
import com.ralvovan.pulllayout.PullLayoutAdapter;
import com.ralvovan.ui.InterestTagDialog;

import java.util.ArrayList;
import java.util.HashMap;

public class CommunityInformationFragment extends PullRefreshTempleteFragment {
    private String topic = null;

    public static CommunityInformationFragment newInstance(String topic) {
        CommunityInformationFragment fragment = new CommunityInformationFragment();
        Bundle args = new Bundle();
        // An empty or null topic leaves the key out, so onCreate finds no "topic" entry and the
        // field stays null.
        if (!TextUtils.isEmpty(topic)) {
            args.putString("topic", topic);
        }
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null && getArguments().containsKey("topic")) {
            topic = getArguments().getString("topic");
        }
    }

    @Override
    protected String getApiPath() {
        return "home/api/get_recommend/";
    }

    @Override
    protected HashMap buildParams() {
        HashMap params = super.buildParams();
        params.put("alias", "information_list");
        // Picks one filter: a topic wins; otherwise the saved interest choices are sent only when
        // tag type, project and country are all non-empty. For example, with no topic and an empty
        // country, only alias is added to the inherited params.
        if (!TextUtils.isEmpty(topic)) {
            params.put("title", topic);
        } else if (!TextUtils.isEmpty(InterestTagDialog
                .loadTagType())
                && !TextUtils.isEmpty(InterestTagDialog.loadProjectString())
                && !TextUtils.isEmpty(InterestTagDialog.loadCountryString())) {
            params.put("identity",
                    InterestTagDialog.loadTagType());
            params.put("interest_country",
                    InterestTagDialog.loadCountryString());
            params.put("project",
                    InterestTagDialog.loadProjectString());
        }
        return params;
    }

    @Override
    protected String getDataKey() {
        return "recommend";
    }

    @Override
    protected PullLayoutAdapter createAdapter(ArrayList data) {
        return new InformationAdapter(data, false);
    }

    @Override
    protected ArrayList parseList(ArrayList data) {
        return NewsInfo.parseNewsList(data);
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position,
                            long id) {
        // The row is read back through the list's adapter at the clicked position, and its title
        // and link are handed to the browser screen.
        NewsInfo entity = (NewsInfo) listView.getAdapter().getItem(position);
        BrowserShareActivity.start(entity.getTitle(), entity.getLink(), true);
    }

}
