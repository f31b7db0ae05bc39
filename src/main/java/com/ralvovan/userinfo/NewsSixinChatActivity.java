/*
 * Runs a one-to-one private message conversation. onCreate reads the partner's name, ids and
 * dialog id from the intent and stores the partner uid in UserSession so getChatPersonId can read
 * it back; then it loads the first page of history, or finishes when there are no extras.
 * Responses reach onMessagesLoaded and onMessageSent through NewsSixinChatHandler. Pulling down
 * loads older pages, which are prepended, and sent messages appear in the list at once. A
 * broadcast receiver for incoming messages is registered only while the activity is resumed, and
 * finish always reports RESULT_OK so the list screen can clear the stored partner id.
 */
package com.ralvovan.userinfo;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ralvovan.R;
import com.ralvovan.storage.UserSession;
import com.ralvovan.adapter.ChatAdapter;
import com.ralvovan.base.App;
import com.ralvovan.base.BaseActivity;
import com.ralvovan.entity.ChatInfo;
import com.ralvovan.interaction.ApiClient;
import com.ralvovan.interaction.ApiRequest;
import com.ralvovan.util.CommonUtils;
import com.ralvovan.view.PullToLoadLayout;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 私信聊天
 */
public class NewsSixinChatActivity extends BaseActivity implements
		PullToLoadLayout.OnLoadListener {
	ListView listView = null;
	private TextView titleView;
	/** 发送按钮 */
	Button sendButton;
	/** 输入框 */
	EditText inputEdit;
	/** 页码 */
	int page = 1;

	ChatAdapter adapter;
	/** 用户名 */
	private String userName;
	private String recipientRealId = null;
	private String dialogId = null;
	private String inputText;
	private PullToLoadLayout refreshLayout;
	/** 消息数据结构 */
	private ArrayList messages;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_news_fensi_chat);
		if (getIntent() != null && getIntent().getExtras() != null) {
			userName = getIntent().getExtras().getString("user_name");
			recipientRealId = getIntent().getExtras().getString(
					"recipient_real_id");
			dialogId = getIntent().getExtras().getString("dialog_id");
			// Written before any request because loadChat, sendRequest and getChatPersonId all
			// read the partner id from this session key.
			UserSession.putString("chat_person_id_aaaa", getIntent().getExtras().getString("uid"));
			findViews();
			bindListeners();
			initHandler();
			loadChat(false);
		} else {
			finish();
		}
	}

	/** 接收私信广播 */
	private BroadcastReceiver messageReceiver = new NewsSixinChatReceiver(this);
	View decorView = null;
	View softInputView = null;

	@SuppressLint("HandlerLeak")
	private void initHandler() {
		mainHandler = new NewsSixinChatHandler(this);
	}

	/** 聊天消息加载成功 */
	@SuppressWarnings("unchecked")
	void onMessagesLoaded(Object response) {
		// Parses each raw map into a ChatInfo using its type and message fields.
		messages = ChatInfo.fromMapList(CommonUtils.toArrayList(response),
				new String[] { "type", "message" });
		if (page == 1) {
			adapter = new ChatAdapter(this, messages);
			listView.setAdapter(adapter);
		} else {
			if (messages == null || messages.size() == 0) {
				showToast(R.string.no_more);
			} else {
				// Older messages go in front of the ones already shown, since pull-to-load fetches
				// earlier history.
				ChatInfo.prependChats(adapter.getMessages(), messages);
				adapter.notifyDataSetChanged();
			}
		}
		if (page == 1) {
			// Page 1 scrolls to the end of the list. Later pages keep the view near the previous
			// position: page 3 with 35 messages selects position 35 - 20 = 15.
			listView.setSelection(adapter.getMessages().size());
		} else {
			listView.setSelection(adapter.getMessages().size() - ((page - 1) * 10));
		}
		// Ends the pull-to-load indicator whichever branch ran.
		refreshLayout.loadFinish(0);
	}

	/** 加载聊天信息 */
	void loadChat(Boolean fromCache) {
		showLoading();
		final ApiRequest request = new ApiRequest(mainHandler);
		request.setRequestCode(237);
		request.setCacheKey(getChatPersonId());
		request.setDataKey("get_talking");
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("page", String.valueOf(page));
		params.put("sender_uid", getChatPersonId());
		if (!TextUtils.isEmpty(recipientRealId))
			params.put("recipient_real_id", recipientRealId);
		if (!TextUtils.isEmpty(dialogId))
			params.put("dialog_id", dialogId);
		// When fromCache is true and the session holds a value under the partner id,
		// NewsSixinLoadThread is started with the same request alongside the network call.
		if (fromCache && UserSession.getString(getChatPersonId()) != null) {
			new NewsSixinLoadThread(this, request).start();
		}
		ApiClient.postAsync(App.getInstance(),
				"https://api.study.example/inbox/api/get_talking/", params, request);
	}

	/** 绑定控件的监听 */
	private void bindListeners() {
		findViewById(R.id.view_back).setOnClickListener(this);
		sendButton.setOnClickListener(this);
		// An empty adapter is created here so onLoadMore and sendMessage have a message list
		// before the first response arrives.
		adapter = new ChatAdapter(getApplicationContext(), new ArrayList());
		refreshLayout.setOnRefreshListener(this);
		inputEdit.addTextChangedListener(new SendButtonTextWatcher(this));
		registerKeyboardListener();
	}

	// 查找布局
	private void findViews() {
		sendButton = (Button) findViewById(R.id.btn_send);
		inputEdit = (EditText) findViewById(R.id.chat_input);
		titleView = (TextView) findViewById(R.id.text_view_title);
		listView = (ListView) findViewById(R.id.news_fensi_chat_view);
		titleView.setText(userName);
		// 刷新布局
		refreshLayout = (PullToLoadLayout) findViewById(R.id.refresh_view);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_send:
			sendMessage();
			break;
		case R.id.view_back:
			finish();
			break;
		}
	}

	/** 发送消息 */
	private void sendMessage() {
		inputText = inputEdit.getText().toString();
		inputEdit.setText("");
		sendRequest(inputText);
		ArrayList list = new ArrayList();
		ChatInfo item = new ChatInfo();
		item.setType("recipient");
		item.setMessage(inputText);
		list.add(item);
		// The message is shown locally as soon as it is sent, tagged with type recipient, without
		// waiting for the send response.
		ChatInfo.appendChats(adapter.getMessages(), list);
		adapter.notifyDataSetChanged();
	}

	// 发送时请求的网络
	private void sendRequest(String text) {
		ApiRequest request = new ApiRequest(mainHandler);
		request.setRequestCode(238);
		request.setDataKey("send_message");
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("message", text);
		params.put("recipient", getChatPersonId());
		if (!TextUtils.isEmpty(recipientRealId))
			params.put("recipient_real_id", recipientRealId);
		ApiClient.postAsync(getApplicationContext(),
				"https://api.study.example/inbox/api/send/", params, request);
	}

	/** 消息发送返回结果 */
	void onMessageSent(Object response) {
		showToast("发送成功");
	}

	/** 获取用户id */
	public static String getChatPersonId() {
		return UserSession.getString("chat_person_id_aaaa");
	}

	@Override
	public void onLoadMore(PullToLoadLayout view) {
		if (adapter.getMessages() != null
				&& adapter.getMessages().size() % 10 == 0) {
			// The next page comes from the loaded count: 30 messages give page 30/10+1 = 4, and 33
			// messages give page 33/10+2 = 5.
			page = adapter.getMessages().size() / 10 + 1;
			loadChat(false);
		} else if (adapter.getMessages() != null
				&& adapter.getMessages().size() % 10 != 0) {
			page = adapter.getMessages().size() / 10 + 2;
			loadChat(false);
		}

	}

	/** 注册键盘隐藏监听 */
	protected void registerKeyboardListener() {
		decorView = getWindow().getDecorView();
		softInputView = findViewById(R.id.soft_input_view);
		decorView.getViewTreeObserver().addOnGlobalLayoutListener(
				layoutListener);
	}

	private ViewTreeObserver.OnGlobalLayoutListener layoutListener = new NewsSixinLayoutListener(
			this);

	@Override
	public void finish() {
		// NewsSixinDetailsActivity treats RESULT_OK on its request 103 as the signal to clear the
		// stored partner id.
		setResult(RESULT_OK);
		super.finish();
	}

	@Override
	protected void onResume() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.ralvovan.ACTION_RECEIVE_DATA");
		// Paired with the unregister in onPause, so the receiver is only active while the screen
		// is in the foreground.
		registerReceiver(messageReceiver, filter);
		super.onResume();
	}

	@Override
	protected void onPause() {
		unregisterReceiver(messageReceiver);
		super.onPause();
	}
}
