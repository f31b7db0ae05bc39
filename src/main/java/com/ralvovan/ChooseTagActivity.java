/*
 * Lets the user pick topics for a question and publishes the question with them. On start it
 * requests the hot topics with request code 227, first showing any cached copy stored under
 * hot_topic_cache. handleTopicsResponse turns the reply into tags with a trailing " + " entry.
 * Submit posts the question text, an optional asked-user id and the selected topics as a JSON
 * array under request code 213. A topic returned in the new_topic result extra is added before the
 * " + " entry unless an equal topic already exists.
 */
package com.ralvovan;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.ralvovan.storage.UserSession;
import com.ralvovan.base.BaseActivity;
import com.ralvovan.entity.TextEntity;
import com.ralvovan.interaction.ApiClient;
import com.ralvovan.interaction.ApiRequest;
import com.ralvovan.util.CommonUtils;
import com.ralvovan.view.TagGroupCreate;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;

public class ChooseTagActivity extends BaseActivity {
	
	
	TextView submitView = null;
	private TagGroupCreate tagGroup;
	/**
	 * After a successful load the last element is the " + " entry, which onActivityResult relies
	 * on when inserting new topics.
	 */
	private List tags = new ArrayList();
	HashMap requestParams = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_choose_tag);
		initViews();
		bindListeners();
		initTopicHandler();
		loadHotTopics(true);
		initPublishHandler();
		CommonUtils.setTextViewClickable(submitView, false);
	}
	
	@SuppressLint("HandlerLeak")
	private void initTopicHandler() {
		mainHandler = new TopicHandler(this);
	}
	
	private void loadHotTopics(boolean withLocalData) {
		showLoading();
		
		ApiRequest request = new ApiRequest(mainHandler);
		request.setRequestCode(227);
		// The cache key here is the same one checked below, so the cached reply can be shown
		// before the network reply arrives.
		request.setCacheKey("hot_topic_cache");
		request.setDataKey("hot_topics");
		
		HashMap params = new HashMap();// 参数容器
		
		// 有本地缓存时先加载缓存
		if (withLocalData && UserSession.getString("hot_topic_cache") != null) {
			new CacheLoadThread(this, request).start();
		}
		ApiClient.postAsync(getApplicationContext(), "http://api.app.example/topic/api/hot_topics/", params, request);
	}
	
	void handleTopicsResponse(Object mapObject) {
		
		ArrayList array = CommonUtils.toArrayList(mapObject);
		// A null or empty list shows the no-data view and hides the tag group, leaving tags as it
		// was.
		if (array != null && array.size() > 0) {
			tags = TextEntity.parseList(array, new String[] { "topic_id", "topic_title" });
			// The " + " entry is added after the parsed topics, so it is the last tag shown.
			TextEntity add = new TextEntity("adfjvavnaofknvaovndfvna", " + ");
			tags.add(add);
			tagGroup.setTagsList(tags);
			findViewById(R.id.no_data).setVisibility(View.GONE);
			tagGroup.setVisibility(View.VISIBLE);
		} else {
			findViewById(R.id.no_data).setVisibility(View.VISIBLE);
			tagGroup.setVisibility(View.GONE);
		}
	}
	
	private void bindListeners() {
		findViewById(R.id.view_back).setOnClickListener(this);
		tagGroup.setOnTagChangeListener(new TagChangeListener(this));
		submitView.setOnClickListener(this);
	}
	
	public void initViews() {
		tagGroup = (TagGroupCreate) findViewById(R.id.tags);
		submitView = (TextView) findViewById(R.id.text_view_submit);
		tagGroup.setAppendMode(false);
		tagGroup.setSelectMode(true);
	}
	
	
	@SuppressLint("HandlerLeak")
	private void initPublishHandler() {
		mainHandler = new PublishHandler(this);
	}
	
	private void submitQuestion() {
		showLoading();
		if (requestParams == null) {
			requestParams = new HashMap();
		}
		ApiRequest request = new ApiRequest(mainHandler, requestParams);
		request.setRequestCode(213);
		
		HashMap params = new HashMap();// 参数容器
		
		Bundle bundle = getIntent().getExtras();
		params.put("question_content", bundle.getString("question_content"));
		// ask_user_id is sent only when the intent carries a uid; question_content is always read
		// from the extras.
		if (bundle.getString("uid") != null) {
			params.put("ask_user_id", bundle.getString("uid"));
		}
		params.put("topics", joinTopics(tagGroup.getTopices().iterator()));
		
		ApiClient.postAsync(getApplicationContext(), "http://api.app.example/publish/api/publish_question/", params, request);
	}
	
	private String joinTopics(Iterator tags) {
		// Collects the text of each selected tag into a JSON array string, e.g. tags "Java" and
		// "UI" become ["Java","UI"].
		JSONArray temp = new JSONArray();
		while (tags.hasNext()) {
			String tag = ((TextEntity) tags.next()).getText();
			temp.put(tag);
		}
		return temp.toString();
	}
	
	@Override
	public void onClick(View view) {
		super.onClick(view);
		switch (view.getId()) {
		case R.id.text_view_submit:
			submitQuestion();
			break;
		case R.id.view_back:
			finish();
			break;
		default:
			break;
		}
	}
	
	/**
	 * <b>功能描述：</b>在添加完话题后。data返回一个key为new_topic，value为String型的bundle。<br>
	 */
	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		// Acts on any result that carries a non-empty new_topic, whatever the request or result
		// code.
		if (data != null && data.getExtras() != null
				&& data.getExtras().containsKey("new_topic")
				&& !TextUtils.isEmpty(data.getExtras()
						.getString("new_topic"))) {
			String _new = data.getExtras().getString(
					"new_topic");
			boolean foundSameTopic = false;
			for (Iterator iterator = tags.iterator(); iterator.hasNext();) {
				TextEntity topic = (TextEntity) iterator.next();
				// The duplicate check ignores case, so "java" matches an existing "Java" and only
				// a toast is shown.
				if (_new.equalsIgnoreCase(topic.getText())) {
					foundSameTopic = true;
					showToast("已有话题" + _new);
					break;
				}
			}
			if (!foundSameTopic) {
				TextEntity tmp = new TextEntity(_new, _new);
				// Removes the trailing " + " entry, adds the new topic and re-adds " + ", so [A,
				// B, +] becomes [A, B, New, +].
				tags.remove(tags.size() - 1);
				tags.add(tmp);
				TextEntity add = new TextEntity(
						"adfjvavnaofknvaovndfvna", " + ");
				tags.add(add);
				tagGroup.removeAllViews();
				tagGroup.setTagsList(tags);
				// Height is reset to wrap content so the group can grow when the new tag adds a
				// row.
				tagGroup.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
				tagGroup.invalidate();
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
}
