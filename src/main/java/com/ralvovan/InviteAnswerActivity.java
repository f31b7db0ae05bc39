/*
 * Lists users from the search API ten at a time, with pull-to-refresh and load-more paging, and
 * invites the tapped user to answer the question whose id arrives in the "question_id" intent
 * extra. searchUsers and inviteUser both send their responses to mainHandler, but with different
 * request codes and different result maps. parseUsers turns searchResult into UserInfo objects.
 * showUsers then replaces the list when on page 1 or appends to it otherwise. The page field is
 * set by refresh or load-more before each search and is read again when the results are shown.
 */
package com.ralvovan;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ralvovan.adapter.TeacherAdapter;
import com.ralvovan.base.BaseActivity;
import com.ralvovan.entity.UserInfo;
import com.ralvovan.interaction.ApiClient;
import com.ralvovan.interaction.ApiRequest;
import com.ralvovan.util.CommonUtils;
import com.ralvovan.view.PullToRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 邀请回答问题
 * 
 */
public class InviteAnswerActivity extends BaseActivity implements
        PullToRefreshLayout.OnRefreshListener {
    private TeacherAdapter answerAdapter;
    private ListView listView = null;
    EditText searchEdit = null;

    private HashMap inviteParams = null;
    private HashMap searchResult = null;
    PullToRefreshLayout refreshLayout = null;
    private View emptyView = null;

    /**
     * 1-based page number; it is sent as the "page" parameter and decides whether results replace
     * or extend the list.
     */
    private int page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_choose_teacher);
        bindViews();
        bindListeners();
        initHandler();
        // The first search runs with an empty field, so it sends no query.
        searchUsers();
    }

    private void bindListeners() {
        findViewById(R.id.view_back).setOnClickListener(this);
        listView.setOnItemClickListener(this);
        searchEdit.setOnEditorActionListener(new SearchEditorActionListener(
                this));
        refreshLayout.setOnRefreshListener(this);
    }

    private void bindViews() {
        listView = (ListView) findViewById(R.id.content_view);
        searchEdit = (EditText) findViewById(R.id.input_search_teacher);
        setFocusedEditText(searchEdit);
        // The "title" extra is read as an int and passed to TextView.setText(int), which treats it
        // as a string resource id.
        if (getIntent().getExtras() != null
                && getIntent().getExtras().containsKey("title")) {
            ((TextView) findViewById(R.id.text_view_title)).setText(getIntent()
                    .getExtras().getInt("title"));
        }
        refreshLayout = (PullToRefreshLayout) findViewById(R.id.refresh_view);
        emptyView = findViewById(R.id.no_data);
    }

    @SuppressLint("HandlerLeak")
    private void initHandler() {
        mainHandler = new UserSearchHandler(this);
    }

    final void searchUsers() {
        showLoading();
        if (searchResult == null) {
            searchResult = new HashMap();
        }
        ApiRequest request = new ApiRequest(mainHandler, searchResult);
        request.setRequestCode(214);
        HashMap paramsMap = new HashMap();
        // The query is sent only when the trimmed text is non-empty; otherwise the search has no
        // "q" parameter.
        if (searchEdit.getText().toString().trim().length() > 0) {
            paramsMap.put("q", searchEdit.getText().toString().trim());
        }
        paramsMap.put("limit", "10");
        paramsMap.put("type", "users");
        paramsMap.put("page", String.valueOf(page));
        ApiClient.get(getApplicationContext(), "http://api.app.example/search/api/search/", paramsMap,
                request);
    }

    private void inviteUser(String userId) {
        showLoading();
        if (inviteParams == null) {
            inviteParams = new HashMap();
        }
        ApiRequest request = new ApiRequest(mainHandler, inviteParams);
        request.setRequestCode(224);
        HashMap paramsMap = new HashMap();
        // question_id is added only when the launching intent has extras; uid is sent regardless.
        if (getIntent() != null && getIntent().getExtras() != null) {
            paramsMap.put("question_id", getIntent().getExtras()
                    .getString("question_id"));

        }
        paramsMap.put("uid", userId);
        ApiClient.get(getApplicationContext(), "http://api.app.example/question/api/save_invite/",
                paramsMap, request);
    }

    /**
     * In each data entry, uid and name come from the entry itself and the remaining fields from
     * its nested "detail" map. A missing or empty data list produces an empty list, which still
     * reaches showUsers so page 1 can show the empty view.
     */
    public void parseUsers() {
        HashMap resultMap = CommonUtils.getMap(searchResult, "search_result");
        final ArrayList resultArrays = CommonUtils.getArrayList(resultMap,
                "data");
        ArrayList users = new ArrayList();
        UserInfo user = null;
        HashMap map = null;
        if (resultArrays != null && resultArrays.size() > 0) {
            for (int i = 0; i < resultArrays.size(); i++) {
                map = CommonUtils.getMap((HashMap) resultArrays.get(i),
                        "detail");
                user = new UserInfo();
                user.setUserId(CommonUtils.getString((HashMap) resultArrays.get(i),
                        "uid"));
                user.setDisplayName(CommonUtils.getString((HashMap) resultArrays.get(i),
                        "name"));
                user.setAvatarUrl(CommonUtils.getString(map, "avatar_file"));
                user.setMotto(CommonUtils.getString(map, "signature"));
                user.setAgreeCount(CommonUtils.getString(map, "agree_count"));
                user.setFansCount(CommonUtils.getString(map, "fans_count"));
                user.setViewsCount(CommonUtils.getString(map, "views_count"));
                user.setAnswerCount(CommonUtils.getString(map, "answer_count"));
                user.setUserType(CommonUtils.getString(map, "user_type"));
                users.add(user);
            }
        }
        showUsers(users);

    }

    @Override
    public void onItemClick(AdapterView arg0, View arg1, int position, long arg3) {
        showLoading();
        // The position indexes the adapter's current items, which include every page appended so
        // far.
        inviteUser(((UserInfo) answerAdapter.getItems().get(position)).getUserId());
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        case R.id.view_back:
            finish();
            break;

        default:
            break;
        }
    }

    public void showUsers(ArrayList users) {
        // instanceof is false for null, so a null list leaves the screen unchanged.
        if (users instanceof ArrayList) {
            // On page 1, an empty result hides the list and shows the no-data view; a non-empty
            // one gets a new adapter. Later pages go to CommonUtils.appendPage with a page size of
            // 10.
            if (page == 1) {
                if (users == null || users.size() == 0) {
                    listView.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                } else {
                    listView.setVisibility(View.VISIBLE);
                    emptyView.setVisibility(View.GONE);
                    answerAdapter = new TeacherAdapter(users);
                    listView.setAdapter(answerAdapter);
                }
            } else {
                CommonUtils.appendPage(this, users, answerAdapter, page,
                        10);
            }
        }
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        // Resetting to 1 makes showUsers replace the list rather than append to it.
        page = 1;
        searchUsers();
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        if (answerAdapter != null && answerAdapter.getItems() != null
                && answerAdapter.getItems().size() > 0) {
            // The next page is derived from how many items are loaded, using integer division: 20
            // loaded items give 20 / 10 + 1 = 3. With no adapter or no items, paging starts again
            // at 1.
            page = answerAdapter.getItems().size() / 10 + 1;
        } else {
            page = 1;
        }
        searchUsers();
    }

}
