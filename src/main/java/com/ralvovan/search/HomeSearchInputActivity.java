/*
 * Screen where the user types or taps a search keyword, keeps a list of past keywords, and opens
 * HomeSearchResultActivity with the trimmed keyword. onCreate finds views, binds listeners, loads
 * history, then reads intent extras. That order matters because loadIntentData writes the hint
 * into searchInput. History lives in historyList, is shown through HistoryAdapter, and is stored
 * in UserSession as one comma-joined string. addHistory changes only the in-memory list, while
 * saveHistory writes it out.
 */
package com.ralvovan.search;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ralvovan.R;
import com.ralvovan.base.BaseActivity;
import com.ralvovan.pulllayout.PullLayoutAdapter;
import com.ralvovan.storage.UserSession;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class HomeSearchInputActivity extends BaseActivity {
	public static int TYPE_QUESTION = 0, TYPE_TOPIC = 1, TYPE_USER = 2, TYPE_ADVISOR = 3, TYPE_CASE = 4, TYPE_RECOMMEND = 5;

	View clearView;

	EditText searchInput = null;
	private View keywordLayout = null;
	private ListView historyListView = null;
	private View clearHistoryButton = null;
	private View clearLayout = null;

	ArrayList historyList = null;
	/**
	 * All six flags default to true. A "types" extra replaces the whole array, which is then
	 * passed unchanged to the result screen.
	 */
	private boolean[] values = new boolean[]{true, true, true, true, true, true};
	/**
	 * Defaults to 2 unless a "pageSize" extra overrides it.
	 */
	private int pageSize = 2;
	private String hint = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home_search_input);

		initViews();// 查找页面里的组件
		bindListeners();// 绑定监听器
		loadHistory();// 加载历史记录
		loadIntentData();
	}

	/**
	 * 绑定监听器
	 */
	private void bindListeners() {
		clearView.setOnClickListener(this);// 清除按钮的监听方法
		historyListView.setOnItemClickListener(new HistoryItemClickListener(this));// 关键字的点击事件
		findViewById(R.id.view_back).setOnClickListener(this);
		searchInput.setOnEditorActionListener(new SearchEditorActionListener(this));
		searchInput.addTextChangedListener(new SearchTextWatcher(this));

		findViewById(R.id.key_1).setOnClickListener(this);
		findViewById(R.id.key_2).setOnClickListener(this);
		findViewById(R.id.key_3).setOnClickListener(this);
		findViewById(R.id.key_4).setOnClickListener(this);
		findViewById(R.id.key_5).setOnClickListener(this);
		findViewById(R.id.key_6).setOnClickListener(this);
		findViewById(R.id.key_7).setOnClickListener(this);
		findViewById(R.id.key_8).setOnClickListener(this);
		findViewById(R.id.key_9).setOnClickListener(this);
		findViewById(R.id.key_10).setOnClickListener(this);

		clearHistoryButton.setOnClickListener(this);
	}

	/**
	 * 查找页面里的组件
	 */
	public void initViews() {
		clearView = findViewById(R.id.iv_clean);
		searchInput = (EditText) findViewById(R.id.input_search);
		setFocusedEditText(searchInput);
		keywordLayout = findViewById(R.id.display_key_word_layout);
		clearHistoryButton = findViewById(R.id.clear_history_btn);
		historyListView = (ListView) findViewById(R.id.history_list_view);
		clearLayout = findViewById(R.id.clear_layout);
	}

	private void loadIntentData() {
		Bundle args = getIntent().getExtras();
		if (args != null) {
			if (args.containsKey("hint")) {
				hint = args.getString("hint");
				searchInput.setHint(hint);
			}
			if (args.containsKey("types")) {
				values = args.getBooleanArray("types");
			}
			if (args.containsKey("pageSize")) {
				pageSize = args.getInt("pageSize");
			}
		}
		// Reads the hint back from the field, so that without a "hint" extra the layout's own hint
		// is still forwarded by startResult.
		hint = searchInput.getHint().toString();
	}

	/**
	 * 加载历史记录
	 */
	final void loadHistory() {
		// 加载搜索关键字
		keywordLayout.setVisibility(View.VISIBLE);

		// 获得保存在本地的搜索关键字
		String cache = UserSession.getString("search_key_word_cache");
		if (historyList == null) {
			historyList = new ArrayList();
		}

		// Clears before refilling, so repeated calls, such as the one from clearHistory, do not
		// duplicate entries.
		historyList.clear();
		// 将历史个字符串切割成集合
		if (cache != null) {
			// Splits the stored string back into entries, so a cache of "a,b" yields the two
			// entries a and b.
			String[] keywords = cache.split(",");
			for (String kw : keywords) {
				historyList.add(kw);
			}
		}
		// The clear-history area is shown only while there is at least one entry.
		if (historyList.size() == 0) {
			clearLayout.setVisibility(View.GONE);
		} else {
			clearLayout.setVisibility(View.VISIBLE);
		}
		// 将数据交给适配器
		historyListView.setAdapter(new HistoryAdapter(historyList));
	}

	@SuppressLint("ResourceAsColor")
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			case R.id.iv_clean:
				searchInput.setText("");// 清除输入框中的数据
				break;
			case R.id.key_1:
			case R.id.key_2:
			case R.id.key_3:
			case R.id.key_4:
			case R.id.key_5:
			case R.id.key_6:
			case R.id.key_7:
			case R.id.key_8:
			case R.id.key_9:
			case R.id.key_10:
				// Each key view is a TextView. Its text becomes the query, and the search starts
				// at once.
				TextView tv = (TextView) v;
				searchInput.setText(tv.getText());
				startResult();
				break;
			case R.id.clear_history_btn:
				clearHistory();
				break;
			case R.id.view_back:
				finish();
				break;
		}

	}

	private void clearHistory() {
		// Saves before reloading, so that loadHistory reads an empty cache and hides the clear
		// layout.
		historyList.clear();
		saveHistory();
		loadHistory();
	}

	public final void saveHistory() {
		// An empty or null list is stored as null, which loadHistory treats as having no history.
		if (historyList == null || historyList.isEmpty()) {
			UserSession.putString("search_key_word_cache", null);
		} else {
			StringBuffer sb = new StringBuffer();
			// Appends a comma after every entry except the last, so [a, b, c] becomes "a,b,c" with
			// no trailing comma.
			for (int i = 0; i < historyList.size() - 1; i++) {
				sb.append(historyList.get(i) + ",");
			}
			sb.append(historyList.get(historyList.size() - 1));
			UserSession.putString("search_key_word_cache", sb.toString());
		}
	}

	final void addHistory(String keyword) {
		if (historyList != null) {
			Iterator iterator = historyList.iterator();
			while (iterator.hasNext()) {
				String old = (String) iterator.next();
				// Matching is done against the trimmed keyword. A duplicate returns early, leaving
				// the existing entry where it is rather than moving it to the front.
				if (old.equals(keyword.trim())) {
					return;
				}
			}
			// Newest keywords go to index 0, so they appear first in the list.
			historyList.add(0, keyword.trim());
		} else {
			historyList = new ArrayList();
			historyList.add(0, keyword.trim());
		}

	}

	final void startResult() {
		// Passes the hint fixed in loadIntentData, the type flags, the page size and the trimmed
		// input text.
		HomeSearchResultActivity.start(this, hint, values, pageSize, searchInput.getText().toString().trim());
	}

	class HistoryAdapter extends PullLayoutAdapter {

		public HistoryAdapter(final List list) {
			super(list);
		}

		@Override
		public View getView(final int position, final View convertView, final ViewGroup parent) {
			View view = convertView;
			if (view == null) {
				// Inflates a row only when no recycled view is supplied.
				view = View.inflate(getApplicationContext(), R.layout.history_list_item, null);
			}
			// Recycled rows keep their old delete listener. The listener is therefore bound again
			// on every call, so it carries this row's current position.
			final TextView txt = (TextView) view.findViewById(R.id.history_list_item_text_view);
			txt.setText((CharSequence) getItem(position));

			// 关联删除事件
			view.findViewById(R.id.view_delete).setOnClickListener(new HistoryDeleteClickListener(this, position));
			return view;
		}
	}

	/**
	 * Puts the extras under the same keys that loadIntentData reads back.
	 */
	public static void start(Activity context, String hint, boolean[] values, int pageSize) {
		Intent i = new Intent(context, HomeSearchInputActivity.class);
		i.putExtra("hint", hint);
		i.putExtra("types", values);
		i.putExtra("pageSize", pageSize);
		context.startActivity(i);
	}
}
