/*
 * Lets the user type a topic name, looks up matching topic names on the server, and hands the
 * typed text back to the calling screen as the "new_topic" result extra. Each search sends the
 * trimmed input with a limit of five and the type "topics". The response lands in searchResult,
 * and parseTopics turns it into the topics list that backs the suggestion list. Tapping a
 * suggestion copies it into the input. TopicSearchWatcher and TopicSearchHandler are given this
 * activity so they can call back into it.
 */
package com.ralvovan;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ralvovan.adapter.TextListAdapter;
import com.ralvovan.base.BaseActivity;
import com.ralvovan.interaction.ApiClient;
import com.ralvovan.interaction.ApiRequest;
import com.ralvovan.util.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * 添加话题
 */
public class CreateTopicActivity extends BaseActivity {
    EditText inputEditText = null;
    TextView submitView = null;

    private ListView searchListView = null;
    /**
     * Topic names shown in the suggestion list; onItemClick looks up entries by list position, so
     * this must hold exactly what the adapter shows.
     */
    private ArrayList topics = new ArrayList();
    /**
     * Created on the first search and reused for later ones; the same map is passed to each
     * request and then read by parseTopics.
     */
    private HashMap searchResult = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_tag);
        // Must run before bindListeners, which attaches listeners to the views this assigns.
        bindViews();

        bindListeners();
        initHandler();
    }

    private void bindListeners() {
        inputEditText.addTextChangedListener(new TopicSearchWatcher(this));
        searchListView.setOnItemClickListener(this);
        findViewById(R.id.view_back).setOnClickListener(this);
        submitView.setOnClickListener(this);
        setFocusedEditText(inputEditText);
    }

    private void bindViews() {
        inputEditText = (EditText) findViewById(R.id.input_topic_edit_text);
        submitView = (TextView) findViewById(R.id.text_view_submit);
        searchListView = (ListView) findViewById(R.id.search_view);
    }

    @SuppressLint("HandlerLeak")
    private void initHandler() {
        mainHandler = new TopicSearchHandler(this);
    }

    @Override
    public void onClick(View view) {
        Intent intent = null;
        switch (view.getId()) {
        case R.id.text_view_submit:
            intent = new Intent(this, ChooseTagActivity.class);
            // The raw text is returned, not trimmed, unlike the query sent by searchTopics.
            intent.putExtra("new_topic", inputEditText.getText().toString()
                    .toString());
            setResult(Activity.RESULT_OK, intent);
            finish();
            break;
        case R.id.view_back:
            finish();
            break;

        default:
            break;
        }
    }

    /**
     * Package-private and final, so other classes in this package can start a search without
     * overriding it.
     */
    final void searchTopics() {
        if (searchResult == null) {
            searchResult = new HashMap();
        }
        ApiRequest request = new ApiRequest(mainHandler, searchResult);
        request.setRequestCode(220);
        HashMap paramsMap = new HashMap();
        paramsMap.put("q", inputEditText.getText().toString().trim());
        paramsMap.put("limit", "5");
        paramsMap.put("type", "topics");
        ApiClient.get(getApplicationContext(), "http://api.app.example/search/api/search/", paramsMap,
                request);
    }

    /**
     * Keeps only entries of search_result.data whose "type" is "topics" and skips null entries.
     * For example, data of a topics entry named A, a null entry and a users entry yields [A]. If
     * data is missing, the list and adapter are left as they were.
     */
    protected void parseTopics() {
        HashMap topicsMap = CommonUtils.getMap(searchResult, "search_result");
        final ArrayList topicsArray = CommonUtils.getArrayList(topicsMap,
                "data");
        if (topicsArray != null) {
            topics.clear();
            Iterator iterator = topicsArray.iterator();
            HashMap map = null;
            while (iterator.hasNext()) {
                map = (HashMap) iterator.next();
                if (map == null) {
                    continue;
                }
                if (CommonUtils.hasValue(map, "type")
                        && "topics".equals(CommonUtils.getString(map, "type"))) {
                    topics.add(CommonUtils.getString(map, "name"));
                }

            }
            // A fresh adapter is built on every parse; with no matches the adapter is removed so
            // the list shows nothing.
            if (topics.size() > 0) {
                TextListAdapter adapter = new TextListAdapter(this
                        .getApplicationContext(), topics);
                searchListView.setAdapter(adapter);
            } else {
                searchListView.setAdapter(null);
            }
        }
    }

    @Override
    public void onItemClick(AdapterView arg0, View arg1, int position, long arg3) {
        // setText also fires the TextWatcher registered on this field.
        inputEditText.setText((CharSequence) topics.get(position));
    }
}
