/*
 * Fills the template pull-to-refresh list with the user's friends: the hooks name the API path and
 * response key, parse rows into UserInfo objects with UserInfoParser, and show them in a
 * TeacherAdapter. Tapping a row opens that user's profile.
 */
package com.ralvovan.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.ralvovan.adapter.TeacherAdapter;
import com.ralvovan.entity.UserInfo;
import com.ralvovan.entity.UserInfoParser;
import com.ralvovan.interaction.UserProfileNavigator;
import com.ralvovan.list.PullRefreshTempleteFragment;
import com.ralvovan.pulllayout.PullLayoutAdapter;

import java.util.ArrayList;

public class FollowByFriendFragment extends PullRefreshTempleteFragment {

    /**
     * Returns a new fragment without setting arguments; the bundle passed in is not stored.
     */
    public static FollowByFriendFragment newInstance(Bundle args) {
        FollowByFriendFragment frag = new FollowByFriendFragment();
        return frag;
    }

    @Override
    protected String getApiPath() {
        return "follow/api/get_user_friends/";
    }

    @Override
    protected String getDataKey() {
        return "get_user_friends";
    }

    @Override
    protected PullLayoutAdapter createAdapter(ArrayList data) {
        return new TeacherAdapter(data);
    }

    @Override
    protected ArrayList parseList(ArrayList data) {
        ArrayList arrayList = UserInfoParser.parseUserList(data);
        return arrayList;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position,
                            long id) {
        UserInfo entity = (UserInfo) listView.getAdapter().getItem(position);
        UserProfileNavigator.openUserInfo(getActivity(), entity);
    }

}
